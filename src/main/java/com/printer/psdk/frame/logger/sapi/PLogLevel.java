/*
 * Log severity levels, declared from least to most severe.
 */
package com.printer.psdk.frame.logger.sapi;

public enum PLogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
