/*
 * Turns a source image into a single binary BITMAP command. The command is a text clause of
 * position, size, quality, mode and data length, followed by a comma, the raw image bytes and a
 * newline. Mode defaults to OVERWRITE and quality to FAST when the builder leaves them out.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.compatible.external.inkjet.mark.ImageMode;
import com.printer.psdk.compatible.external.inkjet.mark.ImageQuality;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.imagep.common.types.ISourceImage;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 外置墨机-打印图片数据(binary)
 */
@Data
@Builder
@ToString
public class IImage<T extends ISourceImage> extends BasicInkJetArg<IImage<T>> {

    //x轴坐标
    private int x;
    //y轴坐标
    private int y;
    //图片源
    private T image;
    //图片处理模式
    @Builder.Default
    private ImageMode mode = ImageMode.OVERWRITE;
    //图片质量
    @Builder.Default
    private ImageQuality quality = ImageQuality.FAST;

    @Override
    public String header() {
        return "BITMAP";
    }


    @Override
    public CommandClause clause() {
        byte[] fimage;
        // Any exception from bytes() becomes a RuntimeException without the original cause. That
        // includes a null image source, which fails inside this try.
        try {
            fimage = image.bytes();
        } catch (Exception e) {
            throw new RuntimeException("Process image failed");
        }
        if (fimage == null) {
            throw new RuntimeException("Wrong image data");
        }

        final int width = image.getWidth();
        final int height = image.getHeight();

        final Commander commander = Commander.make();
        // The argument order is fixed. For example, a 200x100 image of 2500 bytes placed at (10,
        // 20) gives 10, 20, 200, 100, then the quality and mode codes, then 2500.
        TSPLCommand tsplCommand = TSPLCommand.with(header())
                .append(x).append(y).append(width).append(height).append(quality.getQuality()).append(mode.getMode()).append(fimage.length);

        commander.push(tsplCommand.clause(), false).push(",", false).push(fimage, false);
        final Command command = commander.newline().command();

        // The text clause and the image bytes are joined as binary and wrapped in Raw, so the
        // mixed content travels as one clause.
        return Raw.builder().command(command.binary()).build().clause();
    }
}
