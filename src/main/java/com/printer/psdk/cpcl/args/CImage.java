package com.printer.psdk.cpcl.args;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import com.printer.psdk.imageb.pbita.Pbita;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;
import lombok.Builder;
import lombok.Data;

/** 图片打印命令
 *  @Description: 二进制图片数据
 * Raster image command. It uses header ZG when compress is set, otherwise CG.
 * */
@Builder
@Data
public class CImage extends BasicCPCLArg<CImage> {
    private int startX;
    private int startY;
    private byte[] image;
    /**
     * Pixels are split into black and white at this level unless the builder sets another value.
     */
    @Builder.Default
    private int grayThreshold = defaultGrayThreshold();
    private boolean compress;
    private boolean reverse;
    /**
     * When given (above 0), the image is made at this width and height, as CImagezg does; 0 keeps
     * the image's own size.
     */
    private int width;
    private int height;

    @Override
    public String header() {
        // ZG selects the compressed form and CG the plain one. Only ZG also carries the data
        // length in the header.
        return compress?"ZG":"CG";
    }

    @Override
    public CommandClause clause() {
        Pbita processer = Pbita.builder()
                .compress(compress)
                .threshold(grayThreshold)
                .reverse(reverse)
                .build();

        // A null result throws, so no command is ever built without bitmap data.
        // A null result means the bytes could not be turned into an image. Fail before any command
        // is built.
        ProcessedResult info = processer.processWithBytes(sized());
        ProcessedImage fimage = info.getResult();
        if (fimage == null) throw new RuntimeException("Wrong image data");

        //按8宽度转换
        int width = fimage.getWidth();
        int height = fimage.getHeight();
        // Rows are padded to whole bytes. A width of 100 dots gives 12 full bytes plus one, so 13.
        // CPCL counts image width in bytes of 8 pixels, and a partial last byte rounds up. For
        // example, a width of 203 gives 25 full bytes plus 1, so 26.
        int byteWidth;
        // bytes per row, rounded up to whole bytes
        if (width % 8 == 0){
            byteWidth = width / 8;
        } else {
            byteWidth = width / 8 + 1;
        }

        // The order is header, one space, the raw bitmap bytes, then a newline. The whole command
        // is returned as a Raw clause of its binary form.
        // The header is followed by byte width, height, x, y and, only when compressing, the data
        // length. A single space comes next, then the raw image bytes and a newline.
        // ZG carries the data length as its fifth field. For CG, null is passed in its place.
        Command command = Commander
                .make()
                .push(
                        CPCLCommand.with(header())
                                .append(byteWidth)
                                .append(height)
                                .append(startX)
                                .append(startY)
                                .append(compress? fimage.getData().length : null)
                                .clause(),
                        false
                )
                .push(" ", false)
                .push(fimage.getData(), false)
                .newline()
                .command();

        // The assembled binary is carried as a raw clause, so the bitmap bytes go out as built.
        return Raw.builder().command(command.binary()).build().clause();
    }

    /**
     * The image bytes scaled to the given width and height, each one only when given; bytes that
     * are no image are left as they are, for the processer to refuse.
     */
    private byte[] sized() {
        if (this.width <= 0 && this.height <= 0) {
            return this.image;
        }
        Bitmap bitmap = this.image == null ? null : AndroidGenericGrayBinaryImageAlgorithm.convertCompressedByteArrayToBitmap(this.image);
        if (bitmap == null) {
            return this.image;
        }
        return AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(AndroidGenericGrayBinaryImageAlgorithm.scale(bitmap, this.width, this.height));
    }

    /**
     * Used when the builder sets no threshold.
     */
    private static int defaultGrayThreshold(){
        return 190;
    }

}
