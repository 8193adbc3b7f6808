/*
 * Turns caller-supplied image bytes into a thresholded one-bit bitmap, optionally compresses it,
 * and emits it as a single ZG line. clause() sizes rows in bytes, runs the gray/binary conversion,
 * compresses when compress is set, then joins the header fields, a space, the raw bitmap and a
 * newline.
 */
package com.printer.psdk.cpcl.args;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.android.image.AndroidImageAlgorithmTypes;
import com.printer.psdk.algorithm.common.data.impls.ZCDataCompressor;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Builder
@Data
@EqualsAndHashCode(callSuper = false)
public class CImagezg extends BasicCPCLArg<CImagezg> {
    @Override
    public String header() {
        return "ZG";
    }

    @Override
    public CommandClause clause() {
        // For width 100 the division gives 12 with remainder 4, so byteWidth is 13; width 96 gives
        // exactly 12.
        int byteWidth;
        int width = this.width, height = this.height;
        // bytes per row, rounded up to whole bytes
        if (width % 8 == 0) {
            byteWidth = width / 8;
        } else {
            byteWidth = width / 8 + 1;
        }
        AndroidGenericGrayBinaryImageAlgorithm algorithm = new AndroidGenericGrayBinaryImageAlgorithm();
        byte[] bitmap;
        try {
            bitmap = algorithm.convert(OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                    .image(this.image)
                    .special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder()
                            .width(width).height(height)
                            .grayThreshold(grayThreshold).build())
                    .build());
        } catch (AlgorithmException e) {
            // Conversion failures are rethrown unchecked with message and cause, since clause()
            // declares no checked exceptions.
            throw new RuntimeException(e.getMessage(), e);
        }
        // Compression happens before the command is built, so the length field below counts the
        // bytes actually sent.
        if (compress) {
            ZCDataCompressor compressor = new ZCDataCompressor();
            try {
                bitmap = compressor.compress(bitmap);
            } catch (AlgorithmException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        // The header fields go in as one clause; the space and the bitmap bytes follow with no
        // separator, and newline ends the line.
        Command command = Commander.make()
                .push(CPCLCommand.with(this.header())
                        .append(byteWidth)
                        .append(height)
                        .append(startX)
                        .append(startY)
                        .append(bitmap.length).clause(), false)
                .push(" ", false)
                .push(bitmap, false)
                .newline()
                .command();
        // The finished command's binary form becomes this arg's clause through a Raw arg.
        return Raw.builder().command(command.binary()).build().clause();
    }

    private int startX, startY;
    private byte[] image;
    private int width, height;
    private boolean compress;
    /**
     * Passed to the conversion as its grayThreshold unless the builder sets another value.
     */
    @Builder.Default
    private int grayThreshold = 190;
}
