/*
 * Connection to one device that allows a connect only after a device-name check and the connect
 * permission, then hands the socket work and the challenge check to CheckSocketConnection. It
 * keeps an integer state that CheckSocketConnection and the bond receiver move through
 * changeState, and each change is reported to the listener; 4 means connected and 5 released.
 * write and read go to the current socket connection and do nothing while there is none.
 */
package com.printer.psdk.device.bluetooth.classic.verify;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.device.bluetooth.classic.Connection;

import java.io.IOException;
import java.util.UUID;

public final class ConnectVerify extends Connection {
    private final ClassicBluetoothVerify btManager;
    private final BluetoothDevice device;
    private final BluetoothAdapter bluetoothAdapter;
    private int state = 0;
    private ConnectListen connectListen;
    private boolean isReleased;
    private CheckSocketConnection socketConnection;

    ConnectVerify(ClassicBluetoothVerify btManager, BluetoothAdapter bluetoothAdapter, BluetoothDevice device, ConnectListen connectListen) {
        this.btManager = btManager;
        this.bluetoothAdapter = bluetoothAdapter;
        this.device = device;
        this.connectListen = connectListen;
    }
    @Override
    public BluetoothDevice getDevice() {
        return this.device;
    }

    @Override
    public boolean connect(UUID uuid) {

        // Only devices whose name contains a fixed model string may connect; a device with no name
        // is refused.
        if (device.getName() == null || device.getName().contains("LTK-130B") == false) {
            connectListen.onConnectFail("Name error.", null);
            return false;
        }
        if (socketConnection != null && socketConnection.isConnected()) {
            if (connectListen != null) {
                connectListen.onConnectFail("Already connected.", null);
            }
            return false;
        }

        if (!hasConnectPermission(btManager.getContext())) {
            connectListen.onConnectFail("Lack connect permission.", null);
            return false;
        }

        // The constructor starts the connect on its own thread, so the value returned reflects
        // only the state at this instant; the outcome arrives through the listener.
        socketConnection = new CheckSocketConnection(this, btManager, device, uuid, connectListen);
        return isConnected();
    }

    /**
     * True when the permission is granted, and always true below Android S.
     */
    protected boolean hasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ClassicBluetoothVerify.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }
    @Override
    public boolean isReleased() {
        return isReleased;
    }

    @Override
    public boolean isConnected() {
        return this.state == 4;
    }

    @Override
    public void disconnect() {

        // Closes the socket without changing state, so a state of 4 stays until something else
        // calls changeState.
        if (socketConnection != null) {
            socketConnection.close();
            socketConnection = null;
        }

    }
    @Override
    public void release() {
        // A second release does nothing; once released, CheckSocketConnection drops writes and
        // holds back connect-failure callbacks.
        if (!this.isReleased) {
            disconnect();
            this.isReleased = true;
            changeState(5);
        }
    }
    @Override
    public int getState() {
        return this.state;
    }
    @Override
    public void setState(int state) {
        changeState(state);
    }
    /**
     * Synchronized, and the listener is called while the lock is held. With state 2 and a call for
     * 4, the nested setState re-enters and reports 3, then the outer call reports 4.
     */
    public synchronized void changeState(int state) {
        // A connect finishing while still bonding marks the device as bonded first
        if (this.state == 2 && state == 4) {
            setState(3);
        }
        this.state = state;
        connectListen.onConnectionStateChanged(this.device, state);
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
        return ConnectionState.DISCONNECTED;
    }
    @Override
    public void write(byte[] binary) throws IOException {
        // The field is copied so that a concurrent disconnect setting it to null cannot break the
        // call after the null check.
        CheckSocketConnection sc = socketConnection;
        if (sc == null) {
            return;
        }
        sc.write(binary);
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        byte[] result = null;
        CheckSocketConnection sc = socketConnection;
        if (sc == null) {
            return null;
        }
        // The options only supply the timeout for CheckSocketConnection.read.
        result = sc.read(options.getTimeout());
        return result;
    }

}
