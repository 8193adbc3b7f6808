/*
 * Renders a DataMatrix code drawn within a width by height area as a TSPL DMATRIX line, with the
 * content in double quotes.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * DMATRIX X,Y,WIDTH,HEIGHT,"CONTENT"\r\n
 *
 * 官方描述：在 WIDTH x HEIGHT 的区域内打印 DataMatrix 二维码。
 *
 * 命令样例：
 * DMATRIX 10,110,400,400,"DMATRIX EXAMPLE"
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TDmatrix extends BasicTSPLArg<TDmatrix> {

    /**
     * X of the area's starting corner.
     */
    private int x;
    /**
     * Y of the area's starting corner.
     */
    private int y;
    /**
     * 区域宽度，单位为点
     */
    private int width;
    /**
     * 区域高度，单位为点
     */
    private int height;
    /**
     * 二维码内容，双引号会被转义
     */
    private String content;

    @Override
    public String header() {
        return "DMATRIX";
    }

    @Override
    public CommandClause clause() {
        // The content first goes through PReplaceKit::replaceQuote, which escapes its double
        // quotes, and is then wrapped in quotes. A null content makes TextAppendat.value return
        // null, which marks the argument to be left out.
        return TSPLCommand.with(header())
                .append(x).append(y).append(width).append(height)
                .append(TextAppendat.create(content, PReplaceKit::replaceQuote).quote())
                .clause();
    }
}
