/*
 * Tests the shared client base through its smallest subclass: a TSPL client with a commander,
 * writing to a device that records what it gets. Pushed arguments and raw bytes pile up in the
 * commander until command() renders them as text, bytes, hex or Base64. A write sends them and
 * empties the queue. The write tests cover sending whole or in chunks, a callback that continues
 * or stops, and a device that fails. The last tests cover a missing device, device name checks and
 * quoting a null value.
 */
package com.printer.psdk.frame.father;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.args.basic.BasicBatteryVolumeArg;
import com.printer.psdk.frame.father.args.basic.BasicLineArg;
import com.printer.psdk.frame.father.args.common.EasyArg;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.CPCLCommand;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.frame.father.command.single.TextAppendat;
import com.printer.psdk.frame.father.types.callback.CallbackData;
import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.lifecycle.SimpleCheck;
import com.printer.psdk.frame.father.types.printers.TSPLPrinter;
import com.printer.psdk.frame.father.types.write.WriteControl;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PSDKTest {

    /** The printer: records every write, fails writes once told to. */
    static class RecordingDevice implements ConnectedDevice {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        /**
         * Keeps each write call as its own array, so chunked writes can be counted.
         */
        final List<byte[]> writes = new ArrayList<>();
        /**
         * Once this is set, every write throws before anything is recorded.
         */
        boolean failWrites;

        @Override public String deviceName() { return "P1"; }
        @Override public ConnectionState connectionState() { return ConnectionState.CONNECTED; }
        @Override public void write(byte[] binary) throws IOException {
            if (failWrites) throw new IOException("gone");
            writes.add(binary);
            written.write(binary);
        }
        @Override public byte[] read(ReadOptions options) { return new byte[0]; }
        @Override public void disconnect() { }
    }

    /**
     * An argument with an empty header whose text is just the given clause, usable both as a line
     * argument and as a battery volume argument.
     */
    static class TextArg extends EasyArg<String> implements BasicLineArg<String>, BasicBatteryVolumeArg<String> {
        private final CommandClause clause;
        TextArg(CommandClause clause) { this.clause = clause; }
        @Override public String header() { return ""; }
        @Override public CommandClause clause() { return clause; }
    }

    /** The smallest printer client: what a command set adds on top of PSDK. */
    static class Client extends PSDK<Client, TSPLPrinter, TextArg, TextArg> {
        final Commander commander = Commander.make();
        final ConnectedDevice device;
        /**
         * The device comes from the lifecycle and may be null. This constructor does not check it,
         * so a missing device only shows when writing.
         */
        Client(Lifecycle lifecycle) { device = lifecycle.getConnectedDevice(); }
        @Override public TSPLPrinter printer() { return TSPLPrinter.GENERIC; }
        @Override public ConnectedDevice connectedDevice() { return device; }
        @Override public Commander commander() { return commander; }
    }

    private static Client client(ConnectedDevice device) {
        return new Client(Lifecycle.builder().connectedDevice(device).build());
    }

    @Test
    public void buildsCommandAndReadsItBackInEveryForm() {
        Client client = client(new RecordingDevice());
        client.variable("copies", 2)
                .push(new TextArg(TSPLCommand.with("SIZE").append(40).append((Integer) null).append(30).clause()))
                .push(new TextArg(TSPLCommand.with("TEXT")
                        .append(TextAppendat.create("TSS24").quote())
                        .append(TextAppendat.create("B1", false))
                        .append("${copies}").clause()))
                .line(new TextArg(CPCLCommand.with("LINE").append(1).append(2).clause()))
                .batteryVolume(new TextArg(CPCLCommand.with("").clause()))
                .raw(Raw.builder().command(new byte[]{0x1B, 0x40}).build());
        Command command = client.command();
        // Traced: TSPL joins parts with commas and skips the null, giving SIZE 40,30. The quoted
        // TSS24 keeps its quotes, the part made with false is left out, and ${copies} becomes the
        // variable's 2. CPCL joins with spaces. The empty battery volume clause adds no line, and
        // the raw ESC @ bytes come last with no CRLF.
        String text = "SIZE 40,30\r\nTEXT \"TSS24\",2\r\nLINE 1 2\r\n\u001B@";
        assertEquals(text, command.string());
        assertArrayEquals(text.getBytes(), command.binary());
        // The hex form ends in the raw bytes, written as upper-case pairs split by spaces.
        assertEquals("1B 40", command.hex().substring(command.hex().length() - 5));
        assertEquals(Base64.getEncoder().encodeToString(text.getBytes()), command.base64());

        // clear drops the queued commands, so nothing is left to render.
        client.clear();
        assertEquals(0, client.command().binary().length);
    }

    @Test
    public void writesWholeAndInChunksWithCallbackControl() {
        RecordingDevice device = new RecordingDevice();
        Client client = client(device);
        byte[] data = "0123456789".getBytes();

        WroteReporter whole = client.raw(Raw.builder().command(data).build())
                .write(WriteOptions.builder().enableChunkWrite(false).build());
        assertTrue(whole.isOk());
        assertEquals(1, device.writes.size());
        // The write emptied the queue, so the next raw push starts fresh.
        assertEquals(0, client.command().binary().length);

        List<CallbackData.DataWrote> seen = new ArrayList<>();
        // Ten bytes in chunks of 4 go out as 4, 4 and 2. The callback runs three times, the last
        // time with 89, while the reporter holds all ten bytes.
        WroteReporter chunked = client.raw(Raw.builder().command(data).build())
                .write(WriteOptions.builder().chunkSize(4).callback(wrote -> {
                    seen.add(wrote);
                    return WriteControl.CONTINUE;
                }).build());
        assertTrue(chunked.isOk());
        assertArrayEquals(data, chunked.getBinary());
        assertEquals(3, seen.size());
        assertEquals(3, seen.get(2).getTotalTimes());
        assertArrayEquals("89".getBytes(), seen.get(2).getBinary());
        // The device has now seen the data twice: once whole, once in chunks.
        assertEquals("01234567890123456789", device.written.toString());

        seen.clear();
        // Returning STOP after the first chunk ends the write: there is one callback, and the
        // device's write count goes from 4 to 5.
        WroteReporter stopped = client.raw(Raw.builder().command(data).build())
                .write(WriteOptions.builder().chunkSize(4).callback(wrote -> {
                    seen.add(wrote);
                    return WriteControl.STOP;
                }).build());
        assertTrue(stopped.isControlExit());
        assertEquals(1, seen.size());
        assertEquals(5, device.writes.size());

        device.failWrites = true;
        Exception[] failed = new Exception[1];
        WroteReporter broken = client.raw(Raw.builder().command(data).build())
                .write(WriteOptions.builder().chunkSize(4).callback(new IDataWriteCallback() {
                    @Override public WriteControl success(CallbackData.DataWrote wrote) { return WriteControl.CONTINUE; }
                    @Override public void failed(CallbackData.DataWrote data, Exception e) { failed[0] = e; }
                }).build());
        assertFalse(broken.isOk());
        // The callback's failed method and the reporter must hold the same exception object.
        assertSame(broken.getException(), failed[0]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void writeWithoutDeviceThrows() {
        // With a null device the client still builds; it is the write that throws.
        client(null).write();
    }

    @Test
    public void simpleCheckPassesAnEmptyListOrAListedName() {
        RecordingDevice device = new RecordingDevice();
        Lifecycle lifecycle = Lifecycle.builder().connectedDevice(device).build();
        // An empty name list lets any device pass. Otherwise the device name, P1, must be one of
        // those listed.
        assertTrue(lifecycle.check(new SimpleCheck()));
        assertTrue(lifecycle.check(new SimpleCheck("P0", "P1")));
        assertFalse(lifecycle.check(new SimpleCheck("P2")));
        // Quoting a null value leaves it null rather than producing text.
        assertNull(TextAppendat.create(null).quote().value());
    }
}
