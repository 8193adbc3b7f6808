/*
 * Fixed table of CPCL font settings, where each constant bundles two scale factors, a family
 * number, a size number and a height, read through getters.
 */
package com.printer.psdk.cpcl.mark;

/**
 * mark of CPCL font size
 *
 */
public enum Font {

    TSS16(1, 1, 55, 0, 16),

    TSS20(1, 1, 6, 1, 20),

    TSS20_MAX1(2, 2, 6, 1, 40),

    TSS24(1, 1, 24, 0, 24),

    TSS32(1, 1, 4, 0, 32),

    TSS24_MAX1(2, 2, 24, 0, 48),

    TSS32_MAX1(2, 2, 4, 0, 64),

    TSS24_MAX2(3, 3, 24, 0, 72),

    TSS32_MAX2(3, 3, 4, 0, 96),

    TSS28_MAX1(1, 1, 7, 3, 56),

    ;

    private final int ex;
    private final int ey;
    private final int family;
    /**
     * Grows with ex and ey: TSS24 (1,1) has height 24, TSS24_MAX2 (3,3) has 72.
     */
    private final int height;
    private final int size;

    /**
     * Parameter order puts size before height, so each constant's fourth value is size and fifth
     * is height.
     */
    Font(int ex, int ey, int family, int size, int height) {
        this.ex = ex;
        this.ey = ey;
        this.family = family;
        this.size = size;
        this.height = height;
    }

    public int getEx() {
        return ex;
    }

    public int getEy() {
        return ey;
    }

    public int getFamily() {
        return family;
    }

    public int getSize() {
        return size;
    }

    public int getHeight() {
        return height;
    }
}
