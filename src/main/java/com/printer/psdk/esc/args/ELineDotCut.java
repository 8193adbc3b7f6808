package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.BinaryCommand;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 走纸到切刀位置并切纸
 * ESC/POS GS V 65 0: feed paper to the cutting position, then full cut
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class ELineDotCut extends BasicESCArg<ELineDotCut> {

    @Override
    public byte[] header() {
        // 65 selects the feed-then-cut form. The last byte 0 adds no extra feed beyond the cutter
        // position.
        return new byte[]{29, 86, 65, 0};
    }

    @Override
    public CommandClause clause() {
        return BinaryCommand.with(header()).clause();
    }

}
