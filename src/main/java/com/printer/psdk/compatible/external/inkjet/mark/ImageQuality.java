/*
 * Maps three image quality modes to fixed int codes 0, 1 and 2, which getQuality returns.
 */
package com.printer.psdk.compatible.external.inkjet.mark;

/**
 * 图像质量
 */
public enum ImageQuality {
    /**
     * 快
     */
    FAST(0),

    /**
     * 详细
     */
    DETAILED(1),

    /**
     * 照片
     */
    PHOTO(2);

    /**
     * Set once per constant and never changed.
     */
    private final int quality;

    ImageQuality(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }
}
