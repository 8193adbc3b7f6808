/*
 * Parameterless binary query for the printer's live status, sent as a fixed header.
 * CompatibleInkJet.state builds it.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * 外置墨机-查询打印机状态(binary)
 */
public class IState extends OnlyBinaryHeaderArg<IState> {

    //本指令用于查询打印机实时状态
    @Override
    public byte[] header() {
        return new byte[]{0x1b, 0x21, 0x3f, 0x0d, 0x0a};
    }

    @Builder
    IState() {

    }
}
