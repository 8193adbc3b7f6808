package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import com.printer.psdk.imagep.common.exts.IprtPrinterProcesser;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;

/**
 *  @Description: 二进制图片数据
 */
@lombok.Data
@lombok.Builder(builderClassName = "CImageBuilder")
public class CImage<T extends ISourceImage> extends BasicCPCLArg<CImage<T>> {

    private int startX;

    private int startY;

    private T image;

    /**
     * Pixels are split into black and white at this level unless the builder sets another value.
     */
    @lombok.Builder.Default
    private int grayThreshold = 190;

    private boolean compress;

    private boolean reverse;

    @Override
    public String header() {
        // The compressed and plain forms use different command headers. The compressed form also
        // carries its data length.
        return compress ? "ZG" : "CG";
    }

    @Override
    public CommandClause clause() {
        IprtPrinterProcesser<T> processer = IprtPrinterProcesser.<T>builder()
                .threshold(grayThreshold).reverse(reverse).compress(compress).build();
        ProcessedImage<byte[]> fimage;
        try {
            ProcessedResult<byte[]> result = processer.process(new ProcessInput<>(image));
            fimage = result.getResult();
        } catch (Exception e) {
            // The original exception is not kept, so its message and stack trace are lost here.
            throw new RuntimeException("Process image failed");
        }
        if (fimage == null) {
            throw new RuntimeException("Wrong image data");
        }
        //按8宽度转换
        int width = fimage.getWidth();
        int height = fimage.getHeight();
        int byteWidth;
        // CPCL counts image width in bytes of 8 pixels, and a partial last byte rounds up. For
        // example, a width of 203 gives 25 full bytes plus 1, so 26.
        if (width % 8 == 0) {
            byteWidth = width / 8;
        } else {
            byteWidth = (width / 8) + 1;
        }
        // The header is followed by byte width, height, x, y and, only when compressing, the data
        // length. A single space comes next, then the raw image bytes and a newline.
        Command command = Commander.make().push(
                CPCLCommand.with(header())
                        .append(byteWidth).append(height)
                        .append(startX).append(startY)
                        .append(compress ? fimage.getData().length : null)
                        .clause(), false
        ).push(" ", false).push(fimage.getData(), false).newline().command();
        return Raw.builder()
                .command(command.binary())
                .build()
                .clause();
    }
}
