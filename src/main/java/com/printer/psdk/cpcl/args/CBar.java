package com.printer.psdk.cpcl.args;

import com.printer.psdk.cpcl.mark.CodeRotation;
import com.printer.psdk.cpcl.mark.CodeType;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import lombok.Builder;
import lombok.Data;

/**
 * Printing barcode
 */
@Builder
@Data
public class CBar extends BasicCPCLArg<CBar> {
    /**
     * Location of the barcode
     */
    private int x;
    private int y;
    /**
     * Barcode content
     */
    private String content;
    /**
     * Decrease the width of the fine line and reduce the density of the label
     */
    private int lineWidth;
    /**
     * The height of the barcode
     */
    private int height;

    /**
     * Barcode type
     * If the builder leaves these unset, the barcode is CODE128 with no rotation.
     */
    @Builder.Default
    private CodeType codeType = CodeType.CODE128;
    /**
     * Barcode rotation angle
     */
    @Builder.Default
    private CodeRotation codeRotation = CodeRotation.ROTATION_0;

    @Override
    public CommandClause clause() {
        // The clause fields are, in order: rotation, type, lineWidth minus one, fixed ratio 2,
        // height, x, y and content. A lineWidth of 3 is sent as 2, and 0 is sent as -1.
        return CPCLCommand.with(header())
                .append(TextAppendat.create(codeRotation.getRotation()))
                .append(codeType.getType())
                .append(lineWidth - 1)
                .append(2)//bar ratio
                .append(height)
                .append(x)
                .append(y)
                .append(content)
                .clause();
    }

    /**
     * The header is empty, so the rotation value comes first in the clause.
     * The header is empty, so the clause begins with the rotation token. The fields follow in a
     * fixed order: type, width, the constant 2, height, x, y, content.
     */
    @Override
    public String header() {
        return "";
    }

}
