/*
 * Renders a QR code as a multi-line block: a SETQRVER line with the level number, a line starting
 * with the rotation value then QR, x, y, M, 2, U and width, a data line of level letter, "A," and
 * content, then ENDQR.
 */
package com.printer.psdk.cpcl.args;

import com.printer.psdk.cpcl.mark.CodeRotation;
import com.printer.psdk.cpcl.mark.CorrectLevel;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Builder
@Data
@EqualsAndHashCode(callSuper = false)
public class CQRCode extends BasicCPCLArg<CQRCode> {
    @Override
    public String header() {
        return "SETQRVER";
    }

    @Override
    public CommandClause clause() {
        // version line, then the QR block closed by ENDQR
        return CPCLCommand.with(this.header())
                .append(this.level.getLevelNum() + "\n" + this.codeRotation.getRotation())
                .append("QR").append(this.x).append(this.y).append("M")
                .append("2").append("U")
                .append(this.width + "\n" + this.level.getLevel() + "A," + this.content + "\n" +
                        "ENDQR")
                .clause();
    }

    private int x, y;
    private String content;
    /**
     * clause() reads both defaults directly, so rotation 0 and level L apply when the builder
     * leaves them unset.
     */
    @Builder.Default
    private CodeRotation codeRotation = CodeRotation.ROTATION_0;
    private int width;
    @Builder.Default
    private CorrectLevel level = CorrectLevel.L;
}
