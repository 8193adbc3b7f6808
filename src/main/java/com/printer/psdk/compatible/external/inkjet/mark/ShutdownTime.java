/*
 * Maps auto-shutdown choices to int codes: NEVER is 0, and 15, 30 and 60 minutes are 1, 2 and 3.
 */
package com.printer.psdk.compatible.external.inkjet.mark;

/**
 * 设置关机时间
 */
public enum ShutdownTime {

    /**
     * 不自动关机
     */
    NEVER(0),

    /**
     * 15分钟
     */
    min15(1),

    /**
     * 30分钟
     */
    min30(2),

    /**
     * 60分钟
     */
    min60(3);

    /**
     * Holds a code, not a count of minutes: min60 holds 3.
     */
    private final int time;

    ShutdownTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
