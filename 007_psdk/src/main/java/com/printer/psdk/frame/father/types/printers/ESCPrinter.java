package com.printer.psdk.frame.father.types.printers;

/**
 * Define which printers support adaptation
 */
public enum ESCPrinter implements IPrinter{
    /**
     * GENERIC is the fallback for printers not listed.
     */
    GENERIC,
    BY426BT,
    QR285A
}
