/*
 * Produces a BITMAP clause that mixes a text header with raw binary pixels. clause() computes the
 * row width in bytes, then has an external gray/binary algorithm turn the image bytes into a
 * raster using width, height and grayThreshold. It can then invert the pixels while keeping the
 * row padding at zero, and can also ZC-compress the result. A Commander joins the header text, a
 * comma, the raster and a trailing newline, and the whole buffer becomes one Raw clause. The
 * builder supplies OVERWRITE mode and threshold 190 only when their setters were never called.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.android.image.AndroidImageAlgorithmTypes;
import com.printer.psdk.algorithm.common.data.impls.ZCDataCompressor;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.mark.ImageMode;

import java.util.Arrays;

/**
 * @Description TSPL 图片(BITMAP)
 * Builds a BITMAP clause. The image is converted to 1 bit per pixel at width by height, optionally
 * ZC-compressed, then sent as a text header followed by raw bitmap bytes.
 */
public class TImage extends BasicTSPLArg<TImage> {
    /**
     * 图片起始打印坐标 X
     */
    private int x;

    /**
     * 图片起始打印坐标 Y
     */
    private int y;

    /**
     * 图片数据
     */
    private byte[] image;

    /**
     * 图片期望的打印宽度(px)
     */
    private int width;

    /**
     * 图片期望的打印高度(px)
     */
    private int height;

    /**
     * 使用zc压缩指令压缩数据
     */
    private boolean compress;

    /**
     * 黑白反向
     */
    private boolean reverse;

    /**
     * 图片处理模式
     */
    private ImageMode mode;

    /**
     * 灰度值转换为纯黑白点的基准值
     */
    private int grayThreshold;

    /**
     * Used by build() only when mode() was never called on the builder.
     */
    private static ImageMode defaultMode() { return ImageMode.OVERWRITE; }

    /**
     * Used by build() only when grayThreshold() was never called; an explicit 0 is kept.
     */
    private static int defaultGrayThreshold() { return 190; }

    public String header() {
        return "BITMAP";
    }

    /**
     * The clause already ends with its newline, after the binary data, so none is added.
     */
    @Override
    public boolean newline() {
        return false;
    }

