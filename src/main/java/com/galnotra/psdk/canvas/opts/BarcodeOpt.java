/*
 * Encodes content as a Code 128 bar matrix with ZXing and hands it to the canvas, which paints the
 * set modules black at (x, y). Encoding failures are rethrown as FcBoxDrawException.
 */
package com.galnotra.psdk.canvas.opts;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;

import com.galnotra.psdk.canvas.conversion.FCFastAndroidCanvas;
import com.galnotra.psdk.canvas.conversion.ICompatibleFCBoxOptDrawer;
import com.galnotra.psdk.canvas.types.BasicOptTypes;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;

import lombok.Builder;
import lombok.ToString;

/**
 * 条形码 (Code 128), its bars filling width x height from (x, y).
 */
@Builder
@ToString
public class BarcodeOpt extends BasicOptTypes implements ICompatibleFCBoxOptDrawer {
    private int x;

    private int y;

    private int width;

    private int height;

    private String content;

    @Override
    public void draw(FCFastAndroidCanvas ffac) throws FcBoxDrawException {
        BitMatrix matrix;
        try {
            // ZXing returns a matrix at least width x height, and MARGIN 0 keeps it from adding a
            // quiet zone around the bars.
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height,
                    Collections.singletonMap(EncodeHintType.MARGIN, 0));
        } catch (WriterException | IllegalArgumentException e) {
            // IllegalArgumentException is caught as well, because ZXing throws it for content Code
            // 128 cannot hold, such as an empty string, so callers handle one checked exception.
            throw new FcBoxDrawException("barcode cannot encode: " + content, e);
        }
        ffac.drawMatrix(x, y, matrix);
    }
}
