package com.printer.psdk.frame.father.command.single;

/**
 * Turns an appended argument into the text that goes into the command.
 *
 * @param <T> argument type
 */
public interface IAppendCallback<T> {
    /**
     * Called only when the condition holds and the argument is not null; quoting is applied to the
     * result afterwards.
     */
    String callback(T origin);
}
