package com.printer.psdk.device.bluetooth;

/**
 * A Bluetooth link made through {@link Bluetooth}: a ConnectedDevice whose connect(UUID) reports
 * whether the link came up; SPP_UUID and the STATE_ codes are the classic Connection's.
 */
public abstract class Connection extends com.printer.psdk.device.bluetooth.classic.Connection {
}
