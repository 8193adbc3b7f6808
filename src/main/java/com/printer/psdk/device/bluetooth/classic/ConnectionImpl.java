/*
 * Classic Bluetooth connection that holds at most one SocketConnection at a time and tracks a
 * numeric state that it reports to an optional listener. connect creates the socket after a
 * permission check, disconnect closes it and resets the state, and release disconnects and then
 * makes every later connect fail. write and read go to the current socket; when there is none,
 * write does nothing and read returns null.
 */
package com.printer.psdk.device.bluetooth.classic;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;
import java.util.UUID;

public class ConnectionImpl extends Connection {
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothDevice device;
    private final ClassicBluetooth btManager;
    private SocketConnection socketConnection;
    /**
     * Volatile so that getState, isConnected and connectionState see updates made from other
     * threads without locking.
     */
    private volatile int state = STATE_DISCONNECTED;
    private boolean isReleased;
    private ConnectListener connectListen;

    public ConnectionImpl(ClassicBluetooth btManager, BluetoothAdapter bluetoothAdapter, BluetoothDevice device, ConnectListener connectListen) {
        this.btManager = btManager;
        this.bluetoothAdapter = bluetoothAdapter;
        this.device = device;
        this.connectListen = connectListen;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    protected boolean hasConnectPermission(Context context) {
        // The runtime BLUETOOTH_CONNECT permission is checked only on Android 12 (API S) and
        // later; older versions report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ClassicBluetooth.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    /**
     * Does nothing if the socket is already connected apart from a callback. A new
     * SocketConnection runs the connection attempt.
     */
    public boolean connect(UUID uuid) {
        // Each failure path reports to the listener, if one is set, and falls through to return
        // false.
        if (this.isReleased) {
            if (this.connectListen != null) {
                this.connectListen.onConnectFail("Already released.", null);
            }
        } else if (this.socketConnection == null || !this.socketConnection.isConnected()) {
            if (hasConnectPermission(btManager.getContext())) {
                // An attempt still connecting is closed, not left open behind the new one.
                if (this.socketConnection != null) {
                    this.socketConnection.close();
                }
                this.socketConnection = new SocketConnection(this, this.btManager, this.device, uuid, this.connectListen);
                return this.socketConnection.connect();
            } else if (this.connectListen != null) {
                this.connectListen.onConnectFail("Lack connect permission.", null);
            }
        } else if (this.connectListen != null) {
            this.connectListen.onConnectFail("Already connected.", null);
        }
        return false;
    }

    public boolean isReleased() {
        return this.isReleased;
    }

    public boolean isConnected() {
        return this.state == STATE_CONNECTED;
    }

    public void disconnect() {
        if (this.socketConnection != null) {
            this.socketConnection.close();
            this.socketConnection = null;
            // Reached only when a socket existed, so calling disconnect twice changes the state
            // and notifies the listener once.
            this.changeState(STATE_DISCONNECTED);
        }

    }

    public void release() {
        // Releases once: later calls do nothing, and the object stays in STATE_RELEASED.
        if (!this.isReleased) {
            this.disconnect();
            this.isReleased = true;
            this.changeState(STATE_RELEASED);
        }

    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        changeState(state);
    }

    public synchronized void changeState(int state) {
        // A jump from pairing straight to connected first records STATE_PAIRED. For example, state
        // 2 and changeState(4) notify the listener with 3 and then 4, because the nested call
        // re-enters this synchronized method.
        if (this.state == STATE_PAIRING && state == STATE_CONNECTED) {
            this.setState(STATE_PAIRED);
        }

        this.state = state;
        if (this.connectListen != null) {
            this.connectListen.onConnectionStateChanged(this.device, state);
        }
    }

    @Override
    public String deviceName() {
        if (this.device == null) {
            return null;
        }
        return this.device.getName();
    }

    @Override
    public ConnectionState connectionState() {
        // The connecting, pairing, paired and released states all map to DISCONNECTED.
        return this.state == STATE_CONNECTED ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void write(byte[] binary) throws IOException {
        // Reads the field once so that the null check and the call use the same object, even if
        // disconnect clears the field in between.
        SocketConnection sc = this.socketConnection;
        if (sc == null) {
            return;
        }
        sc.write(binary);
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        SocketConnection sc = this.socketConnection;
        if (sc == null) {
            return null;
        }
        return sc.read(options.getTimeout());
    }

}
