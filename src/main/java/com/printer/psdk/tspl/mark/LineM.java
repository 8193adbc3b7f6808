/*
 * Numeric LINE style codes: 0 is a solid line, 1 is the first dotted style.
 */
package com.printer.psdk.tspl.mark;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * LINE 的线条类型
 */
@Getter
@AllArgsConstructor
public enum LineM {
    /**
     * 实线
     */
    SOLID_LINE(0),
    /**
     * 虚线（样式 1）
     */
    DOTTED_LINE_M1(1),
    ;

    private final int line;
}
