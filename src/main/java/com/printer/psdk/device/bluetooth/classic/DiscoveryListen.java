package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

/**
 * Callbacks of a Bluetooth device search.
 */
public interface DiscoveryListen {
    void onDiscoveryStart();

    void onDiscoveryStop();

    /**
     * Error codes: 0 lack location permission, 1 location service off, 3 lack scan permission,
     * 4 lack connect permission.
     */
    void onDiscoveryError(int errorCode, String errorMessage);

    /**
     * @param rssi signal strength, -120 when the broadcast carries none
     */
    void onDeviceFound(BluetoothDevice device, int rssi);
}
