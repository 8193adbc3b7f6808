/*
 * Sends the position command as a one-byte binary clause with nothing after it, so every instance
 * produces the same single byte.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 获取位置
 * The position command, the same byte as the QR285A EPosition (FF)
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EPosition extends BasicESCArg<EPosition> {

    @Override
    public byte[] header() {
        // A new one-element array is made on each call, so the caller may change it freely.
        return new byte[]{0x0C};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
