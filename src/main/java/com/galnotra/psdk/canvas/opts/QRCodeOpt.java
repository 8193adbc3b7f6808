/*
 * Builds ZXing hints, encodes content as a square QR matrix and hands it to the canvas, which
 * paints the set modules black at (x, y). Encoding failures are rethrown as FcBoxDrawException.
 */
package com.galnotra.psdk.canvas.opts;

import com.galnotra.psdk.canvas.mark.CorrectLevel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import com.galnotra.psdk.canvas.conversion.FCFastAndroidCanvas;
import com.galnotra.psdk.canvas.conversion.ICompatibleFCBoxOptDrawer;
import com.galnotra.psdk.canvas.types.BasicOptTypes;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;

import lombok.Builder;
import lombok.ToString;

/**
 * 二维码, size x size dots from (x, y), without a quiet zone.
 */
@Builder
@ToString
public class QRCodeOpt extends BasicOptTypes implements ICompatibleFCBoxOptDrawer {
    private int x;

    private int y;

    private int size;

    /**
     * 纠错等级; null leaves ZXing's default, L.
     */
    private CorrectLevel correctLevel;

    private String content;

    @Override
    public void draw(FCFastAndroidCanvas ffac) throws FcBoxDrawException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // MARGIN 0 keeps ZXing from adding a quiet zone. When size is not a whole multiple of the
        // module count, the leftover dots are still split around the symbol.
        hints.put(EncodeHintType.MARGIN, 0);
        // UTF-8 lets non-Latin text such as Chinese be encoded as byte data.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (correctLevel != null)
            hints.put(EncodeHintType.ERROR_CORRECTION, correctLevel.getLevel());
        BitMatrix matrix;
        try {
            // The same size is used for both sides, because a QR symbol is square.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // Content that is empty or too long for any QR version ends up here as one checked
            // exception.
            throw new FcBoxDrawException("QR code cannot encode: " + content, e);
        }
        ffac.drawMatrix(x, y, matrix);
    }
}
