package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * Print box
 *
 * BOX X0 Y0 X1 Y1 LINEWIDTH
 *
 * "X0": The top left corner of the rectangle
 * "Y0": The top left corner of the rectangle
 *
 *
 * "X1": The bottom right corner of the rectangle
 * "Y1": The bottom right corner of the rectangle
 *
 * "LINEWIDTH": The line thickness
 *
 * e.g. BOX 10 10 20 30 4
 * */
@Builder
@Data
public class CBox extends BasicCPCLArg<CBox> {
    private int lineWidth;
    private int topLeftX;
    private int topLeftY;
    private int bottomRightX;
    private int bottomRightY;

    @Override
    public String header() {
        return "BOX";
    }

    /**
     * The capped X values are written back into the fields, so getters return them after this
     * call. Y values pass through uncapped.
     */
    @Override
    public CommandClause clause() {
        // Clamp X coordinates to at most 575
        if (topLeftX>575)  topLeftX = 575;
        if (bottomRightX>575) bottomRightX = 575;
        return CPCLCommand.with(header())
                .append(topLeftX)
                .append(topLeftY)
                .append(bottomRightX)
                .append(bottomRightY)
                .append(lineWidth)
                .clause();
    }
}
