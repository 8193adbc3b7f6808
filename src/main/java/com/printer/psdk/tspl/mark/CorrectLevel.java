/*
 * Holds the single-letter QRCODE error correction token sent for each level.
 */
package com.printer.psdk.tspl.mark;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * QRCODE 的纠错等级：L 7%, M 15%, Q 25%, H 30%
 */
@Getter
@AllArgsConstructor
public enum CorrectLevel {
    L("L"),
    M("M"),
    Q("Q"),
    H("H"),
    ;

    private final String level;
}
