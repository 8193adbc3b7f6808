/*
 * Adapts a USB handle to the ConnectedDevice interface by passing the name, close, write and read
 * calls to it. The connection state is always reported as connected, and a failed write is raised
 * as an IOException.
 */
package com.printer.psdk.device.usb;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;

public class USBConnectedDevice implements ConnectedDevice {
    private final USB usb;

    public USBConnectedDevice(USB usb) {
        this.usb = usb;
    }

    @Override
    public String deviceName() {
        return usb.deviceName();
    }

    @Override
    public ConnectionState connectionState() {
        // Fixed value: nothing here tracks the handle's real state.
        return ConnectionState.CONNECTED;
    }

    @Override
    public void disconnect() throws IOException {
        usb.closeUsb();
    }

    @Override
    public void write(byte[] binary) throws IOException {
        // send_usb gives 0 when no device is open or a transfer failed
        if (usb.send_usb(binary) == 0) {
            throw new IOException("USB write failed");
        }
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        // Reads at most one 512-byte chunk and ignores options. The result is trimmed to the
        // length that read_usb returns.
        byte[] temp = new byte[512];
        int length=usb.read_usb(temp);
        byte[] retBytes=new byte[length];
        System.arraycopy(temp,0,retBytes,0,length);

        return retBytes;
    }
}
