package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 纸张类型
 * The printer's private command, {@code 10 FF 52 04}: ESC/POS has no such command.
 * The paper type follows the header as one byte.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EPaperType extends BasicESCArg<EPaperType> {

    /**
     * Paper type code appended after the header as one byte.
     */
    private int type;

    @Override
    public byte[] header() {
        return new byte[]{0x10, (byte) 0xFF, 0x52, 0x04};
    }

    @Override
    public CommandClause clause() {
        // type is appended after the header with no check. For example, a type of 2 gives 10 FF 52
        // 04 02.
        return BinaryCommand.with(header()).append(type).clause();
    }

}
