package com.printer.psdk.frame.father.types.printers;

/**
 * 打印机：ESCPOS打印机
 */
public enum ESCPrinter implements IPrinter {
    /**
     * 通用ESC指令集
     */
    GENERIC,
    /**
     * BY426BT打印机格式
     */
    BY426BT;
}
