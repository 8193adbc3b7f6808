/*
 * Checks that KeepStateConnectedDevice hands reads through to a wrapped device, both with the
 * default queue config and with queueing enabled. It also checks that disconnect is forwarded, and
 * that a read which gets no bytes within its timeout becomes an IOException. A small in-memory
 * device supplies the replies from a queue and returns an empty array once none is left.
 */
package com.printer.psdk.device.adapter.impl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.device.adapter.types.QueueConfig;
import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class KeepStateConnectedDeviceTest {

    /** The printer: answers each read with the next queued reply, or nothing. */
    static class AnsweringDevice implements ConnectedDevice {
        /**
         * Each read takes one queued reply. An empty queue yields an empty array rather than null,
         * and the timeout test relies on that to see no data.
         */
        final ConcurrentLinkedQueue<byte[]> replies = new ConcurrentLinkedQueue<>();
        volatile ConnectionState state = ConnectionState.CONNECTED;

        @Override public String deviceName() { return "P1"; }
        @Override public ConnectionState connectionState() { return state; }
        @Override public void write(byte[] binary) { }
        @Override public byte[] read(ReadOptions options) {
            byte[] reply = replies.poll();
            return reply == null ? new byte[0] : reply;
        }
        @Override public void disconnect() { state = ConnectionState.DISCONNECTED; }
    }

    /**
     * At 300 ms the timeout test stays short, and the expected error message quotes this same
     * value.
     */
    private static final ReadOptions SHORT = ReadOptions.builder().timeout(300).build();

    @Test
    public void readsDirectlyAndThroughTheQueue() throws IOException {
        AnsweringDevice printer = new AnsweringDevice();
        printer.replies.add(new byte[]{1});
        KeepStateConnectedDevice direct = new KeepStateConnectedDevice(QueueConfig.def(), printer);
        assertArrayEquals(new byte[]{1}, direct.read(SHORT));

        // This wrapper shares the printer with the direct one. Its reply is queued before the read
        // so there is data to hand back.
        KeepStateConnectedDevice queued = new KeepStateConnectedDevice(
                QueueConfig.builder().enable(true).build(), printer);
        printer.replies.add(new byte[]{2, 3});
        assertArrayEquals(new byte[]{2, 3}, queued.read(ReadOptions.def()));
        // Disconnect on the wrapper must reach the wrapped device, whose state then turns
        // DISCONNECTED.
        queued.disconnect();
        assertEquals(ConnectionState.DISCONNECTED, printer.connectionState());
    }

    @Test
    public void noReplyWithinTheTimeoutThrows() {
        KeepStateConnectedDevice device = new KeepStateConnectedDevice(QueueConfig.def(), new AnsweringDevice());
        try {
            device.read(SHORT);
            fail();
        } catch (IOException e) {
            assertEquals("Read data timeout 300ms", e.getMessage());
        }
    }
}
