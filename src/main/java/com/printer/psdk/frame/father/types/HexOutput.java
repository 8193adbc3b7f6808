package com.printer.psdk.frame.father.types;

import lombok.Builder;
import lombok.Getter;

/**
 * Hex-string format of a command: upper or lower case digits and the text between two bytes.
 */
@Getter
@Builder
public class HexOutput {

    @Builder.Default
    private final boolean upperCase = true;

    @Builder.Default
    private final String separator = " ";

    /**
     * Upper case, bytes separated by one space: {@code 1B 40}
     */
    public static HexOutput def() {
        return HexOutput.builder().build();
    }

    public String format(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) builder.append(separator);
            // Masking with 0xFF keeps a negative byte in 0 to 255, so (byte) -1 prints as FF, not
            // as FFFFFFFF.
            builder.append(String.format(upperCase ? "%02X" : "%02x", bytes[i] & 0xFF));
        }
        return builder.toString();
    }
}
