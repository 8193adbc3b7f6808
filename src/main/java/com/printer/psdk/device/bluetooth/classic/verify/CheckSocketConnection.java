/*
 * Opens an RFCOMM socket to one device, connects it on a background thread, then runs a challenge
 * and reply exchange before it reports success. The constructor creates the socket and starts the
 * thread at once. The thread fills the stream fields that write and read use. State changes go
 * back through ConnectVerify.changeState: 1 at the start, 4 after a correct reply and 0 on any
 * failure. The listener gets either onConnectSuccess or onConnectFail.
 */
package com.printer.psdk.device.bluetooth.classic.verify;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import com.printer.psdk.device.bluetooth.classic.Connection;
import com.qr.printer.QRSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

@SuppressLint("MissingPermission")
class CheckSocketConnection {
    private final ConnectVerify connection;
    private final BluetoothDevice device;
    private ConnectListen connectListen;
    private      ClassicBluetoothVerify classicBluetooth;
    private BluetoothSocket socket;
    /**
     * Started once by the constructor and never joined; closing the socket is what ends a connect
     * that is still blocked.
     */
    ConnectionThread connectionThread;
    /**
     * Set only by the connection thread after connect succeeds; until then write does nothing and
     * read returns null.
     */
    private InputStream  inputStream;
    private OutputStream outStream;

    private class ConnectionThread extends Thread {

        @Override
        public void run() {
            try {

                // Discovery is cancelled before connecting because an ongoing scan slows down an
                // RFCOMM connect.
                classicBluetooth.stopDiscovery();
                socket.connect();
                inputStream = socket.getInputStream();
                outStream = socket.getOutputStream();
            } catch (IOException e) {
                // A release closes the socket, which makes the blocking connect throw; this check
                // keeps that expected failure from reaching the listener as an error.
                if (!connection.isReleased()) {
                    onConnectFail(connection, connectListen, "Connect failed: " + e.getMessage(), e);
                }
                return;
            }
            // Only a device that answers the challenge correctly reaches state 4 and
            // onConnectSuccess; otherwise the socket is closed even though the link itself came
            // up.
            if(checkValidPrinter() ){
                connection.changeState(4);
                if (connectListen != null) {
                    connectListen.onConnectSuccess();
                }
            }else{
                onConnectFail(connection, connectListen, "checkValidPrinter fail", null);
                close();
            }

        }
    }

    CheckSocketConnection(ConnectVerify connection, ClassicBluetoothVerify viaAdapter, BluetoothDevice connectingDevice, UUID uuid, ConnectListen connectListen) {
        BluetoothSocket tmp;
        device = connectingDevice;
        this.connection = connection;
        this.connectListen = connectListen;
        this.classicBluetooth = viaAdapter;
        try {
            // State 1 is reported before the socket exists, so a creation failure below takes the
            // listener from 1 straight to 0.
            connection.changeState(1);

            // A null uuid falls back to the SPP UUID held by Connection.
            tmp = connectingDevice.createRfcommSocketToServiceRecord(uuid != null ? uuid : Connection.SPP_UUID);
        } catch (IOException e) {
            try {
                // If the service-record socket cannot be created, the hidden createRfcommSocket
                // method is called through reflection on RFCOMM channel 1.
                @SuppressLint("SoonBlockedPrivateApi") Method method = device.getClass().getMethod("createRfcommSocket", int.class);
                tmp = (BluetoothSocket) method.invoke(device, 1);
            } catch (Throwable t) {
                // Both attempts failed: socket stays null, no thread is started, and the first
                // exception is the one reported.
                onConnectFail(connection, connectListen, "Connect failed: Socket's create() method failed", e);
                return;
            }
        }
        socket = tmp;
        connectionThread = new  ConnectionThread();
        connectionThread.start();
    }

    // Sends a challenge from QRSDK and checks the printer's 4-byte answer against the expected bytes.
    private  boolean checkValidPrinter() {
        boolean result = false;
        if(socket !=null) {

            // The returned array needs at least eight entries: the first four form the challenge
            // and the last four the expected answer.
            int data[] = QRSDK.CheckValidPrinter(77175792);
            byte test[] = new byte[8];
            for (int i = 0; i < 8; i++) {
                test[i] = (byte) (data[i] & 0xff);
            }
            // The packet is six bytes: a fixed two-byte header, then the low byte of each of the
            // four challenge values.
            byte sdata[] = new byte[6];
            sdata[0] = 0x1e;
            sdata[1] = 0x66;
            for (int i = 0; i < 4; i++) {
                sdata[2 + i] = (byte) data[i];
            }
            byte Rep[];
            try {

                write(sdata);
                // The pause gives the device time to answer before polling starts; read then waits
                // up to 3000 ms for the first bytes.
                Thread.sleep(200);

                Rep = read(3000);
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
            // read returns only what had arrived at the first poll that found data, so a reply
            // whose first chunk is shorter than four bytes fails here.
            if (Rep == null || Rep.length < 4) {
                return false;
            }

            int revdata[] = new int[4];

            // Each reply byte is masked to 0..255 before the comparison, so a byte 0xF0 (-16 as a
            // Java byte) matches an expected 240; bytes after the fourth are ignored.
            for (int j = 0; j < 4; j++) {
                revdata[j] = Rep[j] & 0x00FF;
                if (data[4 + j] != revdata[j]) {
                    return false;
                }

            }
            result = true;
        }
        return result;
    }

    /**
     * Drops the state to 0 and closes the socket before notifying, so the listener already sees a
     * closed connection; the exception may be null.
     */
    private void onConnectFail(ConnectVerify connection, ConnectListen connectListen, String errMsg, IOException e) {
        connection.changeState(0);
        close();

        if (connectListen != null) {
            connectListen.onConnectFail(errMsg, e);
        }
    }

    /**
     * Bytes are dropped without error while no stream exists or once the owning connection is
     * released.
     */
    void write(byte[] binary) throws IOException {
        if (outStream == null || connection.isReleased()) {
            return;
        }
        outStream.write(binary);
    }

    /**
     * Busy-polls available() with no sleep between checks and returns the first batch found, sized
     * to what was available. It returns null when there is no stream, on timeout, or when read
     * yields nothing. With timeoutRead 3000 and a silent device, null comes back just after 3000
     * ms.
     */
    public  byte[] read(long timeoutRead) throws IOException{

        if(inputStream==null)
            return null;

            long cur_time;
            long start_time = SystemClock.elapsedRealtime();
            int availableBytes =0;
            do{
                availableBytes = inputStream.available();
                if(availableBytes>0){
                    byte[] buffer = new byte[availableBytes];
                    int bytes = inputStream.read(buffer);

                    if(bytes <=0) {
                        return null;
                    }
                    return buffer;
                }else{
                    cur_time = SystemClock.elapsedRealtime();
                    if(cur_time-start_time>timeoutRead)
                        return null;
                }
            }while (true);

    }
    /**
     * socket is cleared only when close succeeds; the stream fields are left as they are.
     */
    void close() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reflects the socket itself, not the integer state kept in ConnectVerify.
     */
    boolean isConnected() {
        return socket != null && socket.isConnected();
    }
}
