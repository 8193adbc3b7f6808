package com.printer.psdk.imagep.common.types;

import com.printer.psdk.imagep.common.thr.ImagepException;

/**
 * 源图片: a platform image the processors read pixel by pixel.
 */
public interface ISourceImage {

    /**
     * Processors loop x from 0 to width - 1 and y from 0 to height - 1, so pixel must accept that
     * whole range.
     */
    int getWidth();

    int getHeight();

    /**
     * Packed ARGB, with x as the column and y as the row. The value 0xFFFFFFFF is opaque white.
     */
    int pixel(int x, int y);

    /**
     * Sets the packed ARGB colour of one pixel; only images returned by {@link #copy()} take it.
     */
    void setPixel(int x, int y, int color);

    /**
     * A changeable copy of the same kind and size, so a processor never alters its input.
     */
    ISourceImage copy();

    /**
     * The image encoded as PNG.
     */
    byte[] bytes() throws ImagepException;
}
