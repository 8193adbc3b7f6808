/*
 * Turns the cutter switch into a TSPL SET CUTTER line.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * SET CUTTER BATCH | SET CUTTER OFF\r\n
 *
 * 切刀开关：开时每个打印任务结束后切纸。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TCut extends BasicTSPLArg<TCut> {

    /**
     * true: BATCH, false: OFF
     */
    private boolean enable;

    @Override
    public String header() {
        // The header already contains a space; the value follows after the header separator.
        return "SET CUTTER";
    }

    @Override
    public CommandClause clause() {
        // For example, enable=true gives SET CUTTER BATCH.
        return TSPLCommand.with(header()).append(enable ? "BATCH" : "OFF").clause();
    }
}
