/*
 * Builds the TSPL SHIFT clause that moves printing vertically by the single shift value, in dots.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * SHIFT shift\r\n
 *
 * 纵向偏移，单位为点，可为负
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TShift extends BasicTSPLArg<TShift> {

    /**
     * 纵向偏移，单位为点，可为负
     */
    private int shift;

    @Override
    public String header() {
        return "SHIFT";
    }

    @Override
    public CommandClause clause() {
        // shift goes out unchanged with its sign, so -8 gives SHIFT -8.
        return TSPLCommand.with(header()).append(shift).clause();
    }
}
