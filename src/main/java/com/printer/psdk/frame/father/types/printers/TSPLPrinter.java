package com.printer.psdk.frame.father.types.printers;

/**
 * Define which printers support adaptation
 */
public enum TSPLPrinter implements IPrinter{
    /**
     * GENERIC is the only entry.
     */
    GENERIC
}
