package com.printer.psdk.frame.father.args.basic;

import com.printer.psdk.frame.father.args.Arg;

/**
 * The line command of a command set, see {@code PSDK#line}.
 */
public interface BasicLineArg<T> extends Arg<T> {
}
