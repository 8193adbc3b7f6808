/*
 * Link state that ReadDeviceThread polls, reading only while it is CONNECTED.
 */
package com.printer.psdk.device.adapter.types;

public enum ConnectionState {
    CONNECTED,
    DISCONNECTED
}
