/*
 * Supplies the separators a TSPL line uses: one space after the header and a comma between
 * arguments, as in BAR 10,20,100,5.
 */
package com.printer.psdk.frame.father.command.single;

import java.nio.charset.Charset;

/**
 * TSPL command line: {@code HEADER a,b,"c"}
 */
public class TSPLCommand extends BasicStringSingleCommand<TSPLCommand> {

    private TSPLCommand(String header, Charset charset) {
        super(header, charset);
    }

    public static TSPLCommand with(String header) {
        // Leaves the charset null; callers that need a specific encoding use the two-argument
        // form.
        return with(header, null);
    }

    public static TSPLCommand with(String header, Charset charset) {
        return new TSPLCommand(header, charset);
    }

    @Override
    protected String headerSeparator() {
        return " ";
    }

    @Override
    protected String separator() {
        return ",";
    }
}
