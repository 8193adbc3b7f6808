/*
 * Callbacks for one verifying connection: every state change, plus the final success or failure.
 */
package com.printer.psdk.device.bluetooth.classic.verify;

import android.bluetooth.BluetoothDevice;

public interface ConnectListen {

    void onConnectionStateChanged(BluetoothDevice device, int state);   //连接状态改变

    void onConnectSuccess();      //连接成功

    void onConnectFail(String errMsg, Throwable e);     //连接失败

}
