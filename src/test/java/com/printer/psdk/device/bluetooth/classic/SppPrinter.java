package com.printer.psdk.device.bluetooth.classic;

import android.bluetooth.BluetoothDevice;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * The printer on the far side of ShadowBluetoothSocket: one long-lived thread that keeps draining
 * what the SDK writes and answers each write it gets (null: no answer).
 */
public class SppPrinter extends Thread {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final ShadowBluetoothSocket socket;
    private final Function<byte[], byte[]> answer;

    /** Takes a fresh socket: the shadow hands every device the same one until reset. */
    public SppPrinter(BluetoothDevice device, Function<byte[], byte[]> answer) throws IOException {
        ShadowBluetoothDevice.reset();
        // Must run before the SDK opens its socket, so the SDK is handed this same socket and this
        // thread sits on its far side.
        this.socket = shadowOf(device.createRfcommSocketToServiceRecord(Connection.SPP_UUID));
        this.answer = answer;
        // A daemon, so a thread still blocked in read cannot keep the test JVM alive.
        setDaemon(true);
        start();
    }

    /**
     * Locked with the write in run, so a caller never sees a chunk half copied.
     */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            // Ends when the sink reports end of stream (-1).
            for (int n; (n = socket.getOutputStreamSink().read(buffer)) != -1; ) {
                synchronized (this) {
                    received.write(buffer, 0, n);
                }
                // The answer sees each read chunk on its own; a request split over two reads is
                // matched piece by piece.
                byte[] reply = answer.apply(Arrays.copyOf(buffer, n));
                if (reply != null) {
                    socket.getInputStreamFeeder().write(reply);
                }
            }
        } catch (IOException interruptedAtTheEnd) {
            // the test is over
        }
    }
}
