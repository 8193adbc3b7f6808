package com.printer.psdk.frame.father.types.printers;

/**
 * 打印机：CPCL打印机
 */
public enum CPCLPrinter implements IPrinter {
    /**
     * 通用CPCL指令集
     */
    GENERIC;
}
