/*
 * Holds one piece of a command and converts it on demand: string() and binary() return the stored
 * form, or decode or encode it with the clause's charset. Only the factories can create a clause.
 */
package com.printer.psdk.frame.father.command.print;

import com.printer.psdk.frame.father.types.PsdkConst;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * One piece of a command: text (encoded with its charset when the command is built), binary, a
 * newline, or nothing.
 */
public class CommandClause implements Serializable {

    public enum Type {
        NONE,
        TEXT,
        BINARY,
        NEWLINE
    }

    private static final byte[] NEWLINE_BYTES = {'\r', '\n'};

    private final Type type;
    private final String string;
    private final byte[] binary;
    private final transient Charset charset;

    private CommandClause(Type type, String string, byte[] binary, Charset charset) {
        this.type = type;
        this.string = string;
        this.binary = binary;
        this.charset = charset;
    }

    public static CommandClause none() {
        // NONE keeps an empty array, so binary() yields no bytes and string() yields an empty
        // string.
        return new CommandClause(Type.NONE, null, new byte[0], PsdkConst.DEF_CHARSET);
    }

    public static CommandClause text(String text) {
        return text(text, PsdkConst.DEF_CHARSET);
    }

    public static CommandClause text(String text, Charset charset) {
        return new CommandClause(Type.TEXT, text, null, charset);
    }

    public static CommandClause binary(byte[] binary) {
        // The array is stored as given, not copied, so later changes to it show in the clause.
        return new CommandClause(Type.BINARY, null, binary, PsdkConst.DEF_CHARSET);
    }

    public static CommandClause newline() {
        // The clone stops a caller that modifies binary() from altering the shared CRLF constant
        // behind every newline clause.
        return new CommandClause(Type.NEWLINE, null, NEWLINE_BYTES.clone(), PsdkConst.DEF_CHARSET);
    }

    public Type type() {
        return type;
    }

    public String string() {
        return type == Type.TEXT ? string : new String(binary, charset);
    }

    public byte[] binary() {
        // For TEXT the string is encoded on each call, giving a new array every time.
        return type == Type.TEXT ? string.getBytes(charset) : binary;
    }

    public Charset charset() {
        return charset;
    }
}
