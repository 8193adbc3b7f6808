/*
 * Adapts TextAppendat to an Integer argument. The number is passed on as decimal text, and an int
 * callback is wrapped so it gets the number parsed back from that text and returns its result as
 * text. The create overloads default the condition to true and the callback to null.
 */
package com.printer.psdk.frame.father.command.single;

/**
 * TextAppendat, except that the input type is int
 */
public class TextFromNumberAppendat extends TextAppendat {

    /**
     * @param argument    int
     * @param condition   passed on to TextAppendat
     * @param callback    optional, receives the argument as int
     */
    public TextFromNumberAppendat(Integer argument, boolean condition, IAppendCallback<Integer> callback) {
        // A null argument or null callback is passed on as null rather than converted.
        super(//
                argument == null ? null : argument.toString(),//
                condition,//
                callback == null ? null : origin -> {
                    if (origin == null) return null;
                    // Example: argument 7 arrives as "7" and the callback sees 7; if it returns 8,
                    // "8" is passed on. Text that is not a decimal int throws
                    // NumberFormatException here.
                    return String.valueOf(callback.callback(Integer.parseInt(origin)));
                });
    }

    public static TextFromNumberAppendat create(Integer argument) {
        return create(argument, true, null);
    }

    public static TextFromNumberAppendat create(Integer argument, boolean condition) {
        return create(argument, condition, null);
    }

    public static TextFromNumberAppendat create(Integer argument, IAppendCallback<Integer> callback) {
        return create(argument, true, callback);
    }

    public static TextFromNumberAppendat create(Integer argument, boolean condition, IAppendCallback<Integer> callback) {
        return new TextFromNumberAppendat(argument, condition, callback);
    }

    @Override
    public TextFromNumberAppendat callback(IAppendCallback<String> callback) {
        super.callback(callback);
        return this;
    }
}
