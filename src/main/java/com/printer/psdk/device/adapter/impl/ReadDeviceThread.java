package com.printer.psdk.device.adapter.impl;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Reads the device while it is connected and puts each non-empty reply in the queue of the
 * {@link KeepStateConnectedDevice}, waiting the config's interval (ms) between reads.
 */
class ReadDeviceThread implements Runnable {

    private final KeepStateConnectedDevice device;

    ReadDeviceThread(KeepStateConnectedDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        // The state is checked before each read, so the thread stops within about one read and one
        // interval after a disconnect.
        while (device.connectionState() == ConnectionState.CONNECTED) {
            try {
                // Default read options are used on every round. An I/O error only skips that
                // round.
                byte[] bytes = device.rawRead(ReadOptions.def());
                if (bytes != null && bytes.length > 0) {
                    device.queue.add(bytes);
                }
            } catch (IOException ignore) {
                // nothing to read this time
            }
            try {
                TimeUnit.MILLISECONDS.sleep(device.config.getInterval());
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the thread.
                return;
            }
        }
    }
}
