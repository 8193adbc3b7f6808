/*
 * Makes the byte[] header itself the arg's own binary clause, and narrows prepend and append to
 * return the subclass type R for chaining.
 */
package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.command.print.CommandClause;

/**
 *  The most common way to solidify headers
 */
public abstract class OnlyBinaryHeaderArg<R extends OnlyBinaryHeaderArg> extends EasyArg<byte[]> {

    @Override
    public CommandClause clause() {
        return CommandClause.binary(header());
    }

    @SuppressWarnings("unchecked")
    @Override
    public R prepend(Arg<byte[]> target) {
        super.prepend(target);
        // The unchecked cast holds only when R is the concrete subclass itself.
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public R append(Arg<byte[]> target) {
        super.append(target);
        return (R) this;
    }
}
