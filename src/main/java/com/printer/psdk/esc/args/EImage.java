package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import com.printer.psdk.imageb.pbita.Pbita;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;

import java.util.Arrays;

public class EImage extends BasicESCArg<EImage> {

    private byte[] image;
    /**
     * Mode is used only by the uncompressed form. The compressed header carries no mode byte.
     */
    private Mode mode;
    private boolean compress;
    private boolean reverse;
    private int grayThreshold;

    @Override
    public byte[] header() {
        // The compressed and uncompressed forms use different command headers, and clause picks
        // the rest of the layout to match.
        // The header depends on compress, and clause() relies on it to choose between the two
        // layouts.
        return compress ? new byte[]{0x1f, 0x00} : new byte[]{0x1d, 0x76, 0x30};
    }

    @Override
    public CommandClause clause() {
        int width, height;

        Pbita processer = Pbita.builder()
                .compress(compress)
                .threshold(grayThreshold)
                .reverse(reverse)
                .build();
        // The image is converted to a one-bit bitmap using the threshold and reverse flag; a null
        // result means the bytes could not be processed.
        ProcessedResult info = processer.processWithBytes(image);
        ProcessedImage fimage = info.getResult();
        // A processing failure comes back as a null result rather than an exception, so it is
        // caught here.
        if (fimage == null) {
            throw new RuntimeException("Wrong image data");
        }

        width = fimage.getWidth();
        height = fimage.getHeight();
        // Each row is padded to whole bytes by rounding up, so a 100 dot width gives 13 bytes per
        // row.
        // This must match the rounding in the processor, so the width sent agrees with the bytes
        // packed per row.
        int byteWidth;
        if (width % 8 != 0) {
            byteWidth = width / 8 + 1;
        } else {
            byteWidth = width / 8;
        }

        // The compressed layout writes width and height high byte first, then a four byte
        // big-endian length, then the data.
        // Compressed mode writes the width and height high byte first and adds a 4-byte big-endian
        // payload length. The raster form below writes low byte first with no length.
        if (compress) {

            // the compressed data starts with a two-byte header of its own; it is skipped since our own header is used
            return BinaryCommand.with(header())
                    .append((byte) (byteWidth / 256))
                    .append((byte) (byteWidth % 256))
                    .append((byte) (height / 256))
                    .append((byte) (height % 256))

                    .append((byte) (((fimage.getData().length - 2) >> 24) & 0xFF))
                    .append((byte) (((fimage.getData().length - 2) >> 16) & 0xFF))
                    .append((byte) (((fimage.getData().length - 2) >> 8) & 0xFF))
                    .append((byte) ((fimage.getData().length - 2) & 0xFF))

                    .append(Arrays.copyOfRange(fimage.getData(), 2, fimage.getData().length))
                    .clause();
        }

        // The uncompressed layout writes the mode byte, then width and height low byte first, then
        // all of the data bytes.
        // The raster form is header, then mode m, then xL xH yL yH, then the data. For example a
        // width of 300 gives 38 bytes, sent as 38, 0.
        // Sizes go out low byte first: a byte width of 300 is sent as 44 then 1.
        return BinaryCommand.with(header())
                .append((byte) mode.getMode()) // m
                .append((byte) (byteWidth % 256))
                .append((byte) (byteWidth / 256))
                .append((byte) (height % 256))
                .append((byte) (height / 256))
                .append(fimage.getData())
                .clause();
    }

    /**
     * Builder.Default keeps NORMAL when the builder never sets mode; without it mode would be null
     * and clause() would throw.
     */
    private static Mode defaultMode() {
        return Mode.NORMAL;
    }

    /**
     * Used when the builder never sets a threshold; it is handed to the image processor unchanged.
     */
    private static int defaultGrayThreshold() {
        return 190;
    }

    EImage(byte[] image, Mode mode, boolean compress, boolean reverse, int grayThreshold) {
        this.image = image;
        this.mode = mode;
        this.compress = compress;
        this.reverse = reverse;
        this.grayThreshold = grayThreshold;
    }

    public static EImageBuilder builder() {
        return new EImageBuilder();
    }

    /**
     * The number on each constant is the mode byte sent in the uncompressed command.
     */
    public enum Mode {
        /**
         * normal image
         */
        NORMAL(0),
        /**
         * double width image
         */
        DOUBLE_WIDTH(1),
        /**
         * double height image
         */
        DOUBLE_HEIGHT(2),
        /**
         * double width and height image
         */
        DOUBLE_WIDTH_HEIGHT(3);

        private final int mode;

        Mode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    public static class EImageBuilder {
        private byte[] image;
        /**
         * The set flags tell an unset value apart from one set on purpose, so an explicit zero
         * threshold or null mode is kept and not replaced by the default.
         */
        private boolean modeSet;
        private Mode modeValue;
        private boolean compress;
        private boolean reverse;
        private boolean grayThresholdSet;
        private int grayThresholdValue;

        EImageBuilder() {
        }

        public EImageBuilder image(byte[] image) {
            this.image = image;
            return this;
        }

        public EImageBuilder mode(Mode mode) {
            this.modeValue = mode;
            this.modeSet = true;
            return this;
        }

        public EImageBuilder compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public EImageBuilder reverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public EImageBuilder grayThreshold(int grayThreshold) {
            this.grayThresholdValue = grayThreshold;
            this.grayThresholdSet = true;
            return this;
        }

        public EImage build() {
            Mode modeValue = this.modeValue;
            if (!this.modeSet) {
                modeValue = EImage.defaultMode();
            }
            int grayThresholdValue = this.grayThresholdValue;
            if (!this.grayThresholdSet) {
                grayThresholdValue = EImage.defaultGrayThreshold();
            }
            // The image array is stored as given and may be null; nothing is checked until clause
            // runs.
            return new EImage(this.image, modeValue, this.compress, this.reverse, grayThresholdValue);
        }

        @Override
        public String toString() {
            return "EImage.EImageBuilder(image=" + Arrays.toString(image) +
                    ", mode$value=" + modeValue +
                    ", compress=" + compress +
                    ", reverse=" + reverse +
                    ", grayThreshold$value=" + grayThresholdValue + ")";
        }
    }
}
