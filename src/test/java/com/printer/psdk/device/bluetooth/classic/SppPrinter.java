package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * The printer on the far side of ShadowBluetoothSocket: one long-lived thread that keeps draining
 * what the SDK writes and, once the bytes since its last reply make a request, sends the answer.
 */
public class SppPrinter extends Thread {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final ShadowBluetoothSocket socket;
    private final Function<byte[], byte[]> answer;
    private int answered;

    /** Takes a fresh socket: the shadow hands every device the same one until reset. */
    public SppPrinter(BluetoothDevice device, Function<byte[], byte[]> answer) throws IOException {
        ShadowBluetoothDevice.reset();
        this.socket = shadowOf(device.createRfcommSocketToServiceRecord(Connection.SPP_UUID));
        this.answer = answer;
        setDaemon(true);
        start();
    }

    public synchronized byte[] received() {
        return received.toByteArray();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            for (int n; (n = socket.getOutputStreamSink().read(buffer)) != -1; ) {
                byte[] request;
                synchronized (this) {
                    received.write(buffer, 0, n);
                    byte[] all = received.toByteArray();
                    request = java.util.Arrays.copyOfRange(all, answered, all.length);
                }
                byte[] reply = answer.apply(request);
                if (reply != null) {
                    synchronized (this) {
                        answered = received.size();
                    }
                    socket.getInputStreamFeeder().write(reply);
                    socket.getInputStreamFeeder().flush();
                }
            }
        } catch (IOException e) {
            // interrupted at the end of a test
        }
    }
}
