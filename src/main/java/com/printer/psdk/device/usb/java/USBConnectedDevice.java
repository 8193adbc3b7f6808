/*
 * Implements ConnectedDevice with no fields of its own. Every call goes directly to AiYinIO's
 * static native functions.
 */
package com.printer.psdk.device.usb.java;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;

public class USBConnectedDevice implements ConnectedDevice {

    static {
        try {
            // Runs once when the class loads. A failure becomes a RuntimeException, which leaves
            // the class unusable.
            NativeLoader.loadNativeLibrary("AiYinLIB");
        } catch (IOException e) {
            throw new RuntimeException("加载本地库失败", e);
        }
    }

    @Override
    public String deviceName() {
        // The name is always empty and the state is always CONNECTED.
        return "";
    }

    @Override
    public ConnectionState connectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override
    public void disconnect(){
        AiYinIO.Close_UsbPrtDevice();
    }

    @Override
    public void write(byte[] binary) throws IOException {
        // Reopens the device before every write; a failed send (no printer, or not all sent within
        // the fixed 2000 ms) is an IOException.
        AiYinIO.Open_AiYinUsbDevice(null);
        if (!AiYinIO.SendCommand(binary,2000)) {
            throw new IOException("USB write failed");
        }
    }

    @Override
    public byte[] read(ReadOptions options) {
        // The long timeout is narrowed to int. The result holds at most 64 bytes, and when nothing
        // is read it is an empty array rather than null.
        return AiYinIO.ReadData((int) options.getTimeout());
    }


}
