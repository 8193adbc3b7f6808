package com.printer.psdk.frame.father.args;

import com.printer.psdk.frame.father.command.print.CommandClause;

import java.io.Serializable;
import java.util.List;

/**
 * arg is used to build the parameter(arg) instruction block required by the printer
 * @param <T> header type
 */
public interface Arg<T> extends Serializable {
    /**
     * The header of the current parameter,
     * a better understanding is the instruction value represented by this parameter
     * @return header of parameter
     */
    T header();

    /**
     * Whether it is necessary to wrap the current parameter
     * @return wrap true, not wrap false
     */
    default boolean newline() {
        // Defaults to true, so every clause that is not of type NONE gets a newline clause after
        // it unless a subclass overrides this.
        return true;
    }

    /**
     * If there is an argument that needs to be added before the current argument, you can use this method to add it
     * <br/>
     * If there are multiple additions, the target does not get insert behavior, just continue to append additions
     * @param target the arg to prepend
     * @return the arg cannot be null
     */
    Arg<T> prepend(Arg<T> target);

    /**
     * If there is an argument that needs to be added after the current argument, you can use this method to add it
     * <br/>
     * If there are multiple additions, the target does not get insert behavior, just continue to append additions
     * @param target the arg to append
     * @return the arg cannot be null, return self
     */
    Arg<T> append(Arg<T> target);

    /**
     * Returns the current parameter clause
     * @return param clause
     */
    CommandClause clause();

    /**
     * Returns all parameter clauses under the current header
     * @return param clauses
     */
    List<CommandClause> clauses();

    /**
     * Clear all prepend and append
     */
    void clear();
}
