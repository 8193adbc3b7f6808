/*
 * Maps each QR error correction level of the canvas options onto ZXing's ErrorCorrectionLevel,
 * which QRCodeOpt passes to the encoder as its ERROR_CORRECTION hint.
 */
package com.galnotra.psdk.canvas.mark;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * 二维码纠错等级
 */
public enum CorrectLevel {
    /**
     * 7%
     */
    L(ErrorCorrectionLevel.L),

    /**
     * 15%
     */
    M(ErrorCorrectionLevel.M),

    /**
     * 25%
     */
    Q(ErrorCorrectionLevel.Q),

    /**
     * 30%
     */
    H(ErrorCorrectionLevel.H);

    private final ErrorCorrectionLevel level;

    CorrectLevel(ErrorCorrectionLevel level) {
        this.level = level;
    }

    public ErrorCorrectionLevel getLevel() {
        return level;
    }
}
