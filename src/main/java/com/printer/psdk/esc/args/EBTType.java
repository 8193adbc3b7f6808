/*
 * Sends the set-Bluetooth-type command as one fixed four-byte binary clause. The class has no
 * fields, so every instance sends the same bytes.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置蓝牙类型
 * The printer's private command, {@code 10 FF 52 07}: ESC/POS has no such command.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EBTType extends BasicESCArg<EBTType> {

    @Override
    public byte[] header() {
        // The cast is required because 0xFF exceeds Java's signed byte range. It keeps the same
        // bit pattern, so the byte still goes out as 0xFF.
        return new byte[]{0x10, (byte) 0xFF, 0x52, 0x07};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
