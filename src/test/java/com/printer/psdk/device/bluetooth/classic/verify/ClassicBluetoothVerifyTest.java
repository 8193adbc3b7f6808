/*
 * Exercises ClassicBluetoothVerify under Robolectric. Discovery and adapter-state broadcasts must
 * reach their listeners, and a name check must refuse a device before any socket is opened. A
 * challenge exchange with a fake printer must end in refusal, and bond-state broadcasts must map
 * to listener states. All listener calls go into one copy-on-write list as text, and the latch
 * opens when the connect failure arrives, whichever thread reports it. The last two tests only
 * check that broadcasts with no listener set are received without throwing.
 */
package com.printer.psdk.device.bluetooth.classic.verify;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.device.bluetooth.classic.DiscoveryListen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicBluetoothVerifyTest {
    /**
     * Copy-on-write, so that the failure callback may add to the list from another thread while
     * the test thread reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch failed = new CountDownLatch(1);
    private Application app;
    private BluetoothAdapter adapter;
    private ClassicBluetoothVerify bluetooth;

    private final ConnectListen listen = new ConnectListen() {
        @Override public void onConnectionStateChanged(BluetoothDevice device, int state) { events.add("state " + state); }
        @Override public void onConnectSuccess() { events.add("success"); }
        @Override public void onConnectFail(String errMsg, Throwable e) {
            events.add("fail " + errMsg);
            failed.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        // The singleton outlives a test; each test starts it on its own application.
        java.lang.reflect.Field instance = ClassicBluetoothVerify.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Only connect is granted up front; the discovery grants are added inside the test that
        // needs them.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        bluetooth = ClassicBluetoothVerify.getInstance();
        bluetooth.initialize(app);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call uses the same address and sets the name that the test needs.
     */
    private BluetoothDevice device(String name) {
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void discoveryAndAdapterStateReachTheListeners() {
        bluetooth.setBluetoothStateListener(state -> events.add("adapter " + state));
        bluetooth.setDiscoveryListener(new DiscoveryListen() {
            @Override public void onDiscoveryStart() { events.add("start"); }
            @Override public void onDiscoveryStop() { events.add("stop"); }
            @Override public void onDiscoveryError(int errorCode, String errorMessage) { events.add("error " + errorCode); }
            @Override public void onDeviceFound(BluetoothDevice device, int rssi) { events.add(device.getName() + " " + rssi); }
        });
        shadowOf(adapter).setEnabled(true);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        // The first call comes before the location and scan grants and is expected to report error
        // 0; the second call starts discovery.
        bluetooth.startDiscovery();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN);
        bluetooth.startDiscovery();
        assertTrue(adapter.isDiscovering());

        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("LTK-130B"))
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -61));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(adapter).setEnabled(false);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));

        assertEquals(List.of("adapter 12", "error 0", "start", "LTK-130B -61", "stop", "adapter 10"), events);
    }

    @Test
    public void aDeviceNotNamedLtk130bFailsBeforeAnySocket() {
        // This name does not pass the name check, so connect returns false at once with the name
        // error, and the state stays 0.
        Connection connection = bluetooth.createConnection(device("Other printer"), listen);

        assertFalse(connection.connect(Connection.SPP_UUID));
        assertEquals(List.of("fail Name error."), events);
        assertEquals(0, connection.getState());
    }

    @Test
    public void verificationRefusesWhateverThePrinterAnswers() throws Exception {
        // This name passes the name check, so the exchange with the printer thread below runs.
        BluetoothDevice printer = device("LTK-130B 01");
        // The socket is created before connect, so the thread reads from the same shadow socket
        // that the connection is later given.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(Connection.SPP_UUID);
        ShadowBluetoothSocket far = shadowOf(socket);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The printer: takes the 6-byte challenge frame, answers 4 bytes, then keeps draining.
        Thread side = new Thread(() -> {
            try {
                InputStream in = far.getOutputStreamSink();
                for (int b; (b = in.read()) >= 0; ) {
                    received.write(b);
                    // Only the sixth byte triggers an answer: bytes 2 to 5 of the frame are echoed
                    // back as the 4-byte reply, and any later bytes are just drained.
                    if (received.size() == 6) {
                        byte[] frame = received.toByteArray();
                        far.getInputStreamFeeder().write(new byte[]{frame[2], frame[3], frame[4], frame[5]});
                        far.getInputStreamFeeder().flush();
                    }
                }
            } catch (IOException ignored) {
                // the SDK side has gone
            }
        });
        side.setDaemon(true);
        side.start();

        Connection connection = bluetooth.createConnection(printer, listen);
        // The outcome is taken from the listener and awaited through the latch for up to 10
        // seconds.
        connection.connect(Connection.SPP_UUID);

        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // Echoing the challenge is refused: state 1, then 0, then the failure message, with no
        // success in between.
        assertEquals(List.of("state 1", "state 0", "fail checkValidPrinter fail"), events);
        byte[] frame = received.toByteArray();
        assertEquals(6, frame.length);
        // Only the first two bytes of the 6-byte frame are fixed by this test; the other four are
        // not checked.
        assertArrayEquals(new byte[]{0x1e, 0x66}, new byte[]{frame[0], frame[1]});
        assertEquals(0, connection.getState());
        // After the refusal the socket is closed as well as the state being reset.
        assertFalse(socket.isConnected());
    }

    @Test
    public void bondStateChangesReachTheListenerAsStates2And3() {
        BluetoothDevice printer = device("LTK-130B");
        bluetooth.createConnection(printer, listen);
        // Three bond broadcasts are expected to give only two listener calls, 2 then 3, so one of
        // these bond states is not forwarded.
        int[] bondStates = {BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE, BluetoothDevice.BOND_BONDED};
        for (int bondState : bondStates) {
            broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, bondState));
        }

        assertEquals(List.of("state 2", "state 3"), events);
    }

    @Test
    public void anAdapterStateChangeWithoutAStateListenerIsTakenQuietly() {
        // There is no assertion; the test passes as long as the receiver takes the broadcast with
        // no state listener set.
        shadowOf(adapter).setEnabled(true);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Test
    public void discoveryBroadcastsWithoutADiscoveryListenerAreTakenQuietly() {
        // These discovery broadcasts, including a found device without an RSSI extra, must not
        // throw when no discovery listener is set.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("LTK-130B")));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }
}
