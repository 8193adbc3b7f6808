package com.printer.psdk.cpcl.args;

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
 * */
@Builder
@Data
public class CImage extends BasicCPCLArg<CImage> {
    private int startX;
    private int startY;
    private byte[] image;
    @Builder.Default
    private int grayThreshold = defaultGrayThreshold();
    private boolean compress;
    private boolean reverse;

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
        ProcessedResult info = processer.processWithBytes(image);
        ProcessedImage fimage = info.getResult();
        if (fimage == null) throw new RuntimeException("Wrong image data");

        int width = fimage.getWidth();
        int height = fimage.getHeight();
        // Rows are padded to whole bytes. A width of 100 dots gives 12 full bytes plus one, so 13.
        int byteWidth;
        if (width % 8 == 0){
            byteWidth = width / 8;
        } else {
            byteWidth = width / 8 + 1;
        }

        // The order is header, one space, the raw bitmap bytes, then a newline. The whole command
        // is returned as a Raw clause of its binary form.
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

        return Raw.builder().command(command.binary()).build().clause();
    }

    /**
     * Used when the builder sets no threshold.
     */
    private static int defaultGrayThreshold(){
        return 190;
    }

}
