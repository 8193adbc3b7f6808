/*
 * Wraps a shared Bluetooth singleton so that it finds, connects to and verifies one kind of
 * printer. Discovery events pass through an inner listener, which forwards to the caller only the
 * devices whose name starts with the expected prefix. connect checks the name, closes any earlier
 * connection and opens a classic connection. On success it builds an ESC command object and runs a
 * challenge-response check before it reports success. If the check fails, it disconnects and
 * reports failure instead. The instance holds at most one connection and the ESC object that check
 * relies on.
 */
package com.printer.psdk.compatible.external.xxy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.device.bluetooth.Bluetooth;
import com.printer.psdk.device.bluetooth.ConnectListener;
import com.printer.psdk.device.bluetooth.Connection;
import com.printer.psdk.device.bluetooth.DiscoveryListen;
import com.printer.psdk.esc.ESC;
import com.printer.psdk.esc.GenericESC;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.args.common.Raw;

import java.io.IOException;
import java.util.Random;

public class CompatibleXxy {
    private Connection connection;
    private GenericESC esc;

    public CompatibleXxy(Context context) {
        Bluetooth.getInstance().initialize(context);
    }

    /**
     * setDiscoveryListener must run before any discovery event arrives, because the inner listener
     * calls this callback without a null check.
     */
    private DiscoveryListen discoveryCallback;

    public void setDiscoveryListener(DiscoveryListen callback) {
        this.discoveryCallback = callback;
        // The singleton gets the filtering listener below, not the caller's callback, so every
        // event passes through it first.
        Bluetooth.getInstance().setDiscoveryListener(discoveryListener);
    }

    public void startDiscovery() {
        Bluetooth.getInstance().startDiscovery();
    }

    public void stopDiscovery() {
        Bluetooth.getInstance().stopDiscovery();
    }

    private final DiscoveryListen discoveryListener = new DiscoveryListen() {
        @Override
        public void onDiscoveryStart() {
            discoveryCallback.onDiscoveryStart();
        }

        @Override
        public void onDiscoveryStop() {
            discoveryCallback.onDiscoveryStop();
        }

        @Override
        public void onDiscoveryError(int errorCode, String errorMessage) {
            discoveryCallback.onDiscoveryError(errorCode,errorMessage);
        }

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            // A device whose name is unknown is dropped, not matched.
            if (device.getName() == null) {
                return;
            }
            if (device.getName().startsWith("A4Pro_XXY")) {
                discoveryCallback.onDeviceFound(device, rssi);
            }
        }
    };

    public boolean isConnected() {
        if (connection==null){
            return false;
        }
        return connection.isConnected();
    }

    public void connect(String address, final ConnectListener connectCallback) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // A device with no known name fails here, before any existing connection is touched.
        if (device.getName() == null || !device.getName().startsWith("A4Pro_XXY")) {
            connectCallback.onConnectFail("deviceName Error", null);
            return;
        }
        // Only one printer is held, so an earlier connection is closed before it is replaced.
        disconnect();
        connection = Bluetooth.getInstance().createConnectionClassic(device, new ConnectListener() {
            @Override
            public void onConnectSuccess(ConnectedDevice adapter) {
                // esc must be built before check() runs, because check() sends its challenge
                // through it.
                esc = ESC.generic(adapter);
                if (check()) {
                    connectCallback.onConnectSuccess(adapter);
                } else {
                    try {
                        adapter.disconnect();
                    } catch (IOException e) {
                        // If closing fails, the exception leaves the callback unchecked, and
                        // onConnectFail below is not reached.
                        throw new RuntimeException(e);
                    }
                    connectCallback.onConnectFail("check fail",null);
                }
            }

            @Override
            public void onConnectFail(String reason, Throwable t) {
                connectCallback.onConnectFail(reason,t);
            }

            @Override
            public void onConnectionStateChanged(BluetoothDevice device, int state) {
                connectCallback.onConnectionStateChanged(device,state);
            }
        });
        connection.connect(null);

    }

    public void disconnect() {
        if (connection==null){
            return;
        }
        connection.disconnect();
        // Clearing the field makes isConnected return false and makes a later disconnect return
        // early.
        connection=null;
    }

    // Challenge-response: the device must answer a random byte with its encrypted value
    private boolean check() {
        int min = 0;
        int max = 255;
        Random random = new Random();
        // nextInt(255) gives a value from 0 to 254. The modulo by 256 leaves it unchanged, so num
        // stays in that range.
        int num = random.nextInt(max) % (max - min + 1) + min;
        byte[] command = new byte[4];
        command[0] = 0x10;
        command[1] = (byte) 0xFF;
        command[2] = (byte) 0xFF;
        command[3] = (byte) num;

        GenericESC write = esc.raw(Raw.builder().command(command).build());
        byte[] bytes = safeWriteAndReadByte(write);
        if (bytes == null) {
            return false;
        }
        // Only the first reply byte is compared. A null reply from a failed write or read counts
        // as a failed check.
        return (bytes[0] == encryption((byte) num));
    }

    /**
     * Combines the two nibbles of the byte. For example, 0x35 has high nibble 3 and low nibble 5;
     * OR gives 7 and AND gives 1, so the result is 0x71.
     */
    private byte encryption(byte num) {
        int oldX = num >> 4;  // 取高位
        int oldY = num & 0xf; // 取低位
        int newX = oldX | oldY;
        int newY = oldX & oldY;
        return (byte) (newX << 4 | newY);
    }

    private byte[] safeWriteAndReadByte(PSDK write) {
        try {
            final WroteReporter wroteReporter = write.write();
            if (!wroteReporter.isOk()){
                // The catch below handles this exception, so a failed write also ends as null.
                throw new IOException("写入数据失败",wroteReporter.getException());
            }
            // Waits 100 ms for the device to answer, then reads with a 2000 ms timeout. Any
            // exception here also yields null.
            Thread.sleep(100L);
            byte[] read = write.read(ReadOptions.builder().timeout(2000L).build());
            return read;
        }catch (Exception e){
            return null;
        }
    }
}
