/*
 * Sends one command's bytes to a connected device, either in a single write or split into parts of
 * the configured chunk size, and reports the result as a WroteReporter. Each device write is
 * wrapped so an IOException becomes a failed report rather than an exception. After each write,
 * the optional callback gets those bytes with a 1-based part number and the part total. The
 * WriteControl it returns can end a chunked write early, and a failed write ends the loop with
 * that part's failed report.
 */
package com.printer.psdk.frame.father;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.types.callback.CallbackData;
import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import com.printer.psdk.frame.father.types.write.WriteControl;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.frame.toolkit.PCollectionKit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class DataWriteOperation {

    private final WriteOptions options;

    private final byte[] binary;

    private final ConnectedDevice connectedDevice;

    public DataWriteOperation(WriteOptions options, byte[] binary, ConnectedDevice connectedDevice) {
        this.options = options;
        this.binary = binary;
        this.connectedDevice = connectedDevice;
    }


    /**
     * In the unchunked path the callback sees the whole binary as part 1 of 1, and whatever
     * WriteControl it returns is ignored.
     */
    protected WroteReporter write() {
        // not enableChunkWrite
        if (!options.isEnableChunkWrite()) {
            final WroteReporter reporter = this.write(binary);

            // => doCallback
            doCallback(reporter, binary, 1, 1);
            return reporter;
        }


        // enableChunkWrite
        final List<Byte> writeData = new ArrayList<>(binary.length);
        for (byte b : binary) {
            writeData.add(b);
        }


        // start chunk-write
        final List<List<Byte>> parts = PCollectionKit.split(writeData, options.getChunkSize());
        writeData.clear();


        // The callback's total is the number of parts that split returned, so its progress counts
        // depend on how split cuts the list.
        final int totalTimes = parts.size();
        int currentTimes = 0;
        for (List<Byte> part : parts) {
            currentTimes++;

            //construct data
            final byte[] partBinary = new byte[part.size()];
            for (int i = 0; i < part.size(); i++) {
                partBinary[i] = part.get(i);
            }
            part.clear();

            //do write
            final WroteReporter reporter = this.write(partBinary);

            //do callback
            final WriteControl control = this.doCallback(reporter, partBinary, currentTimes, totalTimes);
            // STOP from the callback ends the loop at once, even after a good write, and is marked
            // as a control exit. The STOP that doCallback gives after a failed write is left to the
            // not-ok branch below.
            if (control == WriteControl.STOP && reporter.isOk()) {
                parts.clear();
                reporter.setControlExit(true);
                return reporter;
            }

            //not ok
            if (!reporter.isOk()) {
                parts.clear();
                return reporter;
            }
        }


        parts.clear();
        // When every part succeeds, a new ok reporter carrying the full binary is returned, not
        // the last part's reporter.
        return WroteReporter.builder()
                .ok(true)
                .binary(binary)
                .build();
    }


    private WriteControl doCallback(WroteReporter reporter,
                                    byte[] bytes,
                                    int currentTimes,
                                    int totalTimes) {
        final IDataWriteCallback callback = options.getCallback();
        // Without a callback, every part proceeds and nothing is told of failures.
        if (callback == null) {
            return WriteControl.CONTINUE;
        }

        final CallbackData.DataWrote dataWrote = CallbackData.DataWrote.builder()
                .binary(bytes)
                .currentTimes(currentTimes)
                .totalTimes(totalTimes)
                .build();
        if (reporter.isOk()) {
            return callback.success(dataWrote);
        }


        // A failed write always goes to failed with its exception and yields STOP, whatever the
        // callback itself might want.
        callback.failed(dataWrote, reporter.getException());
        return WriteControl.STOP;
    }


    /**
     * do write a data
     *
     * @param bytes data to write
     *
     * @return {@link WroteReporter}
     */
    private WroteReporter write(byte[] bytes) {
        // Only IOException is turned into a failed report; any other exception from the device
        // passes to the caller.
        try {
            this.connectedDevice.write(bytes);

            return WroteReporter.builder()
                    .ok(true)
                    .binary(bytes)
                    .build();
        } catch (IOException e) {
            return WroteReporter.builder()
                    .ok(false)
                    .exception(e)
                    .binary(bytes)
                    .build();
        }
    }

}
