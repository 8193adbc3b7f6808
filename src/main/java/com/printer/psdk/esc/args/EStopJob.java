package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 停止打印
 * ESC/POS DLE DC4 8: clear the receive and print buffers, which stops the job
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EStopJob extends BasicESCArg<EStopJob> {

    @Override
    public byte[] header() {
        // A new array per call; all ten bytes go out as one binary clause, with nothing appended.
        return new byte[]{16, 20, 8, 1, 3, 20, 1, 6, 2, 8};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
