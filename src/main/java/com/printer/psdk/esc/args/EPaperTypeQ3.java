package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置纸张类型(Q3)
 * The printer's private command, {@code 10 FF 52 05}: ESC/POS has no such command.
 * The paper type follows the header as one byte.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EPaperTypeQ3 extends BasicESCArg<EPaperTypeQ3> {

    /**
     * Paper type code appended after the header as one byte.
     */
    private int type;

    @Override
    public byte[] header() {
        // Same layout as EPaperType but with code 05. The matching query is EGetPaperTypeQ3, which
        // uses 51 05.
        return new byte[]{0x10, (byte) 0xFF, 0x52, 0x05};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).append(type).clause();
    }

}
