/*
 * Builds the TSPL SPEED clause that sets print speed in inches per second; clause() appends the
 * speed integer after the keyword from header(), so 4 gives SPEED 4.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * SPEED speed\r\n
 *
 * 打印速度，英寸/秒
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TSpeed extends BasicTSPLArg<TSpeed> {

    /**
     * 打印速度，英寸/秒
     */
    private int speed;

    @Override
    public String header() {
        return "SPEED";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header()).append(speed).clause();
    }
}
