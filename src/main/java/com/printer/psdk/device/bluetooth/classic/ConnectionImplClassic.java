/*
 * Wraps one classic Bluetooth device behind the Connection API and hands the socket work to a
 * SocketConnection, which connect creates anew once its checks pass. Lifecycle state lives in a
 * volatile int that only changeState writes, and each change is reported with the device to the
 * optional ConnectListener. disconnect drops the socket, and release disconnects and then blocks
 * every later connect. write and read do nothing, or return null, when no socket exists.
 */
package com.printer.psdk.device.bluetooth.classic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.device.bluetooth.Bluetooth;
import com.printer.psdk.device.bluetooth.ConnectListener;
import com.printer.psdk.device.bluetooth.Connection;

import java.io.IOException;
import java.util.UUID;

public final class ConnectionImplClassic extends Connection {
    private final Bluetooth btManager;
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothDevice device;
    /**
     * Read without locking by getState and connectionState, so it is volatile; writes go through
     * the synchronized changeState.
     */
    private volatile int state = STATE_DISCONNECTED;
    /**
     * Null until the first accepted connect and again after disconnect; each new connect replaces
     * it.
     */
    private SocketConnection socketConnection;
    private final ConnectListener connectListener;

    /**
     * Set once by release and never cleared, so a released instance refuses every later connect.
     */
    private boolean isReleased;


    public ConnectionImplClassic(Bluetooth btManager, BluetoothAdapter bluetoothAdapter, BluetoothDevice device, ConnectListener connectListener) {
        this.btManager = btManager;
        this.bluetoothAdapter = bluetoothAdapter;
        this.device = device;
        this.connectListener = connectListener;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Check permission
     *
     * @param context 上下文
     * @return true if the connect permission is granted or not required on this API level
     */
    @SuppressLint("InlinedApi")
    private boolean hasConnectPermission(Context context) {
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31); earlier
        // versions grant Bluetooth access at install time, hence true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Bluetooth.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    /**
     * Attempt to connect to the printer
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean connect(UUID uuid) {
        // The listener is optional: without one, each refusal still returns false.
        if (isReleased) {
            if (null != connectListener) {
                connectListener.onConnectFail("Already released.", null);
            }
            return false;
        } else if (null != socketConnection && socketConnection.isConnected()) {
            if (null != connectListener) {
                connectListener.onConnectFail("Already connected.", null);
            }
            return false;
        } else {
            if (!hasConnectPermission(btManager.getContext())) {
                if (null != connectListener) {
                    connectListener.onConnectFail("Lack connect permission.", null);
                }
                return false;
            }
            // An attempt still connecting is closed, not left open behind the new one.
            if (null != socketConnection) {
                socketConnection.close();
            }
            socketConnection = new SocketConnection(this, btManager, device, uuid, connectListener);
        }
        // Returns the socket's own result; the state changes and the success or failure callbacks
        // for this attempt come from SocketConnection.connect, which reports through this
        // instance's setState.
        return socketConnection.connect();
    }

    /**
     * @return true if this "connection" is already finalized.
     **/
    @Override
    public boolean isReleased() {
        return isReleased;
    }

    @Override
    public boolean isConnected() {
        return this.socketConnection != null && this.socketConnection.isConnected();
    }

    /**
     * Disconnect this connection.
     */
    @Override
    public void disconnect() {
        // With no socket this is a no-op, so a second disconnect does not report
        // STATE_DISCONNECTED again.
        if (null != socketConnection) {
            socketConnection.close();
            socketConnection = null;
            changeState(STATE_DISCONNECTED);
        }
    }

    @Override
    public void release() {
        if (!isReleased) {
            // Disconnect runs before the flag is set, so the listener sees the disconnected state
            // and then STATE_RELEASED; repeat calls do nothing.
            disconnect();
            isReleased = true;
            changeState(STATE_RELEASED);
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        changeState(state);
    }

    public synchronized void changeState(int state) {
        // Going from state 2 straight to 4 reports state 3 first.
        if (this.state == STATE_PAIRING && state == STATE_CONNECTED) {
            // setState routes back into changeState, which re-enters the same lock, so the
            // listener receives the intermediate state before the requested one.
            setState(STATE_PAIRED);
        }
        this.state = state;
        if (null != connectListener) {
            connectListener.onConnectionStateChanged(device, state);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public String deviceName() {
        if (device == null) {
            return null;
        }
        return device.getName();
    }

    @Override
    public ConnectionState connectionState() {
        // Every state other than STATE_CONNECTED, including connecting, pairing and released, maps
        // to DISCONNECTED.
        return state == STATE_CONNECTED ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void write(byte[] binary) throws IOException {
        // Copied to a local so that a concurrent disconnect nulling the field cannot cause a
        // NullPointerException between the check and the call; with no socket the bytes are
        // dropped without error.
        SocketConnection sc = socketConnection;
        if (null == sc) {
            return;
        }

        sc.write(binary);
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        SocketConnection sc = socketConnection;
        if (null == sc) {
            return null;
        }

        // The timeout from options is measured in milliseconds by the polling read; null means
        // there is no socket or no data arrived.
        return sc.read(options.getTimeout());
    }
}
