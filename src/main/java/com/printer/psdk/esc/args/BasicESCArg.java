/*
 * Base for ESC arguments that produce byte commands. It overrides prepend and append only to
 * return this as R, so chained calls keep the concrete subclass type.
 */
package com.printer.psdk.esc.args;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.common.EasyArg;

abstract class BasicESCArg<R extends BasicESCArg> extends EasyArg<byte[]> {

    @Override
    public R prepend(Arg<byte[]> arg) {
        super.prepend(arg);
        // This unchecked cast holds only while each subclass passes itself as R, as ELineDot and
        // ELocation do.
        return (R) this;
    }

    @Override
    public R append(Arg<byte[]> arg) {
        super.append(arg);
        return (R) this;
    }

}
