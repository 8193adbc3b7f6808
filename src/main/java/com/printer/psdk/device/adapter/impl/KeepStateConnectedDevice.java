/*
 * Wraps a device so that a read is retried until a timeout. If the queue config is enabled, the
 * constructor creates a concurrent queue and starts a ReadDeviceThread with this instance, and
 * read then polls that queue. Otherwise read asks the wrapped device directly on each round.
 */
package com.printer.psdk.device.adapter.impl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.QueueConfig;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class KeepStateConnectedDevice extends BasedOtherConnectedDevice {
    /**
     * Null when queueing is disabled; read checks config.isEnable before it polls.
     */
    protected Queue<byte[]> queue;
    protected QueueConfig config;
    protected ConnectedDevice connectedDevice;

    public KeepStateConnectedDevice(QueueConfig config, ConnectedDevice connectedDevice) {
        super(connectedDevice);
        this.config = config;
        this.connectedDevice = connectedDevice;
        if (config.isEnable()) {
            queue = new ConcurrentLinkedQueue<>();
            new Thread(new ReadDeviceThread(this)).start();
        }
    }

    public ConnectedDevice raw() {
        return this.connectedDevice;
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        final long start = System.currentTimeMillis();
        for (; ; ) {
            long n = System.currentTimeMillis() - start;
            // Checked before each attempt, so a timeout of 0 still gets one attempt. With 300ms,
            // attempts run about every 100ms and the read throws once more than 300ms have passed.
            if (n > options.getTimeout())
                throw new IOException("Read data timeout " + options.getTimeout() + "ms");
            final byte[] bytes;
            if (!this.config.isEnable()) {
                // Direct Read
                bytes = rawRead(options);
            } else {
                bytes = queue.poll();
            }
            // A null or empty result counts as no data and leads to another round.
            if (bytes != null && bytes.length > 0) {
                return bytes;
            }
            try {
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt cancels the read; the flag is set again for the caller.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Read interrupted");
            }
        }
    }

    protected byte[] rawRead(ReadOptions options) throws IOException {
        return super.read(options);
    }
}
