/*
 * Emits a single line-feed byte as a binary clause. Implementing BasicLineArg<byte[]> lets it go
 * to callers that accept the generic line command.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.basic.BasicLineArg;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 线
 * ESC/POS LF: print and line feed
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ELine extends BasicESCArg<ELine> implements BasicLineArg<byte[]> {

    @Override
    public byte[] header() {
        // The arg holds one byte and has no count field, so several line feeds need several
        // pushes.
        return new byte[]{10};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
