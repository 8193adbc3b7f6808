/*
 * Concrete ESC builder that ties a caller-supplied Lifecycle to the generic ESC printer type.
 */
package com.printer.psdk.esc;

import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.ESCPrinter;

public class GenericESC extends BasicESC<GenericESC> {

    public GenericESC(Lifecycle lifecycle) {
        super(lifecycle, ESCPrinter.GENERIC);
    }

}
