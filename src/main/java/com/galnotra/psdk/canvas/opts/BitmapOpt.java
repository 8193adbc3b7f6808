/*
 * Holds a bitmap with its target box, and when drawn has the canvas scale the whole bitmap into
 * the width x height rectangle whose top left is (x, y).
 */
package com.galnotra.psdk.canvas.opts;

import android.graphics.Bitmap;

import com.galnotra.psdk.canvas.conversion.FCFastAndroidCanvas;
import com.galnotra.psdk.canvas.conversion.ICompatibleFCBoxOptDrawer;
import com.galnotra.psdk.canvas.types.BasicOptTypes;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;

import lombok.Builder;
import lombok.ToString;

/**
 * 图片, scaled to width x height with its top left at (x, y).
 */
@Builder
@ToString
public class BitmapOpt extends BasicOptTypes implements ICompatibleFCBoxOptDrawer {
    private int x;

    private int y;

    private int width;

    private int height;

    private Bitmap bitmap;

    @Override
    public void draw(FCFastAndroidCanvas ffac) throws FcBoxDrawException {
        // The bitmap is stretched to the box, so a ratio unlike its own distorts it.
        ffac.drawBitmap(x, y, bitmap, width, height);
    }
}