    public CommandClause clause() {
        // Row width in bytes, rounded up: width 100 gives 13 and width 96 gives 12. It is sent as
        // the header's width field and fixes which byte ends each row in the inversion loop.
        int lineDatLen;
        if (width % 8 == 0) {
            lineDatLen = width / 8;
        } else {
            lineDatLen = width / 8 + 1;
        }

        // 灰度二值化
        AndroidGenericGrayBinaryImageAlgorithm algorithm = new AndroidGenericGrayBinaryImageAlgorithm();
        byte[] bitmap;
        try {
            // The algorithm receives the raw image bytes with the target width, height and
            // threshold. Its checked AlgorithmException is rethrown unchecked, keeping the cause,
            // so clause() needs no throws clause.
            bitmap = algorithm.convert(OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                    .image(this.image)
                    .special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder()
                            .width(width)
                            .height(height)
                            .grayThreshold(this.grayThreshold)
                            .build())
                    .build());
        } catch (AlgorithmException e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        // 取反
        // Inversion runs on the raster, before compression, so reverse flips the pixels and the
        // compressed bytes carry the flipped image.
        if (this.reverse) {
            for (int i = 0; i < bitmap.length; i++) {
                // The value is masked to 0..255 before ~, and the cast keeps the low 8 bits, so
                // 0x0F becomes 0xF0.
                bitmap[i] = (byte) (~(0xff & bitmap[i]));
                // The padding bits at the end of a row are not pixels and stay 0.
                if (width % 8 != 0 && i % lineDatLen == lineDatLen - 1) {
                    bitmap[i] &= (byte) (0xff << (8 - width % 8));
                }
            }
        }

        // Compression replaces the raster, so bitmap.length below is the compressed size, not
        // height times lineDatLen.
        if (this.compress) {
            ZCDataCompressor compressor = new ZCDataCompressor();
            try {
                bitmap = compressor.compress(bitmap);
            } catch (AlgorithmException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }

        Commander commander = Commander.make();
        TSPLCommand tsplCommand = TSPLCommand.with(header())
                .append(this.x)
                .append(this.y)
                .append(lineDatLen)
                .append(height);

        // With compression, the header ends with 3 and the compressed byte count; without it, the
        // mode's code follows height.
        if (this.compress) {
            tsplCommand.append("3")
                    .append(bitmap.length);
            // The header text, a literal comma and the binary raster are pushed in that order, so
            // the comma separates the last header field from the data.
            commander.push(tsplCommand.clause(), false)
                    .push(",", false)
                    .push(bitmap, false);
        } else {
            // mode must be non-null here; an explicit builder mode(null) reaches this line as
            // null, and getMode() throws NullPointerException.
            tsplCommand.append(this.mode.getMode());
            commander.push(tsplCommand.clause(), false)
                    .push(",", false)
                    .push(bitmap, false);
        }

        // The finished buffer, text and raster alike, becomes the byte payload of a Raw clause
        // built from command.binary().
        Command command = commander.newline().command();
        return Raw.builder().command(command.binary()).build().clause();
    }

    TImage(int x, int y, byte[] image, int width, int height, boolean compress, boolean reverse, ImageMode mode, int grayThreshold) {
        this.x = x;
        this.y = y;
        this.image = image;
        this.width = width;
        this.height = height;
        this.compress = compress;
        this.reverse = reverse;
        this.mode = mode;
        this.grayThreshold = grayThreshold;
    }

    public static TImageBuilder builder() {
        return new TImageBuilder();
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public byte[] getImage() {
        return this.image;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isCompress() {
        return this.compress;
    }

    public boolean isReverse() {
        return this.reverse;
    }

    public ImageMode getMode() {
        return this.mode;
    }

    public int getGrayThreshold() {
        return this.grayThreshold;
    }


    public void setX(int x) {
        this.x = x;
    }


    public void setY(int y) {
        this.y = y;
    }


    public void setImage(byte[] image) {
        this.image = image;
    }


    public void setWidth(int width) {
        this.width = width;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public void setCompress(boolean compress) {
        this.compress = compress;
    }


    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }


    public void setMode(ImageMode mode) {
        this.mode = mode;
    }


    public void setGrayThreshold(int grayThreshold) {
        this.grayThreshold = grayThreshold;
    }


    /**
     * Compares all nine fields, with the image array compared by content through Arrays.equals and
     * mode compared null-safely. canEqual lets a subclass decline equality, which keeps the
     * relation symmetric.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TImage)) return false;
        final TImage other = (TImage) o;
        if (!other.canEqual(this)) return false;
        if (this.getX() != other.getX()) return false;
        if (this.getY() != other.getY()) return false;
        if (this.getWidth() != other.getWidth()) return false;
        if (this.getHeight() != other.getHeight()) return false;
        if (this.isCompress() != other.isCompress()) return false;
        if (this.isReverse() != other.isReverse()) return false;
        if (this.getGrayThreshold() != other.getGrayThreshold()) return false;
        if (!java.util.Arrays.equals(this.getImage(), other.getImage())) return false;
        final Object this$mode = this.getMode();
        final Object other$mode = other.getMode();
        if (this$mode == null ? other$mode != null : !this$mode.equals(other$mode)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TImage;
    }

    /**
     * Mixes the same fields as equals with multiplier 59. Booleans add 79 or 97 and a null mode
     * adds 43, so objects that are equal hash alike.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getX();
        result = result * PRIME + this.getY();
        result = result * PRIME + this.getWidth();
        result = result * PRIME + this.getHeight();
        result = result * PRIME + (this.isCompress() ? 79 : 97);
        result = result * PRIME + (this.isReverse() ? 79 : 97);
        result = result * PRIME + this.getGrayThreshold();
        result = result * PRIME + java.util.Arrays.hashCode(this.getImage());
        final Object $mode = this.getMode();
        result = result * PRIME + ($mode == null ? 43 : $mode.hashCode());
        return result;
    }

    public String toString() {
        return "TImage(x=" + this.getX() + ", y=" + this.getY() + ", image=" + java.util.Arrays.toString(this.getImage()) + ", width=" + this.getWidth() + ", height=" + this.getHeight() + ", compress=" + this.isCompress() + ", reverse=" + this.isReverse() + ", mode=" + this.getMode() + ", grayThreshold=" + this.getGrayThreshold() + ")";
    }

    /**
     * compress and reverse default to false, and width and height default to 0. mode and
     * grayThreshold each keep a set flag so build() can tell "never set" from an explicit value.
     */
    public static class TImageBuilder {
        private int x;
        private int y;
        private byte[] image;
        private int width;
        private int height;
        private boolean compress;
        private boolean reverse;
        private boolean modeSet;
        private ImageMode modeValue;
        private boolean grayThresholdSet;
        private int grayThresholdValue;

        TImageBuilder() {
        }

        /**
         * 图片起始打印坐标 X
         */
        public TImageBuilder x(int x) {
            this.x = x;
            return this;
        }

        /**
         * 图片起始打印坐标 Y
         */
        public TImageBuilder y(int y) {
            this.y = y;
            return this;
        }

        /**
         * 图片数据
         */
        public TImageBuilder image(byte[] image) {
            this.image = image;
            return this;
        }

        /**
         * 图片期望的打印宽度(px)
         */
        public TImageBuilder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * 图片期望的打印高度(px)
         */
        public TImageBuilder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * 使用zc压缩指令压缩数据
         */
        public TImageBuilder compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        /**
         * 黑白反向
         */
        public TImageBuilder reverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        /**
         * 图片处理模式
         */
        public TImageBuilder mode(ImageMode mode) {
            this.modeValue = mode;
            this.modeSet = true;
            return this;
        }

        /**
         * 灰度值转换为纯黑白点的基准值
         */
        public TImageBuilder grayThreshold(int grayThreshold) {
            this.grayThresholdValue = grayThreshold;
            this.grayThresholdSet = true;
            return this;
        }

        public TImage build() {
            ImageMode modeValue = this.modeValue;
            // An explicit mode(null) stays null here; only a builder on which mode() was never
            // called gets OVERWRITE.
            if (!modeSet) modeValue = TImage.defaultMode();
            int grayThresholdValue = this.grayThresholdValue;
            // grayThreshold(0) yields 0, while a builder on which grayThreshold() was never called
            // yields 190.
            if (!grayThresholdSet) grayThresholdValue = TImage.defaultGrayThreshold();
            return new TImage(x, y, image, width, height, compress, reverse, modeValue, grayThresholdValue);
        }

        public String toString() {
            return "TImage.TImageBuilder(x=" + this.x + ", y=" + this.y + ", image=" + java.util.Arrays.toString(this.image) + ", width=" + this.width + ", height=" + this.height + ", compress=" + this.compress + ", reverse=" + this.reverse + ", mode$value=" + this.modeValue + ", grayThreshold$value=" + this.grayThresholdValue + ")";
        }
    }
}
