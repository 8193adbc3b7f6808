package com.printer.psdk.frame.toolkit;

import java.util.Map;

/**
 * Variable substitution in command text: {@code ${name}} becomes the variable's value.
 */
public class PVariableKit {

    public static String replace(String text, Map<String, Object> variables) {
        if (text == null || variables == null) {
            return text;
        }
        for (Map.Entry<String, Object> variable : variables.entrySet()) {
            // Keys are matched literally, not as patterns. A null value is inserted as the text
            // null.
            text = text.replace("${" + variable.getKey() + "}", String.valueOf(variable.getValue()));
        }
        return text;
    }
}
