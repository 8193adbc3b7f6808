/*
 * Callback for adapter power changes, with state codes matching BluetoothAdapter's values.
 */
package com.printer.psdk.device.bluetooth.classic.verify;

public interface BluetoothStateListen {
    int STATE_OFF = 10;
    int STATE_TURNING_ON = 11;
    int STATE_ON = 12;
    int STATE_TURNING_OFF = 13;

    void onBluetoothAdapterStateChanged(int state);
}
