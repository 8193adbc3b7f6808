/*
 * Checks the logger's message formatting with {} and {n} placeholders.
 */
package com.printer.psdk.frame.logger.impl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DefaultPSDKLoggerTest {

    @Test
    public void fillsSequentialAndIndexedPlaceholders() {
        DefaultPSDKLogger logger = DefaultPSDKLogger.getInstance();
        // Placeholders past the last argument become empty, and a $ in an argument is kept as is.
        assertEquals("a=1 b=$2 c=", logger.format("a={} b={} c={}", 1, "$2"));
        assertEquals("y x y ", logger.format("{1} {0} {1} {7}", "x", "y"));
        assertEquals("keep {0}", logger.format("keep {0}"));
    }
}
