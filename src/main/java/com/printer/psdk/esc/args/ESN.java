/*
 * Asks for the device serial number with a fixed four-byte binary clause. The class has no fields,
 * so nothing is appended.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 获取设备序列号
 * The serial number query, the same bytes as the CPCL CSN
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ESN extends BasicESCArg<ESN> {

    @Override
    public byte[] header() {
        // Three of the four values exceed 127, so each needs a byte cast, which keeps its bit
        // pattern.
        return new byte[]{0x10, (byte) 0xFF, (byte) 0xEF, (byte) 0xF2};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
