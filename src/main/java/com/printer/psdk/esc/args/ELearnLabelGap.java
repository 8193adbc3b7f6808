/*
 * Sends the command that makes the printer learn the label paper and its gaps. The clause is the
 * four header bytes and takes no parameters.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 学习纸张
 * The printer's private command, {@code 10 FF 52 03}: ESC/POS has no such command.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ELearnLabelGap extends BasicESCArg<ELearnLabelGap> {

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, 0x52, 0x03};
    }

    @Override
    public CommandClause clause() {
        // BinaryCommand copies the header, so the clause's bytes are separate from the array that
        // header() returned.
        return BinaryCommand.with(header()).clause();
    }

}
