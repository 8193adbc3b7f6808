package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * Bold text for the text commands after it
 *
 * SETBOLD 1 turns bold on, SETBOLD 0 turns it off
 */
@Builder
@Data
public class CBold extends BasicCPCLArg<CBold> {
    /**
     * A builder that leaves this unset sends SETBOLD 0, which turns bold off.
     */
    private boolean bold;

    @Override
    public String header() {
        return "SETBOLD";
    }

    @Override
    public CommandClause clause() {
        return CPCLCommand.with(header())
                .append(bold ? 1 : 0)
                .clause();
    }
}
