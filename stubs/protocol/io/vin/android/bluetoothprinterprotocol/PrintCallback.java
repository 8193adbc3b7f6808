// Stand-in for io.vin.android.bluetoothprinterprotocol (an outside library not available here):
// the print callback of the printer protocol, with just the members the Mamayz adapters call.
package io.vin.android.bluetoothprinterprotocol;

public interface PrintCallback {
    void onPrintSuccess();

    void onPrintFail(int code);
}
