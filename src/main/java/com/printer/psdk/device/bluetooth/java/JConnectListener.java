/*
 * Callback for ClassicBluetooth.connect, called on its worker thread.
 */
package com.printer.psdk.device.bluetooth.java;

import com.printer.psdk.device.adapter.ConnectedDevice;

public interface JConnectListener {

    void onConnectSuccess(ConnectedDevice device);
    void onConnectFail(String error);
    
}
