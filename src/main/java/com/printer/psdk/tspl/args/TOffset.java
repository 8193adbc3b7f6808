/*
 * Renders the extra paper feed after printing as a TSPL OFFSET line in millimetres.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * OFFSET offset mm\r\n
 *
 * 打印后额外走纸（撕纸、剥纸位置）的距离，单位 mm
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TOffset extends BasicTSPLArg<TOffset> {

    /**
     * 打印后额外走纸（撕纸、剥纸位置）的距离，单位 mm
     */
    private int offset;

    @Override
    public String header() {
        return "OFFSET";
    }

    @Override
    public CommandClause clause() {
        // The unit is joined to the number as one argument, so offset=3 gives OFFSET 3 mm, and a
        // negative value such as -2 gives OFFSET -2 mm.
        return TSPLCommand.with(header()).append(offset + " mm").clause();
    }
}
