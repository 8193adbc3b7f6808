/*
 * Builds the CPCL PAGE-WIDTH command from a dot count, so pageWidth 576 is sent as PAGE-WIDTH 576.
 */
package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * PAGE-WIDTH width: the width of the label in dots
 */
@Builder
@Data
public class CPageWidth extends BasicCPCLArg<CPageWidth> {
    private int pageWidth;

    @Override
    public String header() {
        return "PAGE-WIDTH";
    }

    @Override
    public CommandClause clause() {
        // No unit is added; the printer reads the value as dots.
        return CPCLCommand.with(header()).append(pageWidth).clause();
    }
}
