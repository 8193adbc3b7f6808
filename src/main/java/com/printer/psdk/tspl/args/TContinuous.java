package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * The printer's private command 10 FF 60 05: the paper is continuous paper.
 */
@Builder
public class TContinuous extends OnlyBinaryHeaderArg<TContinuous> {

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, 0x60, 0x05};
    }

    @Override
    public boolean newline() {
        // The command is binary only, so no line ending follows the four bytes.
        return false;
    }
}
