package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * BOX X_START,Y_START,X_END,Y_END,LINE_THICKNESS\r\n
 *
 * 官方描述：绘制矩形框，单位为点。
 *
 * 命令样例：
 * BOX 100,100,200,200,5
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TBox extends BasicTSPLArg<TBox> {

    /**
     * 左上角 X 坐标
     */
    private int startX;
    /**
     * 左上角 Y 坐标
     */
    private int startY;
    /**
     * 右下角 X 坐标
     */
    private int endX;
    /**
     * 右下角 Y 坐标
     */
    private int endY;
    /**
     * 线宽
     */
    private int width;

    @Override
    public String header() {
        return "BOX";
    }

    @Override
    public CommandClause clause() {
        // Values follow BOX order: top-left corner, bottom-right corner, line width. Corners
        // (100,100) and (200,200) with width 5 give the sample BOX 100,100,200,200,5.
        return TSPLCommand.with(header())
                .append(startX).append(startY).append(endX).append(endY).append(width)
                .clause();
    }
}
