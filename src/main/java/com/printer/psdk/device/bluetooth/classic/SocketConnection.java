/*
 * Owns the RFCOMM socket and its streams for one connection attempt. connect creates the socket,
 * falling back to a reflective channel-1 socket, stops discovery, connects and takes both streams,
 * reporting each step through the owning Connection's setState and the listener. write and read
 * use the streams only after a successful connect, and read polls for available bytes until a
 * timeout. A successful close nulls the socket, so isConnected then reports false.
 */
package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * The socket of one connection, ConnectionImpl's or ConnectionImplClassic's: connect() opens it.
 */
public class SocketConnection {
    private final BluetoothDevice device;
    private final Connection connection;
    private final ConnectListener connectListener;
    private BluetoothSocket socket;
    private final ClassicBluetooth classicBluetooth;
    private final UUID uuid;
    private OutputStream outStream;
    private InputStream inputStream;

    SocketConnection(Connection connection, ClassicBluetooth classicBluetooth, BluetoothDevice device, UUID uuid, ConnectListener connectListener) {
        this.device = device;
        this.connection = connection;
        this.connectListener = connectListener;
        this.classicBluetooth = classicBluetooth;
        this.uuid = uuid;
    }


    /**
     * Open an RFCOMM socket to the device and connect it
     */
    public boolean connect() {
        BluetoothSocket tmp;
        try {
            // Connecting is reported before the socket is created, so a failure here still returns
            // the state to disconnected through onConnectFail.
            connection.setState(Connection.STATE_CONNECTING);
            // A null uuid selects the serial port profile UUID defined on Connection.
            tmp = device.createRfcommSocketToServiceRecord(uuid == null ? Connection.SPP_UUID : uuid);
        } catch (IOException e) {
            // Fall back to the hidden createRfcommSocket(int) on channel 1
            try {
                Method method = device.getClass().getMethod("createRfcommSocket", int.class);
                tmp = (BluetoothSocket) method.invoke(device, 1);
            } catch (Throwable t) {
                // The exception reported is the original one from
                // createRfcommSocketToServiceRecord, not the reflection failure.
                onConnectFail(connection, connectListener, "Connect failed: Socket's create() method failed", e);
                return false;
            }
        }
        socket = tmp;
        try {
            // Discovery is cancelled first because an ongoing scan slows the connect that follows;
            // socket.connect blocks until it succeeds or throws.
            classicBluetooth.stopDiscovery();
            socket.connect();
            inputStream = socket.getInputStream();
            outStream = socket.getOutputStream();
        } catch (IOException e) {
            onConnectFail(connection, connectListener, "Connect failed: " + e.getMessage(), e);
            return false;
        }

        connection.setState(Connection.STATE_CONNECTED);
        if (null != connectListener) {
            connectListener.onConnectSuccess(connection);
        }

        return true;
    }

    private void onConnectFail(Connection connection, ConnectListener connectListener, String errMsg, IOException e) {
        // Listeners see the disconnected state, and the socket is closed, before the failure
        // callback fires.
        connection.setState(Connection.STATE_DISCONNECTED);
        close();
        if (null != connectListener) {
            connectListener.onConnectFail(errMsg, e);
        }
    }

    public void write(byte[] binary) throws IOException {
        // Writes after release are dropped without error, as are writes made before a connect has
        // produced the output stream.
        if (null == outStream || connection.isReleased()) {
            return;
        }

        outStream.write(binary);
    }

    public byte[] read(long timeoutRead) throws IOException {
        if (null == inputStream) return null;
        long start_time = SystemClock.elapsedRealtime();
        int availableBytes = 0;
        long cur_time = 0;
        // Busy-polls available() without sleeping; with a timeout of 500 and nothing arriving, the
        // loop spins for about 500 ms of elapsedRealtime and then returns null, and the do-while
        // checks at least once even with a timeout of 0.
        do {
            availableBytes = inputStream.available();
            if (availableBytes > 0) break;
            cur_time = SystemClock.elapsedRealtime();
        } while (cur_time - start_time <= timeoutRead);
        if (availableBytes <= 0) {
            return null;
        }
        // The buffer is sized to the bytes already available, so one call returns at most that
        // many and the read should not block waiting for more.
        byte[] buffer = new byte[availableBytes];
        int bytes = inputStream.read(buffer);
        if (bytes > 0) {
            return buffer;
        }
        return null;
    }

    public void close() {
        if (null != socket) {
            try {
                socket.close();
                // Nulled only after a clean close; if close throws, the socket reference stays.
                socket = null;
            } catch (Throwable e) {
                // close failures are ignored
            }
        }
    }

    public boolean isConnected() {
        if (null != socket) {
            return socket.isConnected();
        }
        return false;
    }
}
