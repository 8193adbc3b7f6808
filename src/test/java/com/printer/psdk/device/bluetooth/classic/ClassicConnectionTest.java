/*
 * Checks one full classic connection cycle under Robolectric. A thread on the far side of the
 * shadow socket answers a status query, and the connection reports its states and success to a
 * recording listener. A TSPL label plus status query is written through the ConnectedDevice handed
 * to that listener, and the one-byte reply is read back. Disconnect and release then update the
 * state and the listener events. The helpers are public and static so that BluetoothTest can run
 * the same checks through its facade.
 */
package com.printer.psdk.device.bluetooth.classic;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.tspl.GenericTSPL;
import com.printer.psdk.tspl.TSPL;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicConnectionTest {
    private static final byte[] STATUS_QUERY = {0x1B, '!', '?'};

    /** Records what a connection tells its listener. */
    public static class Recorder implements com.printer.psdk.device.bluetooth.ConnectListener {
        public final List<Object> events = new CopyOnWriteArrayList<>();
        public ConnectedDevice connected;

        @Override public void onConnectSuccess(ConnectedDevice connectedDevice) {
            connected = connectedDevice;
            events.add("success");
        }
        @Override public void onConnectFail(String message, Throwable throwable) { events.add(message); }
        @Override public void onConnectionStateChanged(BluetoothDevice device, int state) { events.add(state); }
    }

    /** A printer that answers the TSPL status query with "ready" (0). */
    public static SppPrinter labelPrinter(BluetoothDevice device) throws IOException {
        // Only a write whose last three bytes equal STATUS_QUERY is answered, with the single byte
        // 0; any other write returns null and gets no reply. Requests shorter than three bytes are
        // skipped before copyOfRange, so the range never starts below zero.
        return new SppPrinter(device, request -> request.length >= 3 && Arrays.equals(STATUS_QUERY,
                Arrays.copyOfRange(request, request.length - 3, request.length)) ? new byte[]{0} : null);
    }

    /**
     * Called once on the live device and once on ConnectedDevice.NONE. The same calls thus give
     * the exact bytes the printer is expected to have received.
     */
    private static GenericTSPL label(ConnectedDevice device) {
        return TSPL.generic(device).page(TPage.builder().width(40).height(30).build()).cls()
                .text(TText.builder().x(10).y(10).content("Hello").build()).print(1).status();
    }

    /** On a connected connection: a label and a status query go out, the reply comes back, then it is closed. */
    public static void printAndRelease(Connection connection, Recorder recorder, SppPrinter printer) throws IOException {
        // On connect the listener expects two state values, 1 then 4, before success. The success
        // callback must hand over the connection object itself.
        assertEquals(Arrays.asList(1, 4, "success"), recorder.events);
        assertSame(connection, recorder.connected);
        assertTrue(connection.isConnected());
        assertEquals(ConnectionState.CONNECTED, connection.connectionState());

        GenericTSPL tspl = label(recorder.connected);
        assertTrue(tspl.write().isOk());
        // The 2000 ms timeout leaves time for the printer thread to answer the status query.
        assertArrayEquals(new byte[]{0}, tspl.read(ReadOptions.builder().timeout(2000).build()));
        assertArrayEquals(label(ConnectedDevice.NONE).command().binary(), printer.received());

        connection.disconnect();
        assertFalse(connection.isConnected());
        assertEquals(ConnectionState.DISCONNECTED, connection.connectionState());
        connection.release();
        assertTrue(connection.isReleased());
        // Disconnect and release add 0 and then 5 after the connect events.
        assertEquals(Arrays.asList(1, 4, "success", 0, 5), recorder.events);
        printer.interrupt();
    }

    @Test
    public void connectsPrintsReadsAndReleases() throws Exception {
        ClassicBluetoothTest.resetSingleton();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ClassicBluetooth bluetooth = ClassicBluetooth.getInstance();
        bluetooth.initialize(RuntimeEnvironment.getApplication());
        BluetoothDevice device = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class)
                .getAdapter().getRemoteDevice("00:11:22:33:44:66");
        SppPrinter printer = labelPrinter(device);
        Recorder recorder = new Recorder();

        Connection connection = bluetooth.createConnection(device, recorder);
        // The return value is not checked here; printAndRelease asserts the result through the
        // listener and isConnected.
        connection.connect(null);
        printAndRelease(connection, recorder, printer);
    }
}
