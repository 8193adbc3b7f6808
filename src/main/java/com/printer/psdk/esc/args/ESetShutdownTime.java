package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置关机时间
 * The printer's private command, {@code 10 FF 52 02}: ESC/POS has no such command.
 * The time code follows the header as one byte.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ESetShutdownTime extends BasicESCArg<ESetShutdownTime> {

    /**
     * Time code appended after the header as one byte, with no range check.
     */
    private int time;

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, 0x52, 0x02};
    }

    @Override
    public CommandClause clause() {
        // For example, a time code of 3 gives 10 FF 52 02 03. This class gives no meaning to the
        // code and only passes it on.
        return BinaryCommand.with(header()).append(time).clause();
    }

}
