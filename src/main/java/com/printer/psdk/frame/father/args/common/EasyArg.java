/*
 * Builds an arg's clause sequence. prepend and append copy another arg's full clause list into
 * local buffers, and clauses() returns the prepend buffer, then the arg's own clause with an
 * optional newline clause, then the append buffer.
 */
package com.printer.psdk.frame.father.args.common;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.command.print.CommandClause;

import java.util.ArrayList;
import java.util.List;

/**
 *  use to manage the parameter(arg) instruction block required by the printer
 * @param <T> header type
 */
public abstract class EasyArg<T> implements Arg<T>{

    private final List<CommandClause> prependClause = new ArrayList<>();
    private final List<CommandClause> appendClause = new ArrayList<>();

    @Override
    public EasyArg<T> prepend(Arg<T> target) {
        // Copies the target's expanded clauses at call time, so later changes to the target don't
        // reach this arg. Prepending A and then B puts A's clauses before B's.
        prependClause.addAll(target.clauses());
        return this;
    }

    @Override
    public EasyArg<T> append(Arg<T> target) {
        appendClause.addAll(target.clauses());
        return this;
    }

    @Override
    public List<CommandClause> clauses(){
        // clauses = prependClause + self clause + appendClause
        CommandClause clause = clause();
        List<CommandClause> clauses = new ArrayList<>(prependClause.size() + appendClause.size() + 1);
        clauses.addAll(prependClause);
        // A NONE clause adds nothing, not even the newline.
        if(clause.type() != CommandClause.Type.NONE){
            clauses.add(clause);
            if(newline())
                clauses.add(CommandClause.newline());
        }
        clauses.addAll(appendClause);
        return clauses;
    }

    @Override
    public void clear() {
        prependClause.clear();
        appendClause.clear();
    }
}
