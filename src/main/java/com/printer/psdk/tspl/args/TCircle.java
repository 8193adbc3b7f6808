/*
 * Describes a circle outline and renders it as a TSPL CIRCLE line.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * CIRCLE X_START,Y_START,DIAMETER,THICKNESS\r\n
 *
 * 官方描述：绘制圆，(X_START,Y_START) 为外接正方形的左上角。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TCircle extends BasicTSPLArg<TCircle> {

    /**
     * X of the top-left corner of the circle's bounding square.
     */
    private int x;
    /**
     * Y of that same corner.
     */
    private int y;
    /**
     * 直径，单位为点
     */
    private int diameter;
    /**
     * 线宽，单位为点
     */
    private int thickness;

    @Override
    public String header() {
        return "CIRCLE";
    }

    @Override
    public CommandClause clause() {
        // For example, x=50, y=50, diameter=100, thickness=3 gives CIRCLE 50,50,100,3.
        return TSPLCommand.with(header()).append(x).append(y).append(diameter).append(thickness).clause();
    }
}
