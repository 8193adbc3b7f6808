package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;
import com.printer.psdk.imagep.common.exts.IprtPrinterProcesser;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;

import java.util.Arrays;

import lombok.Builder;
import lombok.Builder.Default;
import lombok.Getter;

@Builder
public class EImage<T extends ISourceImage> extends BasicESCArg<EImage<T>> {
    @Getter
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

    }

    private T image;
    /**
     * Mode is used only by the uncompressed form. The compressed header carries no mode byte.
     */
    @Default
    private Mode mode = Mode.NORMAL;

    private boolean compress;
    private boolean reverse;

    @Default
    private int grayThreshold = 190;


    @Override
    public byte[] header() {
        // The header depends on compress, and clause() relies on it to choose between the two
        // layouts.
        return compress ? new byte[]{0x1f, 0x00} : new byte[]{0x1d, 0x76, 0x30};
    }

    @Override
    public CommandClause clause() {
        IprtPrinterProcesser<T> processer = IprtPrinterProcesser.<T>builder()
                .threshold(grayThreshold)
                .reverse(reverse)
                .compress(compress)
                .build();
        ProcessedImage<byte[]> fimage;
        try {
            ProcessedResult<byte[]> result = processer.process(new ProcessInput<>(image));
            fimage = result.getResult();
        } catch (Exception e) {
            throw new RuntimeException("Process image failed");
        }
        // A processing failure comes back as a null result rather than an exception, so it is
        // caught here.
        if (fimage == null) {
            throw new RuntimeException("Wrong image data");
        }

        int width = fimage.getWidth();
        int height = fimage.getHeight();

        int byteWidth;

        // This must match the rounding in the processor, so the width sent agrees with the bytes
        // packed per row.
        if (width % 8 != 0) {
            byteWidth = width / 8 + 1;
        } else {
            byteWidth = width / 8;
        }

        // Compressed mode writes the width and height high byte first and adds a 4-byte big-endian
        // payload length. The raster form below writes low byte first with no length.
        if (compress) {

            // the compressed data starts with a two-byte header of its own; it is skipped since our own header is used
            return BinaryCommand.with(header())
                    .append((byte) (byteWidth / 256))
                    .append((byte) (byteWidth % 256))
                    .append((byte) (height / 256))
                    .append((byte) (height % 256))
                    .append((byte) ((fimage.getData().length - 2 >> 24) & 0xff))
                    .append((byte) ((fimage.getData().length - 2 >> 16) & 0xff))
                    .append((byte) ((fimage.getData().length - 2 >> 8) & 0xff))
                    .append((byte) ((fimage.getData().length - 2) & 0xff))
                    .append(Arrays.copyOfRange(fimage.getData(), 2, fimage.getData().length))
                    .clause();
        }

        // The raster form is header, then mode m, then xL xH yL yH, then the data. For example a
        // width of 300 gives 38 bytes, sent as 38, 0.
        return BinaryCommand.with(header())
                .append((byte) mode.getMode()) // m
                .append((byte) (byteWidth % 256))
                .append((byte) (byteWidth / 256))
                .append((byte) (height % 256))
                .append((byte) (height / 256))
                .append(fimage.getData()).clause();
    }
}
