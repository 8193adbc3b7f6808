/*
 * Sends the offline-status query as a three-byte binary clause that never varies, because the
 * class has no fields to append.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 获取脱机状态
 * The status query, the same bytes as the CPCL CStatus
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EState extends BasicESCArg<EState> {

    @Override
    public byte[] header() {
        // All three values fit a signed byte, so no casts are needed.
        return new byte[]{0x10, 0x04, 0x05};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
