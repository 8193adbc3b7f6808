package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.adapter.ConnectedDevice;

/**
 * Callbacks for a single connection; on success the connected device is handed over, ready to
 * write commands to.
 */
public interface ConnectListener {
    /**
     * Called only after state 4 has been reported; the argument is the Connection itself, so
     * writes go straight to its socket.
     */
    void onConnectSuccess(ConnectedDevice connectedDevice);

    /**
     * The throwable is null for state-based failures such as already released, already connected
     * or a missing permission.
     */
    void onConnectFail(String message, Throwable throwable);

    /**
     * The state argument is one of the STATE_ constants in Connection.
     */
    void onConnectionStateChanged(BluetoothDevice device, int state);
}
