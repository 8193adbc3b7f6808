/*
 * Requests the printer name with a three-byte binary clause. It shares its first two bytes with
 * EModel and EVersion and differs only in the last.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 获取打印机名
 * ESC/POS GS I 67: transmit the printer name
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EName extends BasicESCArg<EName> {

    @Override
    public byte[] header() {
        return new byte[]{29, 73, 67};
    }

    @Override
    public CommandClause clause() {
        // Nothing is appended after the header.
        return BinaryCommand.with(header()).clause();
    }

}
