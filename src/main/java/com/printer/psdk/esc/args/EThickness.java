package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 设置浓度
 * ESC/POS GS ( K pL pH 49 m: select the print density; m is the thickness
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class EThickness extends BasicESCArg<EThickness> {

    /**
     * Density appended after the header as one byte, with no range check.
     */
    private int thickness;

    @Override
    public byte[] header() {
        return new byte[]{29, 40, 75, 2, 0, 49};
    }

    @Override
    public CommandClause clause() {
        // Only the low eight bits of thickness are written, so 256 goes out as 0 and -1 as 255.
        return BinaryCommand.with(header()).append(thickness).clause();
    }

}
