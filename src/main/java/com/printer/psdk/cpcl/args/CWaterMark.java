/*
 * Builds a CPCL clause made of the WAT header followed by one integer value set through the
 * builder.
 */
package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * Watermark printing instructions
 * */
@Builder
@Data
public class CWaterMark extends BasicCPCLArg<CWaterMark> {
    private int value;

    @Override
    public String header() {
        return "WAT";
    }

    @Override
    public CommandClause clause() {
        // The value is appended as given, with no range check or clamping, unlike the X clamp in
        // CBox.
        return CPCLCommand.with(header())
                .append(this.value)
                .clause();
    }
}
