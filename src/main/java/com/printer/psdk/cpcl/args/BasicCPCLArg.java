package com.printer.psdk.cpcl.args;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.common.EasyArg;

/**
 * R must be the subclass itself, because the unchecked casts return this as R.
 * R is the concrete argument type, so prepend and append return it for chaining.
 */
public abstract class BasicCPCLArg<R extends BasicCPCLArg> extends EasyArg<String> {
    /**
     * Narrows the return type so chained prepend and append calls keep the concrete arg type.
     */
    @Override public R prepend(Arg<String> arg) {
        super.prepend(arg);
        // This unchecked cast holds only while R names the subclass itself.
        return (R) this;
    }

    @Override public R append(Arg<String> arg) {
        super.append(arg);
        return (R) this;
    }
}
