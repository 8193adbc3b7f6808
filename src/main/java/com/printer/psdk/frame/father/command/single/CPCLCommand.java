/*
 * CPCL text command line in which the header and all arguments are separated by single spaces; for
 * example, with("TEXT").append(4).append("x").string() gives "TEXT 4 x".
 */
package com.printer.psdk.frame.father.command.single;

import java.nio.charset.Charset;

/**
 * CPCL command line: {@code HEADER a b c}
 */
public class CPCLCommand extends BasicStringSingleCommand<CPCLCommand> {

    private CPCLCommand(String header, Charset charset) {
        super(header, charset);
    }

    public static CPCLCommand with(String header) {
        // A null charset makes the base constructor use the default charset.
        return with(header, null);
    }

    public static CPCLCommand with(String header, Charset charset) {
        return new CPCLCommand(header, charset);
    }

    @Override
    protected String headerSeparator() {
        return " ";
    }

    @Override
    protected String separator() {
        return " ";
    }
}
