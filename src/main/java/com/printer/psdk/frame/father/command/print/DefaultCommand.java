/*
 * Encodes a list of command clauses into one byte array once, at construction, then serves that
 * array as binary, decoded text or formatted hex. Text clauses have variables replaced from the
 * map before encoding in their own charset. Binary and newline clauses are copied as they are, and
 * other clause types add nothing.
 */
package com.printer.psdk.frame.father.command.print;

import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.types.HexOutput;
import com.printer.psdk.frame.toolkit.PVariableKit;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.List;
import java.util.Map;

/**
 *  Default command implementation
 */
class DefaultCommand implements Command {

    private final byte[] bytes;

    DefaultCommand(List<CommandClause> commandClauses, Map<String, Object> variable){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (CommandClause clause : commandClauses) {
            byte[] argBytes;
            switch (clause.type()){
                case TEXT:
                    // Substitution happens before encoding, so variable values are written in the
                    // clause's charset.
                    String cmd = PVariableKit.replace(clause.string(), variable);
                    argBytes = cmd.getBytes(clause.charset());
                    baos.write(argBytes, 0, argBytes.length);
                    break;
                case BINARY:
                case NEWLINE:
                    argBytes = clause.binary();
                    baos.write(argBytes, 0, argBytes.length);
                    break;
                // Any other clause type, such as NONE, writes no bytes.
                default:
                    break;
            }
        }
        this.bytes = baos.toByteArray();
    }

    @Override
    public byte[] binary() {
        // Returns the array built in the constructor, not a copy.
        return bytes;
    }

    @Override
    public String string(Charset charset) {
        // Bytes the charset cannot decode, such as image data, each become U+FFFD, so the rest of
        // the command still comes out.
        CharsetDecoder decoder = charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        CharBuffer charBuffer = CharBuffer.allocate(byteBuffer.limit());
        decoder.decode(byteBuffer, charBuffer, true);
        // flip switches the buffer from writing to reading, so toString returns only the decoded
        // chars.
        charBuffer.flip();
        String ret = charBuffer.toString();
        charBuffer.clear();
        byteBuffer.clear();
        return ret;
    }

    @Override
    public String hex(HexOutput output) {
        // The formatting is left entirely to the given HexOutput style.
        return output.format(bytes);
    }
}
