/*
 * Requests the firmware version as a fixed three-byte binary clause. EModel and EName share its
 * first two bytes and differ only in the last.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 获取软件版本
 * ESC/POS GS I 65: transmit the firmware version
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EVersion extends BasicESCArg<EVersion> {

    @Override
    public byte[] header() {
        return new byte[]{29, 73, 65};
    }

    @Override
    public CommandClause clause() {
        // BinaryCommand copies these bytes, so the returned clause does not share header()'s
        // array.
        return BinaryCommand.with(header()).clause();
    }

}
