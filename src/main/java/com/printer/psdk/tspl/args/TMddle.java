package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * The printer's private command 10 FF 60 03: move the label to the middle (tear-off) position.
 */
@Builder
public class TMddle extends OnlyBinaryHeaderArg<TMddle> {

    @Override
    public byte[] header() {
        // The bytes are sent as-is. Only the last byte differs from the gap-paper command 10 FF 60
        // 04.
        return new byte[]{0x10, (byte) 0xFF, 0x60, 0x03};
    }

    @Override
    public boolean newline() {
        return false;
    }
}
