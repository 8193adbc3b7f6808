/*
 * Abstract classic Bluetooth connection that adds numeric state, connect by service UUID and
 * release to the ConnectedDevice contract; states run from STATE_DISCONNECTED (0) to
 * STATE_RELEASED (5).
 */
package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.adapter.ConnectedDevice;

import java.util.UUID;

public abstract class Connection implements ConnectedDevice {
    /**
     * The well-known Serial Port Profile service UUID, usable as the argument to connect.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * ConnectVerify compares against these literal values, so renumbering them would break it.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_PAIRING = 2;
    public static final int STATE_PAIRED = 3;
    public static final int STATE_CONNECTED = 4;
    public static final int STATE_RELEASED = 5;

    public Connection() {
    }

    public abstract void setState(int state);

    public abstract boolean isReleased();

    public abstract boolean isConnected();

    public abstract BluetoothDevice getDevice();

    /**
     * @return true once the link is up
     */
    public abstract boolean connect(UUID uuid);

    public abstract void disconnect();

    /**
     * Meant to end the connection for good, unlike disconnect, as ConnectionImpl shows.
     */
    public abstract void release();

    public abstract int getState();
}
