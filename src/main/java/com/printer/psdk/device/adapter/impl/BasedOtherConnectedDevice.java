/*
 * Base for device wrappers: a subclass passes the device to wrap to the constructor and overrides
 * only the calls it changes, reaching the wrapped behaviour through super.
 * KeepStateConnectedDevice, for instance, overrides read and calls super.read for its direct
 * reads.
 */
package com.printer.psdk.device.adapter.impl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;

/**
 * Delegates all calls to the wrapped {@link ConnectedDevice}.
 */
abstract class BasedOtherConnectedDevice implements ConnectedDevice {
    /**
     * There is no null check here; a null device fails on the first delegated call.
     */
    private final ConnectedDevice connectedDevice;

    BasedOtherConnectedDevice(ConnectedDevice connectedDevice) {
        this.connectedDevice = connectedDevice;
    }

    @Override
    public String deviceName() {
        return this.connectedDevice.deviceName();
    }

    @Override
    public ConnectionState connectionState() {
        return this.connectedDevice.connectionState();
    }

    @Override
    public void write(byte[] binary) throws IOException {
        this.connectedDevice.write(binary);
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        return this.connectedDevice.read(options);
    }

    @Override
    public void disconnect() throws IOException {
        this.connectedDevice.disconnect();
    }


}
