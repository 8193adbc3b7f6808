package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * Underlined text for the text commands after it
 *
 * UNDERLINE ON / UNDERLINE OFF
 */
@Builder
@Data
public class CUnderLine extends BasicCPCLArg<CUnderLine> {
    private boolean underline;

    @Override
    public String header() {
        return "UNDERLINE";
    }

    @Override
    public CommandClause clause() {
        // The flag always maps to ON or OFF, so false sends UNDERLINE OFF rather than nothing.
        return CPCLCommand.with(header())
                .append(underline ? "ON" : "OFF")
                .clause();
    }
}
