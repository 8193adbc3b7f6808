/*
 * Emits the page-start clause: the fixed header text, then pageHeight, then a constant 1, so a
 * pageHeight of 400 yields header, 400, 1.
 */
package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CPageHeight extends BasicCPCLArg<CPageHeight> {
    @Override public String header() {
        return "! 0 200 200";
    }

    @Override public CommandClause clause() {
        return CPCLCommand.with(header()).append(pageHeight).append(1).clause();
    }

    private int pageHeight;
}
