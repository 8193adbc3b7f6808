/*
 * Emits the full-cut command as a three-byte binary clause. Nothing is appended after the header,
 * so every instance produces the same bytes.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 切纸
 * ESC/POS GS V 0: full cut
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ECut extends BasicESCArg<ECut> {

    @Override
    public byte[] header() {
        return new byte[]{29, 86, 0};
    }

    @Override
    public CommandClause clause() {
        // BinaryCommand copies the header into its own buffer before the clause is made.
        return BinaryCommand.with(header()).clause();
    }

}
