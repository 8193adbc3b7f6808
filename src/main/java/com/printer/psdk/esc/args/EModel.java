/*
 * Requests the model ID as a three-byte binary clause. It uses an ESC/POS header instead of the 10
 * FF private header of the other queries here.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 获取型号
 * ESC/POS GS I 1: transmit the printer model ID
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EModel extends BasicESCArg<EModel> {

    @Override
    public byte[] header() {
        // Every value fits a signed byte, so no casts are needed.
        return new byte[]{29, 73, 1};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
