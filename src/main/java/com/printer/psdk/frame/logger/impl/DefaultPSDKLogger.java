/*
 * Prints log lines to standard output, or to standard error for ERROR, each prefixed with the
 * current local time and level, then prints any throwable's stack trace. Messages use brace
 * placeholders filled by format: an empty "{}" takes the next argument in order, and "{n}" takes
 * argument n.
 */
package com.printer.psdk.frame.logger.impl;

import com.printer.psdk.frame.logger.sapi.IPSDKLogger;
import com.printer.psdk.frame.logger.sapi.PLogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Default PSDK Logger
 */
public class DefaultPSDKLogger implements IPSDKLogger {

    public static DefaultPSDKLogger getInstance() {
        // Creates a new logger on each call; no instance is shared.
        return new DefaultPSDKLogger();
    }

    @Override
    public void log(PLogLevel lev, String msg, Throwable e, Object... args) {
        Object[] replace = new Object[]{new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), lev.toString()};
        String prefix = format("[{0}] [{1}] ", replace);
        String message = format(msg, args);
        String log = prefix + message;
        if(lev == PLogLevel.ERROR) System.err.println(log);
        else System.out.println(log);
        if (e != null) e.printStackTrace();
    }

    public String format(String format, Object... args) {
        if (format == null) return null;
        // With no args the text comes back unchanged, placeholders included.
        if (args == null || args.length == 0) return format;
        Pattern pattern = Pattern.compile("\\{(?<ix>.*?)}");
        Matcher m = pattern.matcher(format);
        // Each placeholder found is replaced in place, so braces inside a substituted value are
        // never taken for a later placeholder.
        StringBuffer out = new StringBuffer();
        int formatIx = 0;
        while (m.find()) {
            String ix = m.group("ix");
            if (ix == null || ix.trim().length() <= 0) {
                // Only empty placeholders advance the counter, so "a{}b{1}c{}" with args x, y, z
                // yields "axbycy". Placeholders past the last arg become empty text.
                String value = formatIx >= args.length ? "" : String.valueOf(args[formatIx]);
                // quoteReplacement keeps $ and \ in values literal.
                m.appendReplacement(out, Matcher.quoteReplacement(value));
                formatIx++;
            } else {
                try {
                    int indexAt = Integer.parseInt(ix.trim());
                    if (indexAt >= args.length) throw new IllegalArgumentException("Unsupport index");
                    // Every occurrence is substituted, so "{0}{0}" repeats the same arg.
                    m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(args[indexAt])));
                } catch (Exception ex) {
                    // An index that is not an integer or is out of range, such as "{name}" or
                    // "{5}" with two args, is dropped from the output.
                    m.appendReplacement(out, "");
                }
            }
        }
        m.appendTail(out);
        return out.toString();
    }
}
