package com.printer.psdk.device.bluetooth;

/**
 * Callbacks of a device search started through {@link Bluetooth}; the same as the classic ones.
 */
public interface DiscoveryListen extends com.printer.psdk.device.bluetooth.classic.DiscoveryListen {
}
