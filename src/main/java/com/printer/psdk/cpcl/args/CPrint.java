package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * PRINT: ends the label and prints it
 */
@Builder
@Data
public class CPrint extends BasicCPCLArg<CPrint> {
    /**
     * The printer's private command 10 FF 50 F2: print the page turned horizontally; PRINT follows
     * it.
     */
    private static final byte[] HORIZONTAL = {0x10, (byte) 0xFF, 0x50, (byte) 0xF2};

    /**
     * Without a mode, only the plain PRINT line is sent.
     */
    @Builder.Default
    private Mode mode = Mode.NORMAL;

    @Override
    public String header() {
        return "PRINT";
    }

    @Override
    public CommandClause clause() {
        CommandClause print = CPCLCommand.with(header()).clause();
        // Any mode other than HORIZONTAL returns the bare PRINT clause unchanged.
        if (mode != Mode.HORIZONTAL) {
            return print;
        }
        // Order matters here: the four private bytes go first and PRINT second, joined into one
        // raw byte block.
        byte[] command = Commander.make()
                .push(HORIZONTAL, false)
                .push(print, false)
                .command()
                .binary();
        // Raw carries the non-text bytes inside the clause as they are.
        return Raw.builder().command(command).build().clause();
    }

    public enum Mode {
        /**
         * the page as it is laid out
         */
        NORMAL,
        /**
         * the page turned horizontally
         */
        HORIZONTAL,
    }
}
