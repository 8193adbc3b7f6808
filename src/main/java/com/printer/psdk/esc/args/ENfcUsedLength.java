/*
 * Queries how much NFC paper has been used, as a parameterless four-byte binary clause. Only its
 * last byte tells it apart from ENfcRestLength.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 获取NFC纸张已用长度
 * The printer's private query, {@code 10 FF 51 08}: ESC/POS has no such command.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ENfcUsedLength extends BasicESCArg<ENfcUsedLength> {

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, 0x51, 0x08};
    }

    @Override
    public CommandClause clause() {
        // Each call creates a new clause from a fresh buffer.
        return BinaryCommand.with(header()).clause();
    }

}
