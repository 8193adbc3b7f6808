/*
 * Parameterless query whose fixed binary header asks for ink cartridge details.
 * CompatibleInkJet.inkBoxInfo builds it through its builder.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * 外置墨机-查询墨盒信息(binary)
 */
public class IInkBoxInfo extends OnlyBinaryHeaderArg<IInkBoxInfo> {
    // 本指令用于查询墨盒相关信息,如墨盒颜色,墨盒容量和剩余墨量等
    @Override
    public byte[] header() {
        return new byte[]{0x49, 0x4e, 0x4b, 0x3f, 0x0d, 0x0a};
    }

    @Builder
    IInkBoxInfo() {

    }
}
