/*
 * Wraps every double quote in square brackets, returning null for null input.
 */
package com.printer.psdk.frame.toolkit;

/**
 * String转换工具包
 */
public class PReplaceKit {
    public static String replaceQuote(String str) {
        if (null == str) {
            return null;
        }
        // Example: a"b becomes a["]b.
        return str.replace("\"", "[\"]");
    }
}
