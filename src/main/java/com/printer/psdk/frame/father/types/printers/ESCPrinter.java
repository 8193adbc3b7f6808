package com.printer.psdk.frame.father.types.printers;

/**
 * Define which printers support adaptation
 * 打印机：ESCPOS打印机
 */
public enum ESCPrinter implements IPrinter{
    /**
     * GENERIC is the fallback for printers not listed.
     * 通用ESC指令集
     */
    GENERIC,
    /**
     * BY426BT打印机格式
     */
    BY426BT,
    QR285A,
    InkJet
}
