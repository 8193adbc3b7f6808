package com.printer.psdk.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectionImplClassic;

/**
 * Bluetooth entry point: initialize, discovery, permissions and context are ClassicBluetooth's,
 * and it is the same instance ClassicBluetooth.getInstance() returns.
 */
public class Bluetooth extends ClassicBluetooth {

    /**
     * 获取单例
     */
    public static Bluetooth getInstance() {
        // The cast holds because ClassicBluetooth.getInstance only ever creates a Bluetooth.
        return (Bluetooth) ClassicBluetooth.getInstance();
    }

    /**
     * A classic (RFCOMM) connection to the device; an earlier one to the same address is released.
     */
    public Connection createConnectionClassic(BluetoothDevice device, ConnectListener connectListener) {
        // ConnectionImplClassic receives this instance and the shared adapter. The returned object
        // is the one stored in the map.
        return putConnection(device, new ConnectionImplClassic(this, bluetoothAdapter, device, connectListener));
    }
}
