package com.printer.psdk.frame.father.types.printers;

/**
 * A printer model that a command set adapts to.
 */
public interface IPrinter {
}
