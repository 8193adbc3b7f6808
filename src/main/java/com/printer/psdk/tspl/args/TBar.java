/*
 * Describes a filled black rectangle and renders it as a TSPL BAR line.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * BAR X,Y,WIDTH,HEIGHT\r\n
 *
 * 官方描述：绘制实心黑块（线条）。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TBar extends BasicTSPLArg<TBar> {

    /**
     * 起始 X 坐标
     */
    private int x;
    /**
     * 起始 Y 坐标
     */
    private int y;
    /**
     * 宽度，单位为点
     */
    private int width;
    /**
     * 高度，单位为点
     */
    private int height;

    @Override
    public String header() {
        return "BAR";
    }

    @Override
    public CommandClause clause() {
        // The arguments follow the command's order of x, y, width and height; for example, x=10,
        // y=20, width=100, height=5 gives BAR 10,20,100,5.
        return TSPLCommand.with(header()).append(x).append(y).append(width).append(height).clause();
    }
}
