/*
 * Supplies a fixed four-byte binary header as a complete command that takes no arguments.
 */
package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/** Get device SN
 * */
@Builder
public class CSN extends OnlyBinaryHeaderArg<CSN> {

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, (byte)0xEF, (byte) 0xF2};
    }

    @Override
    public boolean newline() {
        // Returns false so no newline is appended after the header bytes.
        return false;
    }
}
