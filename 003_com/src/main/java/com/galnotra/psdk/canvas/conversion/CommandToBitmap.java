package com.galnotra.psdk.canvas.conversion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galnotra.psdk.canvas.mark.CorrectLevel;
import com.galnotra.psdk.canvas.mark.Line;
import com.galnotra.psdk.canvas.opts.BarcodeOpt;
import com.galnotra.psdk.canvas.opts.BitmapOpt;
import com.galnotra.psdk.canvas.opts.DashedOpt;
import com.galnotra.psdk.canvas.opts.FCLineOpt;
import com.galnotra.psdk.canvas.opts.FCRectOpt;
import com.galnotra.psdk.canvas.opts.FCTextOpt;
import com.galnotra.psdk.canvas.opts.QRCodeOpt;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;
import com.printer.psdk.imagep.android.AndroidSourceImage;

/**
 * Renders page commands onto an in-memory bitmap so a page can be shown before printing. setPage
 * must be called before any draw method, because the canvas is only created there.
 */
public class CommandToBitmap {
    private FCFastAndroidCanvas ffac;
    // 页面图像
    private AndroidSourceImage bitmap;

    /**
     * 返回展示用的图像
     */
    public RenderedImage render() {
        // Before setPage has run there is no page, so callers get null rather than an empty image.
        if (bitmap == null) {
            return null;
        }
        return new RenderedImage(bitmap.getWidth(), bitmap.getHeight(), bitmap);
    }

    public void setPage(int w, int h) {
        Paint mPaint = new Paint();
        // ARGB_8888 gives every pixel full colour and alpha, so the page uses 4 bytes per pixel.
        // For example, 384x240 takes 368,640 bytes.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap = AndroidSourceImage.of(b);
        //创建画布
        Canvas mCanvas = new Canvas(b);
        // Without this fill the new bitmap would be transparent, and black marks would not show on
        // it as they would on paper.
        mCanvas.drawColor(Color.WHITE);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(8);
        // Every later draw call goes through this canvas. Calling setPage again starts a new blank
        // page, and the earlier bitmap is no longer returned.
        ffac = FCFastAndroidCanvas.with(mCanvas);
    }

    public void drawLine(int startX, int startY, int endX, int endY, int width, Line line) throws FcBoxDrawException {
        // Only SOLID_LINE draws a solid line. Any other Line value, including null, draws a dashed
        // line.
        if (line == Line.SOLID_LINE) {
            FCLineOpt.builder()
                    .beginX(startX)
                    .beginY(startY)
                    .endX(endX)
                    .endY(endY)
                    .width(width)
                    .build()
                    .draw(ffac);
        } else {
            DashedOpt.builder()
                    .beginX(startX)
                    .beginY(startY)
                    .endX(endX)
                    .endY(endY)
                    .width(width)
                    .build().draw(ffac);
        }

    }

    public void drawRect(int left, int top, int right, int bottom, int width) {
        FCRectOpt.builder()
                .left(left)
                .top(top)
                .right(right)
                .bottom(bottom)
                .width(width)
        ;
    }

    public void drawText(int x, int y, String text, int font, boolean isBold) throws FcBoxDrawException {
        FCTextOpt.builder()
                .x(x)
                .y(y)
                .fontType(font)
                .isBold(isBold)
                .content(text)
                .build()
                .draw(ffac);
    }

    public void drawBarCode(int x, int y, int width, int height, String content, int type, int rotation) throws FcBoxDrawException {
        BarcodeOpt.builder()
                .x(x)
                .y(y)
                .width(height)
                .height(width)
                .content(content)
                .build()
                .draw(ffac);
    }

    public void drawQRCode(int x, int y, String content, int size, CorrectLevel correctLevel) throws FcBoxDrawException {
        QRCodeOpt.builder()
                .x(x)
                .y(y)
                .size(size)
                .correctLevel(correctLevel)
                .content(content)
                .build()
                .draw(ffac);
    }

    public void drawImage(int x, int y, Bitmap bitmap, int scaleW, int scaleH) {
        BitmapOpt.builder()
                .x(x)
                .y(y)
                .bitmap(bitmap);
    }

}
