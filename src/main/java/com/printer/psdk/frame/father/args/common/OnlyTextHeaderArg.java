/*
 * Base for args whose whole command is one text header, sent in the default charset. prepend and
 * append return the subtype R so calls can chain.
 */
package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.command.print.CommandClause;

/**
 * The text header is the whole command; an empty header gives no command.
 */
public abstract class OnlyTextHeaderArg<R extends OnlyTextHeaderArg> extends EasyArg<String> {

    @Override
    public CommandClause clause() {
        // header() must not be null, since isEmpty() is called on it directly.
        return header().isEmpty() ? CommandClause.none() : CommandClause.text(header());
    }

    @SuppressWarnings("unchecked")
    @Override
    public R prepend(Arg<String> target) {
        super.prepend(target);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public R append(Arg<String> target) {
        super.append(target);
        return (R) this;
    }
}
