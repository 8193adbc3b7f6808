package com.printer.psdk.cpcl.args;

import com.printer.psdk.cpcl.mark.Font;
import com.printer.psdk.cpcl.mark.Rotation;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * CPCL text
 * <p>
 * TEXT Print text
 */
@Builder
@Data
public class CText extends BasicCPCLArg<CText> {
    /**
     * Font family and font size
     */
    @Builder.Default
    private Font font = Font.TSS16;
    /**
     * Character rotation angle
     */
    @Builder.Default
    private Rotation rotation = Rotation.ROTATION_0;

    /**
     * The location of the text
     */
    private int textX;
    private int textY;
    /**
     * text content
     */
    private String content;
    /**
     * Bold text
     */
    @Builder.Default
    private boolean bold = false;
    /**
     * Underlined text
     */
    @Builder.Default
    private boolean underline = false;

    @Override
    public String header() {
        // The rotation suffix is joined directly onto "TEXT".
        // The rotation value is glued onto the keyword with no separator, giving commands such as
        // TEXT plus its rotation suffix.
        return "TEXT" + rotation.getRotation();
    }

    @Override
    public CommandClause clause() {
        // Both style flags are attached on every clause, including false values, so each text
        // states its own bold and underline. Underline is prepended after bold.
        super.prepend(CBold.builder().bold(bold).build());
        super.prepend(CUnderLine.builder().underline(underline).build());
        // The fields follow the header in this order: font family, size, x, y, content.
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
