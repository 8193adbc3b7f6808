/*
 * Adapts an open Bluetooth stream connection to ConnectedDevice, so printer code can write and
 * read raw bytes over it. The constructor opens both streams once, and write, read and disconnect
 * then share them. disconnect sets them to null, so later writes do nothing and later reads return
 * null. The connected flag is true from construction. It is cleared by disconnect, or by the
 * once-a-second probe that checkConnected starts.
 */
package com.printer.psdk.device.bluetooth.java;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.RemoteDevice;
import javax.microedition.io.StreamConnection;

public final class ClassicConnectedDevice implements ConnectedDevice {

    private StreamConnection connection;
    private RemoteDevice device;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Read by connectionState. Only disconnect and the probe thread clear it.
     */
    private boolean isConnected;
    private Thread listenThread;

    public ClassicConnectedDevice(RemoteDevice device, StreamConnection connection) throws IOException {
        this.device = device;
        this.connection = connection;
        this.isConnected = true;

        // If opening a stream fails, what was opened is closed and the failure goes to the caller,
        // which reports a failed connect.
        try {
            this.outputStream = connection.openOutputStream();
            this.inputStream = connection.openInputStream();
        } catch (IOException e) {
            disconnect();
            throw e;
        }

    }

    /**
     * Each probe read takes one byte from the shared input stream, so data arriving while the
     * probe runs can be consumed here rather than returned by read. When interrupted, the thread
     * restores its interrupt status and ends.
     */
    void checkConnected() {
        listenThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(1000);
                        // 每秒读取一次，读到流结束则标记为已断开
                        if (inputStream.read() < 0) {
                            // The flag is only ever cleared here, and the loop keeps probing after
                            // end of stream is seen.
                            isConnected = false;
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        listenThread.start();
    }

    @Override
    public String deviceName() {
        try {
            // Passing true asks the remote device for its name rather than using a cached one. An
            // IOException yields an empty name.
            return device.getFriendlyName(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public ConnectionState connectionState() {
        return isConnected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void disconnect() throws IOException {
        isConnected = false;
        // The streams and connection close before the probe is interrupted, so a probe blocked in
        // read() ends with an IOException. A failing output stream close still closes the rest.
        try {
            if (outputStream != null){
                outputStream.close();
                outputStream = null;
            }
        } finally {
            if(inputStream != null){
                inputStream.close();
                inputStream = null;
            }

            if (connection != null) {
                connection.close();
                connection = null;
            }
            if(listenThread != null){
                listenThread.interrupt();
                listenThread = null;
            }
        }
    }

    @Override
    public void write(byte[] binary) throws IOException {
        // After disconnect the stream is null, so the bytes are dropped silently instead of
        // throwing.
        if (outputStream == null) {
            return;
        }

        outputStream.write(binary);
        outputStream.flush();
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        if (inputStream == null){
            return null;
        }
        byte[] buffer;
        int bytes;
        long start_time = System.currentTimeMillis(); // 毫秒
        do{
            bytes = inputStream.available();
            if(bytes > 0) {
                buffer = new byte[bytes];
                bytes = inputStream.read(buffer);
                return bytes > 0 ? buffer : null;
            }
        } while (System.currentTimeMillis() - start_time <= options.getTimeout());
        return null;
    }


}
