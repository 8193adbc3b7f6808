/*
 * Builds the TSPL PRINT clause, which prints the buffered label as one set of the configured
 * number of copies; clause() starts from header() and appends the fixed set count 1 before copies,
 * so copies 2 gives PRINT 1,2.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 命令格式：
 * PRINT 1,copies\r\n
 *
 * 官方描述：打印缓冲区中的标签；1 组，每组 copies 份。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
public class TPrint extends BasicTSPLArg<TPrint> {

    /**
     * 每张标签打印的份数
     */
    private int copies;

    @Override
    public String header() {
        return "PRINT";
    }

    @Override
    public CommandClause clause() {
        return TSPLCommand.with(header()).append(1).append(copies).clause();
    }
}
