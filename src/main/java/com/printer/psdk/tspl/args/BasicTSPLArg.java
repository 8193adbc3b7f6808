/*
 * Base for TSPL arguments whose prepend and append return the concrete subclass, so calls chain
 * without casts.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.common.EasyArg;

public abstract class BasicTSPLArg<R extends BasicTSPLArg> extends EasyArg<String> {

    @Override
    public R prepend(Arg<String> arg) {
        super.prepend(arg);
        // This unchecked cast holds when each subclass names itself as R.
        return (R) this;
    }

    @Override
    public R append(Arg<String> arg) {
        super.append(arg);
        return (R) this;
    }
}
