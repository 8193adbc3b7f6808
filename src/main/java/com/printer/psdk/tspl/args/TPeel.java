/*
 * Turns the peel-mode switch into a TSPL SET PEEL line.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * SET PEEL ON | SET PEEL OFF\r\n
 *
 * 剥纸模式开关。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TPeel extends BasicTSPLArg<TPeel> {

    /**
     * true: ON, false: OFF
     */
    private boolean enable;

    @Override
    public String header() {
        return "SET PEEL";
    }

    @Override
    public CommandClause clause() {
        // enable=true gives SET PEEL ON and false gives SET PEEL OFF; the value follows after the
        // header separator.
        return TSPLCommand.with(header()).append(enable ? "ON" : "OFF").clause();
    }
}
