package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.imagep.common.exts.IprtPrinterProcesser;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;
import com.printer.psdk.tspl.mark.ImageMode;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * TSPL BITMAP指令参数
 *
 * @param <T> 源图片类型
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TImage<T extends ISourceImage> extends BasicTSPLArg<TImage<T>> {
    private int x;
    private int y;
    private T image;
    private boolean compress;
    private boolean reverse;
    @Builder.Default
    private ImageMode mode = ImageMode.OVERWRITE;
    @Builder.Default
    private int grayThreshold = 190;

    @Override
    public String header() {
        return "BITMAP";
    }

    @Override
    public CommandClause clause() {

        // 构建图片处理器
        IprtPrinterProcesser<T> processer = IprtPrinterProcesser.<T>builder()
                .threshold(grayThreshold)
                .reverse(reverse)
                .compress(compress)
                .build();

        ProcessedImage<byte[]> fimage;
        try {
            // 处理图片获取打印机可用数据
            ProcessedResult<byte[]> result = processer.process(new ProcessInput<>(this.image));

            fimage = result.getResult();
        } catch (Exception e) {
            // Any failure in processing is rethrown unchecked, so callers of clause() must expect
            // a RuntimeException.
            throw new RuntimeException("Process image failed");
        }
        // A successful run can still return no image. That case is rejected before the size is
        // read.
        if (fimage == null) {
            throw new RuntimeException("Wrong image data");
        }
        int width = fimage.getWidth();
        int height = fimage.getHeight();

        int byteWidth;
        // Width in dots is rounded up to whole bytes, one bit per dot. For example, 50 dots gives
        // 7 bytes, and the last 6 bits are padding.
        byteWidth = width % 8 == 0 ? width / 8 : width / 8 + 1;
        Commander cmder = Commander.make();

        TSPLCommand cmd = TSPLCommand.with(this.header())
                .append(this.x).append(this.y).append(byteWidth).append(height);

        // In compressed mode the mode field is replaced by "3" plus the payload length in bytes,
        // so the mode setting is ignored.
        if (this.compress) {
            cmd.append("3").append(fimage.getData().length);
            // The text parameters come first, then a comma, then the raw image bytes. A newline
            // ends the command.
            cmder.push(cmd.clause(), false)
                    .push(",", false)
                    .push(fimage.getData(), false);
        } else {
            cmd.append(this.mode.getMode());
            cmder.push(cmd.clause(), false)
                    .push(",", false)
                    .push(fimage.getData(), false);
        }

        Command sub_cmd = cmder.newline().command();

        // The text and binary parts are sent as one Raw clause, so the image bytes are not
        // re-encoded.
        return Raw.builder().command(sub_cmd.binary()).build().clause();
    }
}
