// Stand-in for io.vin.android.bluetoothprinterprotocol (an outside library not available here):
// the connect callback of the printer protocol, with just the members the Mamayz adapters call.
package io.vin.android.bluetoothprinterprotocol;

public interface ConnectCallback {
    void onConnectSuccess();

    void onConnectFail(String errMsg);
}
