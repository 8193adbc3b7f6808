package com.printer.psdk.cpcl.args;

import com.printer.psdk.cpcl.mark.CodeRotation;
import com.printer.psdk.cpcl.mark.CodeType;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CBar extends BasicCPCLArg<CBar> {
    @Override
    public String header() {
        return "";
    }

    /**
     * The header is empty, so the clause begins with the rotation token. The fields follow in a
     * fixed order: type, width, the constant 2, height, x, y, content.
     */
    @Override
    public CommandClause clause() {
        return CPCLCommand.with(header())
                .append(TextAppendat.create(codeRotation.getRotation()))
                .append(codeType.getType())
                .append(codeType.getWidth())
                .append(2)
                .append(height)
                .append(x)
                .append(y)
                .append(content)
                .clause();
    }

    private int x;
    private int y;
    private int content;
    private int lineWidth;
    private int height;
    /**
     * If the builder leaves these unset, the barcode is CODE128 with no rotation.
     */
    @Builder.Default
    private CodeType codeType = CodeType.CODE128;
    @Builder.Default
    private CodeRotation codeRotation = CodeRotation.ROTATION_0;

}
