package com.printer.psdk.frame.father.command;

import com.printer.psdk.frame.father.types.HexOutput;
import com.printer.psdk.frame.father.types.PsdkConst;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Command converter, exposes the generated command as binary, string, hex-string or base64
 * @see HexOutput
 */
public interface Command {

    /**
     * Get commend as binary.
     * @return commend in binary.
     */
    byte[] binary();

    /**
     * Get command as string with default charset.
     * @see PsdkConst
     * @return commend in string.
     */
    default String string() {
        // Uses the SDK-wide default charset from PsdkConst.
        return string(PsdkConst.DEF_CHARSET);
    }

    /**
     * Get command as string with charset.
     * @param charset to encode command.
     * @return commend in string.
     * @throws NullPointerException if charset is null
     */
    String string(Charset charset);

    /**
     * Get command as hex-string with the default format.
     * @see HexOutput#def()
     * @return commend in hex-string.
     */
    default String hex() {
        // Uses HexOutput.def() as the default format.
        return hex(HexOutput.def());
    }

    /**
     * Get command as hex-string with format.
     * @param output hex format style.
     * @return commend in hex-string.
     * @throws NullPointerException if output is null
     */
    String hex(HexOutput output);

    /**
     * Encodes the raw command bytes with standard Base64, independent of any charset.
     */
    default String base64() {
        return Base64.getEncoder().encodeToString(binary());
    }
}
