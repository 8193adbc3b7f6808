/*
 * Base for inkjet command arguments that keeps EasyArg's text-argument behaviour but returns the
 * concrete subclass from prepend and append.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.common.EasyArg;

/**
 * 外置墨机指令参数基类
 *
 * @param <R> 具体参数类型
 */
abstract class BasicInkJetArg<R extends BasicInkJetArg> extends EasyArg<String> {


    @Override
    public R prepend(Arg<String> arg) {
        super.prepend(arg);
        // The unchecked cast is sound only when a subclass names itself as R, as IImage, IOta and
        // IPrint do.
        return (R) this;
    }

    @Override
    public R append(Arg<String> arg) {
        super.append(arg);
        return (R) this;
    }
}
