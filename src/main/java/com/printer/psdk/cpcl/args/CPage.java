package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CPage extends BasicCPCLArg<CPage> {
    /**
     * The header is empty, so this arg adds nothing itself; the page is only the height and width
     * args around it.
     */
    @Override public String header() {
        return "";
    }

    @Override public CommandClause clause() {
        // the page is framed by the height header before and the width command after
        super.prepend(CPageHeight.builder().pageHeight(height).build());
        // These are added when clause() runs, not when the arg is built.
        super.append(CPageWidth.builder().pageWidth(width).build());
        return CPCLCommand.with(header()).clause();
    }

    private int height;
    private int width;
}
