package com.printer.psdk.esc.args;

import com.printer.psdk.frame.extension.PsdkExtJ;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.Builder;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Builder
public class EImage extends BasicESCArg<EImage> {

    @RequiredArgsConstructor
    public enum Mode {
        NORMAL(0),
        DOUBLE_WIDTH(1),
        DOUBLE_HEIGHT(2),
        DOUBLE_WIDTH_HEIGHT(3);

        @Getter
        private final int mode;
    }

    private byte[] image;
    private int width;
    private int height;

    /**
     * Builder.Default keeps NORMAL when the builder never sets mode; without it mode would be null
     * and clause() would throw.
     */
    @Builder.Default private Mode mode = Mode.NORMAL;
    private boolean compress;


    @Override
    public byte[] header() {
        return new byte[]{29, 118, 48};
    }

    @Override
    public CommandClause clause() {
        // Width is in dots and height in rows; byte width rounds width up, e.g. 100 dots gives 13
        // bytes.
        final int width = this.width;
        final int height = this.height;
        // bytes per row, rounded up to whole bytes
        int byteWidth = (width % 8 != 0 ? (width / 8 + 1) : width / 8);

        // Sizes go out low byte first: a byte width of 300 is sent as 44 then 1.
        return BinaryCommand.with(header())
                .append((byte) mode.getMode())
                .append((byte) (byteWidth % 256))
                .append((byte) (byteWidth / 256))
                .append((byte) (height % 256))
                .append((byte) (height / 256))
                .append(PsdkExtJ.processImage(image, compress))
                .clause();
    }

}
