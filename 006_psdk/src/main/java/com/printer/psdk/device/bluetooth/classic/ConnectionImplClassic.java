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

@SuppressWarnings("unused")
public final class ConnectionImplClassic extends  Connection{
    private final Bluetooth btManager;
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothDevice device;
    private final ConnectListener connectListener;

    private int state = 0;
    private SocketConnection socketConnection;
    private boolean isReleased;

    public ConnectionImplClassic(Bluetooth btManager, BluetoothAdapter btAdapter, BluetoothDevice remoteDevice, ConnectListener connectListener) {
        this.btManager = btManager;
        this.bluetoothAdapter = btAdapter;
        this.device = remoteDevice;
        this.connectListener = connectListener;
    }

    @Override
    public BluetoothDevice getDevice() {
        return this.device;
    }

    @SuppressLint("InlinedApi")
    private boolean hasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Bluetooth.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean connect(UUID uuid) {
        boolean result = false;
        if(isReleased) {
            if (connectListener != null) {
                connectListener.onConnectFail("Already released.", null);
                return result;
            }
        } else {
            if (socketConnection != null && socketConnection.isConnected()) {
                if (connectListener != null) {
                    connectListener.onConnectFail("Already connected.", null);
                    return result;
                }
            } else {
                boolean hasConnectPermission = hasConnectPermission(btManager.getContext());
                if (!hasConnectPermission) {
                    connectListener.onConnectFail("Lack connect permission.", null);
                    return result;
                }
                socketConnection = new SocketConnection(this, btManager, device, uuid, connectListener);
            }
        }
        result = socketConnection.connect();
        return result;
    }

    @Override
    public boolean isReleased() {
        return isReleased;
    }


    @Override
    public boolean isConnected() {
        return this.socketConnection != null && this.socketConnection.isConnected();
    }


    @Override
    public void disconnect() {
        if(socketConnection!=null){
            socketConnection.close();
            socketConnection = null;
        }
    }

    @Override
    public void release() {
        if (!isReleased) {
            disconnect();
            isReleased = true;
            changeState(5);
        }
    }


    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.changeState(state);
    }

    public synchronized void changeState(int statNewState) {
        if (this.state == 2 && statNewState == 4) {
            setState(3);
        }
        this.state = statNewState;
        this.connectListener.onConnectionStateChanged(this.device, statNewState);
    }

    @SuppressLint("MissingPermission")
    @Override
    public String deviceName() {
        if (device == null){
            return null;
        }
        return device.getName();
    }

    @Override
    public ConnectionState connectionState() {
        return  this.state == 4 ? ConnectionState.CONNECTED:ConnectionState.DISCONNECTED;
    }

    @Override
    public void write(byte[] binary) throws IOException{
        SocketConnection sc = socketConnection;
        if(sc == null) {
            return;
        }
        sc.write(binary);
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException{
        SocketConnection sc = socketConnection;
        if(sc == null) {
            return null;
        }
        byte[] receive = sc.read(options.getTimeout());
        return  receive;
    }

}
