package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

/**
 * 命令格式：
 * BLINE 2 mm,0 mm\r\n
 *
 * 使用黑标纸：黑标高 2 mm，额外走纸 0 mm。
 */
@Builder
public class TBline extends OnlyTextHeaderArg<TBline> {

    @Override
    public String header() {
        // Sizes are fixed at 2 mm and 0 mm; no field changes them.
        return "BLINE 2 mm,0 mm";
    }
}
