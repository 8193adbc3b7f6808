package com.printer.psdk.compatible.external.inkjet.mark;

/**
 * 图片处理模式(与TSPL BITMAP的模式相同)
 */
public enum ImageMode {
    /**
     * 覆盖
     */
    OVERWRITE(0),

    /**
     * 或
     */
    OR(1),

    /**
     * 异或
     */
    XOR(2);

    /**
     * The code written in the BITMAP command's mode field.
     */
    private final int mode;

    ImageMode(int mode) {
        this.mode = mode;
    }

    /**
     * The codes are fixed in the declarations, so reordering the constants does not change what is
     * sent.
     */
    public int getMode() {
        return mode;
    }
}
