package com.galnotra.psdk.canvas.mark;

/**
 * 线条样式
 */
public enum Line {
    /**
     * 实线
     */
    SOLID_LINE,

    /**
     * 虚线
     */
    DOTTED_LINE,
}
