package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * Get device SN: the same query as CPCL's CSN.
 */
@Builder
public class TSN extends OnlyBinaryHeaderArg<TSN> {

    @Override
    public byte[] header() {
        // Three of these bytes exceed 0x7F and need the byte cast.
        return new byte[]{0x10, (byte) 0xFF, (byte) 0xEF, (byte) 0xF2};
    }

    @Override
    public boolean newline() {
        return false;
    }
}
