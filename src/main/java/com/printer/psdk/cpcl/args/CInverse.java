package com.printer.psdk.cpcl.args;

import com.printer.psdk.cpcl.mark.Font;
import com.printer.psdk.cpcl.mark.Rotation;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * White on black text: INVERSE-LINE over the area a text command with the same position, font,
 * content and rotation prints
 *
 * INVERSE-LINE X0 Y0 X1 Y1 WIDTH, the line is as wide as the font is high
 */
@Builder
@Data
public class CInverse extends BasicCPCLArg<CInverse> {
    /**
     * The location of the text
     */
    private int x;
    private int y;
    @Builder.Default
    private Font font = Font.TSS16;
    private String content;
    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;

    @Override
    public String header() {
        return "INVERSE-LINE";
    }

    @Override
    public CommandClause clause() {
        // This is the text width in dots. With TSS24 (height 24), "AB" gives 12 + 12 = 24.
        int length = textLength();
        int height = font.getHeight();
        // The text turns counterclockwise around (x, y), so the inverted area turns with it.
        int x0 = x, y0 = y, x1 = x, y1 = y;
        switch (rotation) {
            case ROTATION_90:
                // At 90 degrees the line runs upward from the anchor, spanning y - length to y.
                y0 = y - length;
                break;
            case ROTATION_180:
                x0 = x - length;
                // At 180 degrees the area lies to the left of the anchor and is moved up by one
                // font height.
                y0 = y1 = y - height;
                break;
            case ROTATION_270:
                // At 270 degrees the line is moved left by one font height and runs down by the
                // text length.
                x0 = x1 = x - height;
                y1 = y + length;
                break;
            default:
                x1 = x + length;
                break;
        }
        return CPCLCommand.with(header())
                .append(x0)
                .append(y0)
                .append(x1)
                .append(y1)
                .append(height)
                .clause();
    }

    /**
     * Length of the text in dots: a single-byte char is half as wide as the font is high, any
     * other char as wide
     */
    private int textLength() {
        int length = 0;
        // content must not be null. An empty string gives length 0, so the line has zero length.
        for (char c : content.toCharArray()) {
            length += c < 0x80 ? font.getHeight() / 2 : font.getHeight();
        }
        return length;
    }
}
