package com.printer.psdk.frame.father.command.single;

/**
 * A text argument of a command that is written only when its condition holds and its text is not
 * null, optionally passed through a callback and wrapped in quotes.
 */
public class TextAppendat {

    private final String argument;
    private final boolean condition;
    /**
     * Not final: callback() and quote() change this instance, so a shared instance changes for
     * everyone who uses it.
     */
    private IAppendCallback<String> callback;
    private boolean quote;

    public TextAppendat(String argument, boolean condition, IAppendCallback<String> callback) {
        this.argument = argument;
        this.condition = condition;
        this.callback = callback;
    }

    public static TextAppendat create(String argument) {
        return create(argument, true, null);
    }

    public static TextAppendat create(String argument, boolean condition) {
        return create(argument, condition, null);
    }

    public static TextAppendat create(String argument, IAppendCallback<String> callback) {
        return create(argument, true, callback);
    }

    public static TextAppendat create(String argument, boolean condition, IAppendCallback<String> callback) {
        return new TextAppendat(argument, condition, callback);
    }

    public TextAppendat callback(IAppendCallback<String> callback) {
        this.callback = callback;
        return this;
    }

    public TextAppendat quote() {
        this.quote = true;
        return this;
    }

    /**
     * @return the text to write, or null when the argument is left out
     */
    public String value() {
        // The condition is checked first, so a false condition drops even a non-null argument
        // without calling the callback.
        if (!condition || argument == null) {
            return null;
        }
        // A null result is left out when quote is off. With quote on, it becomes the text null
        // inside quotes.
        String value = callback == null ? argument : callback.callback(argument);
        // Quotes inside the value are not escaped; A becomes "A".
        return quote ? "\"" + value + "\"" : value;
    }
}
