/*
 * Builds the TSPL REFERENCE clause that moves the label's reference origin; clause() appends
 * horizontal and then vertical after the keyword from header().
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * REFERENCE x,y\r\n
 *
 * 官方描述：设置标签的参考原点，单位为点。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TReference extends BasicTSPLArg<TReference> {

    /**
     * Appended first, so it fills the x position of REFERENCE x,y, in dots.
     */
    private int horizontal;
    private int vertical;

    @Override
    public String header() {
        return "REFERENCE";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header()).append(horizontal).append(vertical).clause();
    }
}
