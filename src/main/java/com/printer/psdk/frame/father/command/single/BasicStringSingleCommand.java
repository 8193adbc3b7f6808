package com.printer.psdk.frame.father.command.single;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.types.PsdkConst;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One text command line: a header, then the appended arguments joined by the command set's
 * separator. Null arguments are left out together with their separator.
 */
public abstract class BasicStringSingleCommand<T extends BasicStringSingleCommand<T>> {

    private final String header;
    private final Charset charset;
    private final List<String> arguments = new ArrayList<>();

    protected BasicStringSingleCommand(String header, Charset charset) {
        // A null header counts as empty, and string() then returns the arguments alone.
        this.header = header == null ? "" : header;
        this.charset = charset == null ? PsdkConst.DEF_CHARSET : charset;
    }

    /**
     * @return what stands between the header and the first argument
     */
    protected abstract String headerSeparator();

    /**
     * @return what stands between two arguments
     */
    protected abstract String separator();

    @SuppressWarnings("unchecked")
    public T append(String argument) {
        if (argument != null) {
            arguments.add(argument);
        }
        return (T) this;
    }

    public T append(Integer argument) {
        return append(argument == null ? null : argument.toString());
    }

    public T append(TextAppendat argument) {
        // A TextAppendat whose value() is null is left out, the same as any null argument.
        return append(argument.value());
    }

    public String string() {
        // With header SIZE and arguments 40 and 30, TSPL gives SIZE 40,30 and CPCL gives SIZE 40
        // 30.
        String args = String.join(separator(), arguments);
        if (header.isEmpty()) {
            return args;
        }
        // With no arguments the header stands alone, with no trailing separator.
        return args.isEmpty() ? header : header + headerSeparator() + args;
    }

    public CommandClause clause() {
        String string = string();
        // Empty text becomes a NONE clause, which adds no bytes to the command.
        return string.isEmpty() ? CommandClause.none() : CommandClause.text(string, charset);
    }
}
