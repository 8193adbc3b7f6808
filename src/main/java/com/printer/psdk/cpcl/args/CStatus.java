/*
 * Status query argument whose header is a fixed three-byte sequence instead of text.
 */
package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

@Builder
public class CStatus extends OnlyBinaryHeaderArg<CStatus> {
    @Override public byte[] header() {
        return new byte[]{0x10, 0x04, 0x05};
    }
}
