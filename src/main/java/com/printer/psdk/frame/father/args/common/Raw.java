package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.command.print.CommandClause;
import lombok.Builder;
import lombok.Getter;

/**
 * Bytes sent to the printer as they are, with no newline after them.
 */
@Getter
@Builder
public class Raw extends EasyArg<byte[]> {

    private final byte[] command;

    @Override
    public byte[] header() {
        return command;
    }

    @Override
    public boolean newline() {
        return false;
    }

    @Override
    public CommandClause clause() {
        // The array is not copied, so changing it before the command is built changes what is
        // sent.
        return CommandClause.binary(command);
    }
}
