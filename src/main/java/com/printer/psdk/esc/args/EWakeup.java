package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * WakeUp 命令
 * The printer's private command, {@code 10 FF 52 06}: ESC/POS has no such command.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EWakeup extends BasicESCArg<EWakeup> {

    @Override
    public byte[] header() {
        // 0xFF is outside byte's range and needs the cast; it is stored as -1.
        return new byte[]{0x10, (byte) 0xFF, 0x52, 0x06};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
