/*
 * Holds the parameters of one TSPL TEXT command and turns them into a CommandClause. Callers fill
 * a TTextBuilder, whose build() uses the static default helpers for any font, rotation, scale
 * factor or charset that was never set. The resulting TText's clause() then emits header()
 * followed by the fields, encoded with the chosen charset. Lombok @Data supplies getters and
 * setters, so fields can still change between build() and clause().
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.IAppendCallback;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.father.types.PsdkConst;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.Font;
import com.printer.psdk.tspl.mark.Rotation;
import lombok.Data;

import java.nio.charset.Charset;

/**
 * <p>
 * TSPL指令中的TEXT
 * </p>
 * TSPL TEXT指令参数
 */
@Data
public class TText extends BasicTSPLArg<TText>{
    /**
     * 起始横坐标
     */
    private int x;
    /**
     * 起始纵坐标
     */
    private int y;
    /**
     * 字体款式
     */
    private Font font;
    /**
     * 旋转角度
     */
    private Rotation rotation;
    /**
     * 水平放大倍数
     */
    private int xmulti;
    /**
     * 垂直放大倍数
     */
    private int ymulti;
    /**
     * 文本加粗
     */
    private boolean isBold;
    /**
     * 文本内容
     */
    private String content;
    /**
     * 文本编码，默认 GBK
     */
    private Charset charset;

    /**
     * Package-private, so code outside this package creates instances through builder(). Values
     * are stored as given, with no range or null checks.
     */
    TText(int x, int y, Font font, Rotation rotation, int xmulti, int ymulti, boolean isBold, String content, Charset charset) {
        this.x = x;
        this.y = y;
        this.font = font;
        this.rotation = rotation;
        this.xmulti = xmulti;
        this.ymulti = ymulti;
        this.isBold = isBold;
        this.content = content;
        this.charset = charset;
    }

    /**
     * Returns a new builder on each call, so builders never share pending values.
     */
    public static TTextBuilder builder() {
        return new TTextBuilder();
    }

    @Override
    public String header() {
        // Keyword that TSPLCommand.with places first in the clause built by clause().
        return "TEXT";
    }

    @Override
    public CommandClause clause() {
        // Fields go out in fixed TEXT order: x, y, quoted font, rotation, xmulti, ymulti, bold
        // flag, quoted content. Reordering these appends changes the command the printer receives.
        // Font and rotation must be non-null here, since their getters are called directly.
        // The whole command, including the content, is encoded with this charset, which defaults
        // to GBK.
        return TSPLCommand.with(header(), charset)
                .append(x)
                .append(y)
                .append(TextAppendat.create(font.getFont()).quote())
                .append(rotation.getRotation())
                .append(xmulti)
                .append(ymulti)
                .append(TextAppendat.create("B1", isBold))
                // 替换内容中的引号后再用引号包围
                .append(TextAppendat.create(content, new IAppendCallback<String>() {
                    @Override
                    public String callback(String source) {
                        // Receives the raw content and returns it with its quotes replaced by
                        // PReplaceKit, before quote() wraps the result. Content has no default and
                        // is taken exactly as set.
                        return PReplaceKit.replaceQuote(source);
                    }
                }).quote())
                .clause();
    }

    /**
     * These default helpers are read only by TTextBuilder.build(), and only for a field whose
     * builder setter was never called.
     */
    private static Font defaultFont(){
        return Font.TSS16;
    }
    private static Rotation defaultRotation(){
        return Rotation.ROTATION_0;
    }
    private static int defaultXmulti(){
        return 1;
    }
    private static int defaultYmulti(){
        return 1;
    }
    private static Charset defaultCharset(){
        return PsdkConst.DEF_CHARSET;
    }

    /**
     * Each field that has a default pairs a value with a Set flag. A value set explicitly, even
     * null or 0, is therefore kept instead of being replaced by the default.
     */
    public static class TTextBuilder {
        /**
         * x, y, isBold and content have no flag and no default, so if unset they stay 0, 0, false
         * and null.
         */
        private int x;
        private int y;
        private boolean fontSet;
        private Font fontValue;
        private boolean rotationSet;
        private Rotation rotationValue;
        private boolean xmultiSet;
        private int xmultiValue;
        private boolean ymultiSet;
        private int ymultiValue;
        private boolean isBold;
        private String content;
        private boolean charsetSet;
        private Charset charsetValue;

        TTextBuilder() {}

        public TTextBuilder x(int x) {
            this.x = x;
            return this;
        }

        public TTextBuilder y(int y) {
            this.y = y;
            return this;
        }

        /**
         * $default: defaultFont()
         */
        public TTextBuilder font(Font font) {
            // Because the flag is set here, font(null) carries null into the built TText instead
            // of falling back to defaultFont().
            this.fontValue = font;
            fontSet = true;
            return this;
        }

        /**
         * $default: defaultRotation()
         */
        public TTextBuilder rotation(Rotation rotation) {
            this.rotationValue = rotation;
            rotationSet = true;
            return this;
        }

        /**
         * $default: defaultXmulti()
         */
        public TTextBuilder xmulti(int xmulti) {
            // Example: xmulti(0) stores 0 with xmultiSet true, so build() keeps 0 rather than the
            // default 1.
            this.xmultiValue = xmulti;
            xmultiSet = true;
            return this;
        }

        /**
         * $default: defaultYmulti()
         */
        public TTextBuilder ymulti(int ymulti) {
            this.ymultiValue = ymulti;
            ymultiSet = true;
            return this;
        }

        public TTextBuilder isBold(boolean isBold) {
            this.isBold = isBold;
            return this;
        }

        public TTextBuilder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * $default: defaultCharset()
         */
        public TTextBuilder charset(Charset charset) {
            this.charsetValue = charset;
            charsetSet = true;
            return this;
        }

        /**
         * Example: builder().x(10).y(20).content("A").build() gives font TSS16, ROTATION_0, xmulti
         * 1, ymulti 1, isBold false and PsdkConst.DEF_CHARSET.
         */
        public TText build() {
            // Defaults are resolved into locals, so the builder's own fields and flags stay
            // untouched and build() can be called again with the same result.
            Font fontValue = this.fontValue;
            if (!this.fontSet) fontValue = TText.defaultFont();
            Rotation rotationValue = this.rotationValue;
            if (!this.rotationSet) rotationValue = TText.defaultRotation();
            int xmultiValue = this.xmultiValue;
            if (!this.xmultiSet) xmultiValue = TText.defaultXmulti();
            int ymultiValue = this.ymultiValue;
            if (!this.ymultiSet) ymultiValue = TText.defaultYmulti();
            Charset charsetValue = this.charsetValue;
            if (!this.charsetSet) charsetValue = TText.defaultCharset();
            return new TText(x, y, fontValue, rotationValue, xmultiValue, ymultiValue, isBold, content, charsetValue);
        }

        @Override
        public String toString() {
            // Prints the builder's pending values, not the defaults build() would apply. A fresh
            // builder shows font$value=null and xmulti$value=0.
            return "TText.TTextBuilder(x=" + x + ", y=" + y + ", font$value=" + fontValue + ", rotation$value="
                    + rotationValue + ", xmulti$value=" + xmultiValue + ", ymulti$value=" + ymultiValue + ", isBold="
                    + isBold + ", content=" + content + ", charset$value=" + charsetValue + ")";
        }
    }
}
