/*
 * Builds a CPCL line clause: LINE is the header for solid lines and LPLINE otherwise, followed by
 * start X, start Y, end X, end Y, then line width.
 */
package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.basic.BasicLineArg;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CLine extends BasicCPCLArg<CLine> implements BasicLineArg<String> {
    private int lineWidth;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    /**
     * The builder sets this to true when left unset, so lines are solid unless turned off.
     */
    @Builder.Default private boolean isSolidLine = true;


    @Override public String header() {
        return isSolidLine ? "LINE" : "LPLINE";
    }

    @Override public CommandClause clause() {
        return CPCLCommand.with(header()).append(startX).append(startY).append(endX).append(endY).append(lineWidth).clause();
    }
}
