package com.printer.psdk.device.bluetooth;

/**
 * Callbacks for a connection made through {@link Bluetooth}; the same as the classic ones.
 */
public interface ConnectListener extends com.printer.psdk.device.bluetooth.classic.ConnectListener {
}
