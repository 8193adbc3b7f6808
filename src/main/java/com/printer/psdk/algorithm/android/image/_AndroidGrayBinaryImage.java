/*
 * Adapts an Android Bitmap to the gray-binary algorithm's image trait, answering its size and
 * pixel queries straight from the bitmap.
 */
package com.printer.psdk.algorithm.android.image;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.common.image.impls.CommGrayBinaryImageTrait;

/**
 * Android Bitmap 作为灰度二值化算法的图像来源
 */
class _AndroidGrayBinaryImage implements CommGrayBinaryImageTrait {

    private final Bitmap image;

    _AndroidGrayBinaryImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public int imageWidth() {
        return image.getWidth();
    }

    @Override
    public int imageHeight() {
        return image.getHeight();
    }

    @Override
    public int pixel(int x, int y) {
        // Returns the ARGB colour int; x and y must lie inside the bitmap, or getPixel throws.
        return image.getPixel(x, y);
    }
}
