/*
 * Holds the numeric BITMAP fill-mode value; overwrite, 0, is the only one.
 */
package com.printer.psdk.tspl.mark;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * BITMAP 的图片填充模式
 */
@Getter
@AllArgsConstructor
public enum ImageMode {
    /**
     * 覆盖
     */
    OVERWRITE(0),
    ;

    private final int mode;
}
