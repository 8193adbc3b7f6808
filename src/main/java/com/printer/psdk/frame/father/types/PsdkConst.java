/*
 * Holds constants shared across the SDK; the private constructor keeps the class from being
 * instantiated.
 */
package com.printer.psdk.frame.father.types;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

/**
 * SDK-wide defaults.
 */
public final class PsdkConst {

    /**
     * Unmodifiable, so no caller can change the shared default.
     */
    public static final List<String> DEF_AUTHORS = Collections.unmodifiableList(Collections.singletonList("psdk"));

    public static final Charset DEF_CHARSET = Charset.forName("GBK");

    public static final boolean DEF_ENABLED_NEWLINE = true;

    private PsdkConst() {
    }
}
