/*
 * Builds the TSPL SET TEAR clause that turns tear-off mode on or off.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * SET TEAR ON | SET TEAR OFF\r\n
 *
 * 撕纸模式开关。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TTear extends BasicTSPLArg<TTear> {

    /**
     * true: ON, false: OFF
     */
    private boolean tear;

    @Override
    public String header() {
        return "SET TEAR";
    }

    @Override
    public CommandClause clause() {
        // tear true appends ON and false appends OFF after the two-word keyword from header(), for
        // example SET TEAR ON.
        return TSPLCommand.with(header()).append(tear ? "ON" : "OFF").clause();
    }
}
