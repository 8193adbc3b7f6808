/*
 * Text command that starts printing: the header, a fixed first argument, then the copy count.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 外置墨机-开始打印(text)
 */
@Data
@Builder
@ToString
public class IPrint extends BasicInkJetArg<IPrint> {

    private int copies;

    // 本指令用于开始下一个本地打印任务
    @Override
    public String header() {
        return "PRINT";
    }

    @Override
    public CommandClause clause() {

        // The fixed "1" always comes before copies, so print(3) produces PRINT with arguments 1
        // and 3.
        TSPLCommand tsplCommand = TSPLCommand.with(header()).append("1");
        tsplCommand = tsplCommand.append(copies);

        return tsplCommand.clause();
    }
}
