package com.galnotra.psdk.canvas.conversion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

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
import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;

//APIS 转换成图片预览

/**
 * Renders page commands onto an in-memory bitmap so a page can be shown before printing. setPage
 * must be called before any draw method, because the canvas is only created there.
 */
public class CommandToBitmap {

    /**
     * Drawing wrapper over the canvas that backs the bitmap; it is replaced on every setPage call,
     * so draw calls before the first setPage have no canvas to draw on.
     */
    private FCFastAndroidCanvas ffac;

    // 页面图像
    /**
     * Page buffer that render reads; it stays null until setPage runs.
     */
    private Bitmap bitmap;


    //生成预览图片

    /**
     * 返回展示用的图像
     */
    public RenderedImage render() {
        // Without a page there is nothing to convert, so callers get null rather than an empty
        // image.
        // Before setPage has run there is no page, so callers get null rather than an empty image.
        if (bitmap == null)
            return null;
        // The byte form and the source bitmap are both returned, and the width and height are read
        // from the same bitmap, so they always match the converted bytes.
        byte[] image = AndroidGenericGrayBinaryImageAlgorithm
                .bitmap2Bytes(bitmap);
        return (RenderedImage
                .builder()
                .image(image)
                .width(bitmap.getWidth())
                .height(bitmap.getHeight())
                .bitmap(bitmap)
                .build());
    }

    //生成画板
    public void setPage(int pageWidth, int pageHeight) {
        // Each call allocates a fresh ARGB_8888 page and drops the earlier drawing. For example,
        // 400x240 takes 400*240*4 = 384000 bytes.
        // ARGB_8888 gives every pixel full colour and alpha, so the page uses 4 bytes per pixel.
        // For example, 384x240 takes 368,640 bytes.
        bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas mCanvas = new Canvas(bitmap);
        // A new bitmap starts fully transparent, so it is painted white first to give a white page
        // under the black marks.
        // Without this fill the new bitmap would be transparent, and black marks would not show on
        // it as they would on paper.
        mCanvas.drawColor(Color.WHITE);
        // This must run after the canvas is created, because every draw method goes through this
        // wrapper.
        // Every later draw call goes through this canvas. Calling setPage again starts a new blank
        // page, and the earlier bitmap is no longer returned.
        ffac = FCFastAndroidCanvas.with(mCanvas);
    }

    //画直线
    public void drawLine(int beginX, int beginY, int endX, int endY, int width, Line dashLine)
            throws FcBoxDrawException {
        // Only SOLID_LINE gets a solid line; any other Line value, including null, draws dashed.
        // Only SOLID_LINE draws a solid line. Any other Line value, including null, draws a dashed
        // line.
        if (dashLine == Line.SOLID_LINE) {
            FCLineOpt
                    .builder()
                    .beginX(beginX)
                    .beginY(beginY)
                    .endX(endX)
                    .endY(endY)
                    .width(width)
                    .build()
                    .draw(ffac);
        } else {
            DashedOpt
                    .builder()
                    .beginX(beginX)
                    .beginY(beginY)
                    .endX(endX)
                    .endY(endY)
                    .width(width)
                    .build()
                    .draw(ffac);
        }
    }

    //画矩形
    public void drawRect(int left, int top, int right, int bottom, int width)
            throws FcBoxDrawException {
        FCRectOpt
                .builder()
                .left(left)
                .top(top)
                .right(right)
                .bottom(bottom)
                .width(width)
                .build()
                .draw(ffac);
    }

    //画文本
    public void drawText(int x, int y, String text, int fontType, boolean bold)
            throws FcBoxDrawException {
        // Text is placed at (x, y) using the numeric fontType and the bold flag.
        FCTextOpt
                .builder()
                .x(x)
                .y(y)
                .fontType(fontType)
                .isBold(bold)
                .content(text)
                .build()
                .draw(ffac);
    }

    //画条形码
    public void drawBarCode(int x, int y, int width, int height, String content, int barcodeType, int angle)
            throws FcBoxDrawException {
        BarcodeOpt
                .builder()
                .x(x)
                .y(y)
                .width(width)
                .height(height)
                .content(content)
                .build()
                .draw(ffac);
    }

    //画二维码
    public void drawQRCode(int x, int y, String content, int type, CorrectLevel level)
            throws FcBoxDrawException {
        // The type argument is passed through as the QR code size.
        QRCodeOpt
                .builder()
                .x(x)
                .y(y)
                .size(type)
                .correctLevel(level)
                .content(content)
                .build()
                .draw(ffac);
    }

    //画图片
    public void drawImage(int x, int y, Bitmap srcOrigin, int w, int h)
            throws FcBoxDrawException {
        BitmapOpt
                .builder()
                .x(x)
                .y(y)
                .width(w)
                .height(h)
                .bitmap(srcOrigin)
                .build()
                .draw(ffac);
    }
}
