/*
 * Maps each font size to the printer-side font file name that TSPL text commands name.
 */
package com.printer.psdk.tspl.mark;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * TSPL 简体中文点阵字体，数字为字高（点）
 */
@Getter
@AllArgsConstructor
public enum Font {
    TSS16("TSS16.BF2"),
    TSS20("TSS20.BF2"),
    TSS24("TSS24.BF2"),
    TSS28("TSS28.BF2"),
    TSS32("TSS32.BF2"),
    ;

    private final String font;
}
