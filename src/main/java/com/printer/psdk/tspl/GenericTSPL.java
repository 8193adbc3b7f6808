/*
 * Builds TSPL commands for the generic printer model, driven by the lifecycle passed in.
 */
package com.printer.psdk.tspl;

import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.TSPLPrinter;

public class GenericTSPL extends BasicTSPL<GenericTSPL> {

	public GenericTSPL(Lifecycle lifecycle) {
		super(lifecycle, TSPLPrinter.GENERIC);
	}

}// ~
