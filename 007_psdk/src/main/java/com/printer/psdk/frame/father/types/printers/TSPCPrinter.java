package com.printer.psdk.frame.father.types.printers;

/**
 * Define which printers support adaptation
 */
public enum TSPCPrinter implements IPrinter{
    /**
     * GENERIC is the only entry.
     */
    GENERIC
}
