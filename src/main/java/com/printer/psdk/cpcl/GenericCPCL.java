/*
 * Ties BasicCPCL to the generic printer type by passing the Lifecycle together with
 * CPCLPrinter.GENERIC.
 */
package com.printer.psdk.cpcl;

import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.CPCLPrinter;

public class GenericCPCL extends BasicCPCL<GenericCPCL> {
    public GenericCPCL(Lifecycle lifecycle) {
        super(lifecycle, CPCLPrinter.GENERIC);
    }
}
