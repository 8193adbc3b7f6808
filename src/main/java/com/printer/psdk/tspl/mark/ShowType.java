/*
 * Numeric READABLE value for BARCODE; its one constant, 0, prints no readable text.
 */
package com.printer.psdk.tspl.mark;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * BARCODE 的 READABLE 参数：条码下方是否打印可读字符
 */
@Getter
@AllArgsConstructor
public enum ShowType {
    /**
     * 不打印可读字符
     */
    NO_SHOW(0),
    ;

    private final int showType;
}
