package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * The printer's private query 10 FF 60 02: the printer answers with its firmware version as text.
 */
@Builder
public class TVersion extends OnlyBinaryHeaderArg<TVersion> {

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, 0x60, 0x02};
    }

    /**
     * No line ending follows the four header bytes, since this is a binary query and not a text
     * command.
     */
    @Override
    public boolean newline() {
        return false;
    }
}
