/*
 * Produces a QRCODE clause from position, error-correction level, cell size, rotation, optional
 * version and content. clause() writes the fields in a fixed order with the constant tokens A, M2
 * and S7 among them. It adds V plus the version only for a non-empty version, and puts the content
 * last, after a quote-replacing callback and marked for quoting. The builder applies level L and
 * rotation 0 only when their setters were never called, and every other field defaults to 0 or
 * null. equals and hashCode cover all seven fields null-safely.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.IAppendCallback;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.toolkit.PReplaceKit;
import com.printer.psdk.tspl.mark.CorrectLevel;
import com.printer.psdk.tspl.mark.Rotation;

public class TQRCode extends BasicTSPLArg<TQRCode> {
    /**
     * 打印起始点坐标 X
     */
    private int x;
    /**
     * 打印起始点坐标 Y
     */
    private int y;
    /**
     * 打印二维码的纠错方式，默认L
     */
    private CorrectLevel correctLevel;
    /**
     * 打印的二维码旋转角度，默认0
     */
    private Rotation rotation;
    /**
     * 二维码单元大小
     */
    private int cellWidth;
    /**
     * 二维码打印的文本字符串，双引号会被转义
     */
    private String content;
    /**
     * 二维码版本号，为空时不输出
     */
    private String version;

    /**
     * Used by build() only when correctLevel() was never called on the builder.
     */
    private static CorrectLevel defaultCorrectLevel() {return CorrectLevel.L;}

    /**
     * Used by build() only when rotation() was never called on the builder.
     */
    private static Rotation defaultRotation() { return Rotation.ROTATION_0; }

    public String header() {
        return "QRCODE";
    }

    /**
     * Field order is x, y, level code, cellWidth, A, rotation code, M2, S7, the optional version,
     * then the content. correctLevel and rotation are dereferenced without a check, so both must
     * be non-null when this runs.
     */
    public CommandClause clause() {
        return TSPLCommand.with(header())
                .append(this.x)
                .append(this.y)
                .append(this.correctLevel.getLevel())
                .append(this.cellWidth)
                .append("A")
                .append(this.rotation.getRotation())
                .append("M2")
                .append("S7")
                .append(TextAppendat.create("V" + this.version, this.version != null && !this.version.isEmpty()))
                .append(TextAppendat.create(this.content, new IAppendCallback<String>() {
                    public String callback(String source) {
                        return PReplaceKit.replaceQuote(source);
                    }
                }).quote())
                .clause();
    }

    TQRCode(int x, int y, CorrectLevel correctLevel, Rotation rotation, int cellWidth, String content, String version) {
        this.x = x;
        this.y = y;
        this.correctLevel = correctLevel;
        this.rotation = rotation;
        this.cellWidth = cellWidth;
        this.content = content;
        this.version = version;
    }

    public static TQRCodeBuilder builder() {
        return new TQRCodeBuilder();
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public CorrectLevel getCorrectLevel() {
        return this.correctLevel;
    }

    public Rotation getRotation() {
        return this.rotation;
    }

    public int getCellWidth() {
        return this.cellWidth;
    }

    public String getContent() {
        return this.content;
    }

    public String getVersion() {
        return this.version;
    }


    public void setX(int x) {
        this.x = x;
    }


    public void setY(int y) {
        this.y = y;
    }


    public void setCorrectLevel(CorrectLevel correctLevel) {
        this.correctLevel = correctLevel;
    }


    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }


    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Checks the ints first, then compares each object field null-safely. A version of null and
     * one of "" are unequal here, even though both set the version flag in clause() to false.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TQRCode)) return false;
        final TQRCode other = (TQRCode) o;
        // canEqual lets a subclass decline equality, which keeps a.equals(b) and b.equals(a) in
        // step.
        if (!other.canEqual(this)) return false;
        if (this.getX() != other.getX()) return false;
        if (this.getY() != other.getY()) return false;
        if (this.getCellWidth() != other.getCellWidth()) return false;
        final Object this$correctLevel = this.getCorrectLevel();
        final Object other$correctLevel = other.getCorrectLevel();
        if (this$correctLevel == null ? other$correctLevel != null : !this$correctLevel.equals(other$correctLevel))
            return false;
        final Object this$rotation = this.getRotation();
        final Object other$rotation = other.getRotation();
        if (this$rotation == null ? other$rotation != null : !this$rotation.equals(other$rotation)) return false;
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        final Object this$version = this.getVersion();
        final Object other$version = other.getVersion();
        if (this$version == null ? other$version != null : !this$version.equals(other$version)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TQRCode;
    }

    /**
     * Mixes the same seven fields as equals with multiplier 59, and a null field adds 43, so
     * objects that are equal hash alike.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getX();
        result = result * PRIME + this.getY();
        result = result * PRIME + this.getCellWidth();
        final Object $correctLevel = this.getCorrectLevel();
        result = result * PRIME + ($correctLevel == null ? 43 : $correctLevel.hashCode());
        final Object $rotation = this.getRotation();
        result = result * PRIME + ($rotation == null ? 43 : $rotation.hashCode());
        final Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        final Object $version = this.getVersion();
        result = result * PRIME + ($version == null ? 43 : $version.hashCode());
        return result;
    }

    public String toString() {
        return "TQRCode(x=" + this.getX() + ", y=" + this.getY() + ", correctLevel=" + this.getCorrectLevel() + ", rotation=" + this.getRotation() + ", cellWidth=" + this.getCellWidth() + ", content=" + this.getContent() + ", version=" + this.getVersion() + ")";
    }

    /**
     * Only correctLevel and rotation carry set flags; x, y and cellWidth default to 0, and content
     * and version default to null.
     */
    public static class TQRCodeBuilder {
        private int x;
        private int y;
        private boolean correctLevelSet;
        private CorrectLevel correctLevelValue;
        private boolean rotationSet;
        private Rotation rotationValue;
        private int cellWidth;
        private String content;
        private String version;

        TQRCodeBuilder() {
        }

        /**
         * 打印起始点坐标 X
         */
        public TQRCodeBuilder x(int x) {
            this.x = x;
            return this;
        }

        /**
         * 打印起始点坐标 Y
         */
        public TQRCodeBuilder y(int y) {
            this.y = y;
            return this;
        }

        /**
         * 打印二维码的纠错方式，默认L
         */
        public TQRCodeBuilder correctLevel(CorrectLevel correctLevel) {
            this.correctLevelValue = correctLevel;
            this.correctLevelSet = true;
            return this;
        }

        /**
         * 打印的二维码旋转角度，默认0
         */
        public TQRCodeBuilder rotation(Rotation rotation) {
            this.rotationValue = rotation;
            this.rotationSet = true;
            return this;
        }

        /**
         * 二维码单元大小
         */
        public TQRCodeBuilder cellWidth(int cellWidth) {
            this.cellWidth = cellWidth;
            return this;
        }

        /**
         * 二维码打印的文本字符串，双引号会被转义
         */
        public TQRCodeBuilder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * 二维码版本号，为空时不输出
         */
        public TQRCodeBuilder version(String version) {
            this.version = version;
            return this;
        }


        public TQRCode build() {
            CorrectLevel correctLevelValue = this.correctLevelValue;
            // An explicit correctLevel(null) is kept as null rather than defaulted, and clause()
            // then throws NullPointerException at getLevel().
            if (!correctLevelSet) correctLevelValue = TQRCode.defaultCorrectLevel();
            Rotation rotationValue = this.rotationValue;
            // Likewise, rotation(null) survives build() and makes getRotation() in clause() throw.
            if (!rotationSet) rotationValue = TQRCode.defaultRotation();
            return new TQRCode(x, y, correctLevelValue, rotationValue, cellWidth, content, version);
        }

        public String toString() {
            return "TQRCode.TQRCodeBuilder(x=" + this.x + ", y=" + this.y + ", correctLevel$value=" + this.correctLevelValue + ", rotation$value=" + this.rotationValue + ", cellWidth=" + this.cellWidth + ", content=" + this.content + ", version=" + this.version + ")";
        }
    }
}
