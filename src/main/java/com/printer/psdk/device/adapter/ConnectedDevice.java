package com.printer.psdk.device.adapter;

import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;

/**
 * Represents a connected device.
 */
public interface ConnectedDevice {
    /**
     * Placeholder device that always reports CONNECTED, drops every write and reads an empty
     * array, so callers never get null from it.
     */
    ConnectedDevice NONE = new ConnectedDevice() {
        @Override
        public String deviceName() {
            return "NONAME";
        }

        @Override
        public ConnectionState connectionState() {
            return ConnectionState.CONNECTED;
        }

        @Override
        public void write(byte[] binary) {
            // ignore
        }

        @Override
        public byte[] read(ReadOptions options) {
            return new byte[0];
        }

        @Override
        public void disconnect() {
            // ignore
        }
    };

    /**
     * Get the name of the connected device.
     *
     * @return the name of the connected device.
     */
    String deviceName();

    /**
     * Get the connection state of the device.
     *
     * @return the connection state of the device.
     * @see ConnectionState
     */
    ConnectionState connectionState();


    /**
     * Write binary data to the device.
     *
     * @param binary the binary data to write
     * @throws IOException If an I/O error occurs while attempting to write the data.
     */
    void write(byte[] binary) throws IOException;

    /**
     * Read binary data from the device.
     *
     * @param options the read options
     * @return the binary data read from the device
     * @throws IOException If an I/O error occurs while attempting to read the data.
     */
    byte[] read(ReadOptions options) throws IOException;

    /**
     * Close the link to the device.
     *
     * @throws IOException If an I/O error occurs while closing the link.
     */
    void disconnect() throws IOException;


}
