/*
 * ESC argument built with a Lombok builder that holds a dot count. Its clause is a fixed two-byte
 * header with the dot value appended through BinaryCommand.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ELineDot extends BasicESCArg<ELineDot> {

    private int dot;


    @Override
    public byte[] header() {
        return new byte[]{27, 74};
    }

    @Override
    public CommandClause clause() {
        // How the int becomes bytes is decided by BinaryCommand.append, so the range of dot is not
        // checked here.
        return BinaryCommand.with(header()).append(dot).clause();
    }

}
