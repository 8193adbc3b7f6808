/*
 * Accumulates clauses in push order plus a name-to-value map, then command() hands both to a
 * DefaultCommand. clear() empties both.
 */
package com.printer.psdk.frame.father.command.print;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.command.Command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the clauses of the pushed args in order, with the variables that text clauses may
 * name, and builds them into a {@link Command}.
 */
public class Commander {

    private final List<CommandClause> clauses = new ArrayList<>();
    private final Map<String, Object> variables = new HashMap<>();

    private Commander() {
    }

    public static Commander make() {
        return new Commander();
    }

    public Commander push(Arg<?> arg) {
        // Adds all of the arg's clauses, in the order clauses() lists them.
        clauses.addAll(arg.clauses());
        return this;
    }

    public Commander push(CommandClause clause, boolean newline) {
        clauses.add(clause);
        // With newline set to true, a CRLF clause follows the pushed one; for example, push("A",
        // true) adds TEXT "A" then NEWLINE.
        return newline ? newline() : this;
    }

    public Commander push(String text, boolean newline) {
        return push(CommandClause.text(text), newline);
    }

    public Commander push(byte[] binary, boolean newline) {
        return push(CommandClause.binary(binary), newline);
    }

    public Commander newline() {
        clauses.add(CommandClause.newline());
        return this;
    }

    public Commander variable(String name, Object value) {
        // A repeated name replaces the earlier value.
        variables.put(name, value);
        return this;
    }

    public Command command() {
        // The live list and map are passed on; no copies are made here.
        return new DefaultCommand(clauses, variables);
    }

    public Commander clear() {
        clauses.clear();
        variables.clear();
        return this;
    }
}
