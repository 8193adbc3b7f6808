/*
 * Clockwise rotation angles in degrees, each sent to the printer as the plain integer the constant
 * carries.
 */
package com.printer.psdk.tspl.mark;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 旋转角度（顺时针），TEXT、BARCODE、QRCODE、BLOCK 共用
 */
@Getter
@AllArgsConstructor
public enum Rotation {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270),
    ;

    private final int rotation;
}
