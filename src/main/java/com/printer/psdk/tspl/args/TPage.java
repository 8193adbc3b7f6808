/*
 * Renders the label's width and height in millimetres as a TSPL SIZE line.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * SIZE width mm,height mm\r\n
 *
 * 官方描述：设置标签纸的宽度和长度。
 *
 * 命令样例：
 * SIZE 40 mm,30 mm
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TPage extends BasicTSPLArg<TPage> {

    /**
     * 标签宽度，单位 mm
     */
    private int width;
    /**
     * 标签高度，单位 mm
     */
    private int height;

    @Override
    public String header() {
        return "SIZE";
    }

    @Override
    public CommandClause clause() {
        // Each dimension carries its own unit and the comma separator joins the two, so width=40
        // and height=30 give SIZE 40 mm,30 mm.
        return TSPLCommand.with(header()).append(width + " mm").append(height + " mm").clause();
    }
}
