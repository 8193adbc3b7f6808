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
import lombok.EqualsAndHashCode;

/**
 * Raster image command. It uses header ZG when compress is set, otherwise CG.
 */
@Builder
@Data
@EqualsAndHashCode(callSuper = false)
public class CImage extends BasicCPCLArg<CImage> {
    @Override
    public String header() {
        return compress ? "ZG" : "CG";
    }

    @Override
    public CommandClause clause() {
        Pbita processer = Pbita.builder()
                .compress(this.compress)
                .threshold(this.grayThreshold)
                .reverse(this.reverse)
                .build();
        ProcessedResult info = processer.processWithBytes(this.image);
        ProcessedImage fimage = info.getResult();
        // A null result means the bytes could not be turned into an image. Fail before any command
        // is built.
        if (fimage == null) {
            throw new RuntimeException("Wrong image data");
        }
        // Worked example: width 100 gives 100 / 8 = 12 rem 4, so 13 bytes per row.
        int byteWidth;
        int width = fimage.getWidth(), height = fimage.getHeight();
        // bytes per row, rounded up to whole bytes
        if (width % 8 == 0) {
            byteWidth = width / 8;
        } else {
            byteWidth = width / 8 + 1;
        }
        // ZG carries the data length as its fifth field. For CG, null is passed in its place.
        Command command = Commander.make()
                .push(CPCLCommand.with(this.header())
                        .append(byteWidth)
                        .append(height)
                        .append(startX)
                        .append(startY)
                        .append(compress ? fimage.getData().length : null).clause(), false)
                .push(" ", false)
                .push(fimage.getData(), false)
                .newline()
                .command();
        // The assembled binary is carried as a raw clause, so the bitmap bytes go out as built.
        return Raw.builder().command(command.binary()).build().clause();
    }

    private int startX, startY;
    private byte[] image;
    @Builder.Default
    private int grayThreshold = 190;
    private boolean compress, reverse;
}
