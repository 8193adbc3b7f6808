package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.IAppendCallback;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.Font;
import com.printer.psdk.tspl.mark.Rotation;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.nio.charset.Charset;

/**
 * TSPL TEXT指令参数
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TText extends BasicTSPLArg<TText> {
    private int x;
    private int y;
    @Builder.Default
    private Font font = Font.TSS16;
    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;
    /**
     * Both scale factors default to 1.
     */
    @Builder.Default
    private int xmulti = 1;
    @Builder.Default
    private int ymulti = 1;
    private boolean isBold;
    private String content;
    @Builder.Default
    private Charset charset = Charset.forName("GBK");

    @Override
    public String header() {
        return "TEXT";
    }

    @Override
    public CommandClause clause() {

        // The whole command, including the content, is encoded with this charset, which defaults
        // to GBK.
        return TSPLCommand.with(this.header(), this.charset)
                .append(x).append(y)
                .append(TextAppendat.create(this.font.getFont()).quote())
                .append(rotation.getRotation())
                .append(xmulti).append(ymulti)
                .append(TextAppendat.create("B1", isBold))
                .append(TextAppendat.create(this.content, new IAppendCallback<String>() {
                    @Override
                    public String callback(String source) {
                        // 替换内容中的引号
                        return PReplaceKit.replaceQuote(source);
                    }
                }).quote())
                .clause();
    }
}
