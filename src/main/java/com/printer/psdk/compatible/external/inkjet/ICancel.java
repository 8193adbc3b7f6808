/*
 * Text command with no parameters whose whole payload is the header word. CompatibleInkJet.cancel
 * creates it through the builder.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

/**
 * 外置墨机-取消打印(text)
 */
public class ICancel extends OnlyTextHeaderArg<ICancel> {

    // 本指令用于取消打印机打印任务
    @Override
    public String header() {
        return "CANCEL";
    }

    @Builder
    ICancel() {

    }
}
