/*
 * Builds the TSPL BLOCK command, which prints text wrapped inside a box of the given width and
 * height. The builder fills in font, rotation, both multipliers and charset when they are not set,
 * and clause() writes every field into a TSPLCommand encoded with the charset.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.father.types.PsdkConst;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.Font;
import com.printer.psdk.tspl.mark.Rotation;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.nio.charset.Charset;

/**
 * 命令格式：
 * BLOCK X,Y,WIDTH,HEIGHT,"FONT",ROTATION,X-MULTIPLICATION,Y-MULTIPLICATION,"CONTENT"\r\n
 *
 * 官方描述：在 WIDTH x HEIGHT 的文本框内打印文字，超出宽度自动换行。
 *
 * 命令样例：
 * BLOCK 100,100,200,150,"TSS24.BF2",0,1,1,"文本框"
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TTextBox extends BasicTSPLArg<TTextBox> {

    private int x;
    private int y;
    /**
     * 文本框宽度，单位为点
     */
    private int width;
    /**
     * 文本框高度，单位为点
     */
    private int height;
    /**
     * Only the builder applies these defaults, so a builder call with no font still produces TSS24
     * at rotation 0 and scale 1 by 1.
     */
    @Builder.Default
    private Font font = Font.TSS24;
    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;
    @Builder.Default
    private int xmulti = 1;
    @Builder.Default
    private int ymulti = 1;
    /**
     * 文本内容，双引号会被转义
     */
    private String content;
    /**
     * 和 TText 一样，整条命令用此编码，默认 GBK
     */
    @Builder.Default
    private Charset charset = PsdkConst.DEF_CHARSET;

    @Override
    public String header() {
        return "BLOCK";
    }

    @Override
    public CommandClause clause() {
        // The append order must match the BLOCK parameter order. The content goes through
        // PReplaceKit.replaceQuote before quote() wraps it, so the quotes around it stay balanced.
        return TSPLCommand.with(header(), charset)
                .append(x).append(y).append(width).append(height)
                .append(TextAppendat.create(font.getFont()).quote())
                .append(rotation.getRotation())
                .append(xmulti).append(ymulti)
                .append(TextAppendat.create(content, PReplaceKit::replaceQuote).quote())
                .clause();
    }
}
