/*
 * Receives discovery results and errors from ClassicBluetooth on background threads.
 */
package com.printer.psdk.device.bluetooth.java;

import javax.bluetooth.RemoteDevice;

public interface JDiscoveryListen {

    void onDeviceFound(RemoteDevice btDevice);

    void onDiscoveryCompleted();

    void onDiscoveryError(String error);

}
