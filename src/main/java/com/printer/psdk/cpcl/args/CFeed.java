package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * Feed to the next label: the form feed character 0C, the printer feeds to the top of the next
 * label
 */
@Builder
public class CFeed extends OnlyBinaryHeaderArg<CFeed> {

    @Override
    public byte[] header() {
        // A new array on each call, so changing a returned array cannot alter later commands.
        return new byte[]{0x0C};
    }
}
