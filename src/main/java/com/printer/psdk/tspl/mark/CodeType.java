/*
 * Maps each supported barcode symbology to the token TSPL expects in the quoted code-type field of
 * BARCODE; codeType holds that token.
 */
package com.printer.psdk.tspl.mark;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * BARCODE 的类型，即 BARCODE 指令中带引号的 "CODE TYPE"
 */
@Getter
@AllArgsConstructor
public enum CodeType {
    CODE_128("128"),
    CODE_39("39"),
    CODE_93("93"),
    CODE_CODABAR("CODA"),
    CODE_EAN8("EAN8"),
    CODE_EAN13("EAN13"),
    CODE_UPCA("UPCA"),
    CODE_UPCE("UPCE"),
    ;

    private final String codeType;
}
