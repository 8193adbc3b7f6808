/*
 * Renders the print density as a TSPL DENSITY line.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * DENSITY density\r\n
 *
 * 打印浓度，0 到 15
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TDensity extends BasicTSPLArg<TDensity> {

    /**
     * 打印浓度，0 到 15
     */
    private int density;

    @Override
    public String header() {
        return "DENSITY";
    }

    @Override
    public CommandClause clause() {
        // The value is written as given; for example, density=8 gives DENSITY 8.
        return TSPLCommand.with(header()).append(density).clause();
    }
}
