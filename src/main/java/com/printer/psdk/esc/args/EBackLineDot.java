package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 行减少像素点
 * ESC/POS ESC K n: print and reverse feed n dots
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EBackLineDot extends BasicESCArg<EBackLineDot> {

    /**
     * Dot count appended after the header as one byte, with no range check.
     */
    private int dot;

    @Override
    public byte[] header() {
        // 27, 75 is ESC K in decimal. The dot count is the only parameter byte, so 24 reverses 24
        // dots.
        return new byte[]{27, 75};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).append(dot).clause();
    }

}
