package com.galnotra.psdk.canvas.types;

/**
 * 画板元素绘制失败, e.g. a barcode or QR code whose content cannot be encoded.
 */
public class FcBoxDrawException extends Exception {

    /**
     * The cause keeps the ZXing exception, so the reason the content was rejected is not lost.
     */
    public FcBoxDrawException(String message, Throwable cause) {
        super(message, cause);
    }
}
