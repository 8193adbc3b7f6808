package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.basic.BasicBatteryVolumeArg;
import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * Get the battery volume
 * <p>
 * The printer's private query 10 FF 50 F1; the printer answers with the battery level.
 */
@Builder
public class CBatteryVolume extends OnlyBinaryHeaderArg<CBatteryVolume> implements BasicBatteryVolumeArg<byte[]> {

    @Override
    public byte[] header() {
        // Sent as raw bytes, like CSN, with no line end after them.
        return new byte[]{0x10, (byte) 0xFF, 0x50, (byte) 0xF1};
    }

    @Override
    public boolean newline() {
        // Returning false keeps the request at exactly these four bytes, with no line end.
        return false;
    }
}
