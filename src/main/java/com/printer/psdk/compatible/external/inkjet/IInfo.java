/*
 * Parameterless query sent as a fixed binary header that asks for hardware and software version
 * details. CompatibleInkJet.info builds it.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * 外置墨机-查询打印机信息(binary)
 */
public class IInfo extends OnlyBinaryHeaderArg<IInfo> {

    //本指令用于查询打印机硬件版本,软件版本等信息
    @Override
    public byte[] header() {
        return new byte[]{0x43, 0x4f, 0x4e, 0x46, 0x49, 0x47, 0x3f, 0x0d, 0x0a};
    }

    @Builder
    IInfo() {

    }
}
