package com.printer.psdk.cpcl.args;

import com.printer.psdk.cpcl.mark.Font;
import com.printer.psdk.cpcl.mark.Rotation;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * CPCL text
 *
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class CText extends BasicCPCLArg<CText> {

    @Builder.Default
    private Font font = Font.TSS16;

    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;

    private int textX;

    private int textY;

    private String content;

    @Override
    public String header() {
        // The rotation value is glued onto the keyword with no separator, giving commands such as
        // TEXT plus its rotation suffix.
        return "TEXT" + this.rotation.getRotation();
    }

    @Override
    public CommandClause clause() {
        // Fields are emitted in CPCL TEXT order: font family, size, x, y, then the text, so
        // reordering these appends changes the command.
        return CPCLCommand.with(header())
                .append(font.getFamily())
                .append(font.getSize())
                .append(textX)
                .append(textY)
                .append(content)
                .clause();
    }
}
