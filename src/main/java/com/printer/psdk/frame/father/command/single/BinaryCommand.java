package com.printer.psdk.frame.father.command.single;

import com.printer.psdk.frame.father.command.print.CommandClause;

import java.io.ByteArrayOutputStream;

/**
 * Binary command: the header bytes followed by the appended bytes.
 */
public class BinaryCommand {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private BinaryCommand(byte[] header) {
        // The header must not be null; its bytes are copied into the stream.
        append(header);
    }

    public static BinaryCommand with(byte[] header) {
        return new BinaryCommand(header);
    }

    /**
     * Appends one byte: the low eight bits of the value.
     */
    public BinaryCommand append(int value) {
        bytes.write(value);
        return this;
    }

    public BinaryCommand append(byte[] value) {
        bytes.write(value, 0, value.length);
        return this;
    }

    public byte[] binary() {
        // Returns a new copy on each call, so later appends do not change bytes already handed
        // out.
        return bytes.toByteArray();
    }

    public CommandClause clause() {
        return CommandClause.binary(binary());
    }
}
