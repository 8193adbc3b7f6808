package com.printer.psdk.cpcl.args;

import com.printer.psdk.cpcl.mark.Font;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import lombok.Builder;
import lombok.Data;

/**
 * Magnify the text after it
 *
 * SETMAG W H, the font's width and height magnification, e.g. SETMAG 2 2 for TSS24_MAX1
 */
@Builder
@Data
public class CMag extends BasicCPCLArg<CMag> {
    /**
     * Without a font the default is TSS16, which sends SETMAG 1 1.
     */
    @Builder.Default
    private Font font = Font.TSS16;

    @Override
    public String header() {
        return "SETMAG";
    }

    @Override
    public CommandClause clause() {
        // These are the font's own magnification factors, so TSS32_MAX2 sends SETMAG 3 3.
        return CPCLCommand.with(header())
                .append(font.getEx())
                .append(font.getEy())
                .clause();
    }
}
