package com.galnotra.psdk.canvas.conversion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.common.BitMatrix;

/**
 * 画板: draws the options in black on the page canvas, coordinates in dots from the top left.
 */
public class FCFastAndroidCanvas {

    /**
     * All drawing goes into this canvas, which backs the page bitmap.
     */
    private final Canvas canvas;

    private FCFastAndroidCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public static FCFastAndroidCanvas with(Canvas canvas) {
        return new FCFastAndroidCanvas(canvas);
    }

    /**
     * Every mark is black. A stroke width of 0 is Android's hairline, one pixel wide whatever the
     * scale.
     */
    private static Paint paint(int width, Paint.Style style) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        return paint;
    }

    //画直线
    public void drawLine(int beginX, int beginY, int endX, int endY, int width) {
        canvas.drawLine(beginX, beginY, endX, endY, paint(width, Paint.Style.STROKE));
    }

    /**
     * 画虚线: dashes three line widths long with gaps of two.
     */
    public void drawDashedLine(int beginX, int beginY, int endX, int endY, int width) {
        Paint paint = paint(width, Paint.Style.STROKE);
        // Width 0 would give zero-length dashes, so the unit is at least 1. For example, width 4
        // gives 12 dots on and 8 off.
        int unit = Math.max(width, 1);
        paint.setPathEffect(new DashPathEffect(new float[]{unit * 3, unit * 2}, 0));
        canvas.drawLine(beginX, beginY, endX, endY, paint);
    }

    //画矩形边框
    public void drawRect(int left, int top, int right, int bottom, int width) {
        canvas.drawRect(left, top, right, bottom, paint(width, Paint.Style.STROKE));
    }

    /**
     * 画文本: (x, y) is the top left of the text, size its height in dots.
     */
    public void drawText(int x, int y, String text, int size, boolean bold) {
        Paint paint = paint(0, Paint.Style.FILL);
        paint.setTextSize(size);
        paint.setFakeBoldText(bold);
        // Canvas.drawText takes the baseline, and ascent is negative. Subtracting it moves the
        // baseline down so the text top sits at y. For example, ascent -22 with y 10 gives
        // baseline 32.
        canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
    }

    //画图片, scaled to width x height
    public void drawBitmap(int x, int y, Bitmap bitmap, int width, int height) {
        // A null source rect stretches the whole bitmap into the destination rect.
        canvas.drawBitmap(bitmap, null, new Rect(x, y, x + width, y + height), null);
    }

    /**
     * 画条码/二维码: the matrix's set modules in black, the others leave the page as it is.
     */
    public void drawMatrix(int x, int y, BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // One int per module. For example, a 200x200 matrix takes 40,000 ints.
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Unset modules are transparent, so the white page and any marks under them show
                // through.
                pixels[row * w + col] = matrix.get(col, row) ? Color.BLACK : Color.TRANSPARENT;
            }
        }
        // The matrix is drawn unscaled at (x, y), one matrix cell per page dot.
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(bitmap, x, y, null);
    }
}
