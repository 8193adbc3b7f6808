/*
 * Parameterless query that sends only a fixed binary header. CompatibleInkJet creates it with
 * builder().build().
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.args.common.OnlyBinaryHeaderArg;
import lombok.Builder;

/**
 * 外置墨机-查询电池电量(binary)
 */
public class IBatteryVolume extends OnlyBinaryHeaderArg<IBatteryVolume> {

    // 本指令用于查询机器内电池的电量
    @Override
    public byte[] header() {
        return new byte[]{0x42, 0x41, 0x54, 0x54, 0x45, 0x52, 0x59, 0x3f, 0x0d, 0x0a};
    }

    @Builder
    IBatteryVolume() {

    }
}
