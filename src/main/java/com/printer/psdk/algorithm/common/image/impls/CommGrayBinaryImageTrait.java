/*
 * Decoded image whose size and packed RGB pixels convert reads.
 */
package com.printer.psdk.algorithm.common.image.impls;

public interface CommGrayBinaryImageTrait {

    int imageWidth();

    int imageHeight();

    int pixel(int x, int y);
}
