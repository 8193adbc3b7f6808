/*
 * Parameterless text command that sends its header word alone. CompatibleInkJet.cls builds it to
 * clear print data.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;
import lombok.Builder;

/**
 * 外置墨机-清空打印数据(text)
 */
public class IClear extends OnlyTextHeaderArg<IClear> {

    @Override
    public String header() {
        return "CLS";
    }

    @Builder
    IClear() {

    }
}
