package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * The printer's private command 10 FF 60 04: the paper is gap (label) paper.
 */
@Builder
public class TLabel extends OnlyBinaryHeaderArg<TLabel> {

    @Override
    public byte[] header() {
        // 0xFF is above the signed byte range, so it needs the cast and is sent as the raw byte
        // FF.
        return new byte[]{0x10, (byte) 0xFF, 0x60, 0x04};
    }

    @Override
    public boolean newline() {
        // This is a binary command, so no text line ending is wanted after its four bytes.
        return false;
    }
}
