/*
 * Adapts an Android Bitmap to the image interface the processors use. Size, pixel reads and pixel
 * writes go straight to the wrapped bitmap.
 */
package com.printer.psdk.imagep.android;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imagep.common.types.ISourceImage;

/**
 * An Android Bitmap as a source image.
 */
public class AndroidSourceImage implements ISourceImage {

    private final Bitmap bitmap;

    private AndroidSourceImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static AndroidSourceImage of(Bitmap bitmap) {
        return new AndroidSourceImage(bitmap);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int pixel(int x, int y) {
        // Bitmap.getPixel returns packed ARGB, the format the interface expects.
        return bitmap.getPixel(x, y);
    }

    @Override
    public void setPixel(int x, int y, int color) {
        bitmap.setPixel(x, y, color);
    }

    @Override
    public ISourceImage copy() {
        // Copies the bitmap as mutable ARGB_8888, so setPixel works on the copy even when the
        // source bitmap is immutable or in another format; the source bitmap is left unchanged.
        return new AndroidSourceImage(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    @Override
    public byte[] bytes() {
        return AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(bitmap);
    }
}
