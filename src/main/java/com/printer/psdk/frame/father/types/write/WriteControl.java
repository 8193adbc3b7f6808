package com.printer.psdk.frame.father.types.write;

/**
 * A write callback's answer: go on with the next chunk, or stop.
 */
public enum WriteControl {
    CONTINUE,
    /**
     * Declaration order sets ordinal(), so CONTINUE is 0 and STOP is 1.
     */
    STOP
}
