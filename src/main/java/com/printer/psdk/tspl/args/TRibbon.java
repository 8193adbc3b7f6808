/*
 * Builds the TSPL SET RIBBON clause that switches between thermal-transfer printing (ribbon on)
 * and direct-thermal printing (ribbon off).
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * SET RIBBON ON | SET RIBBON OFF\r\n
 *
 * 碳带开关：开为热转印，关为热敏。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TRibbon extends BasicTSPLArg<TRibbon> {

    /**
     * true: ON, false: OFF
     */
    private boolean enable;

    @Override
    public String header() {
        return "SET RIBBON";
    }

    @Override
    public CommandClause clause() {
        // enable true appends ON and false appends OFF after the two-word keyword, so no number is
        // ever sent.
        return TSPLCommand.with(header()).append(enable ? "ON" : "OFF").clause();
    }
}
