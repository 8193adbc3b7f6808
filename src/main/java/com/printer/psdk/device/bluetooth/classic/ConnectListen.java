/*
 * Callbacks reporting classic Bluetooth connect success, failure with message and cause, and
 * device state changes.
 */
package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

public interface ConnectListen {
    void onConnectSuccess();

    void onConnectFail(String message, Throwable throwable);

    void onConnectionStateChanged(BluetoothDevice device, int state);
}
