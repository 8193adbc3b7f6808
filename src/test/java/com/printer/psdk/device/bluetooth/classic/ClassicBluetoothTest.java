/*
 * Drives ClassicBluetooth's broadcast handling under Robolectric. Adapter state changes go to the
 * state listener, and startDiscovery reports an error to the discovery listener for each unmet
 * precondition until location is on and all three permissions are granted. After that, discovery
 * start, a found device with its RSSI, and discovery end are reported in order. Every event is
 * appended as text to one list, so a single assertion checks both content and order; the reset
 * helper is shared with other test classes.
 */
package com.printer.psdk.device.bluetooth.classic;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicBluetoothTest {
    private final List<String> events = new ArrayList<>();
    private Application app;
    private BluetoothAdapter adapter;

    /** The singleton outlives a test; each test starts it on its own application. */
    public static void resetSingleton() throws Exception {
        // Clears the private static instance field by reflection so the next getInstance builds a
        // new object; if the field were renamed this would throw NoSuchFieldException.
        java.lang.reflect.Field instance = ClassicBluetooth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetSingleton();
        app = RuntimeEnvironment.getApplication();
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the registered receivers before this
        // returns, so the listener events are already in the list when the next line runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discoveryReportsDevicesErrorsAndAdapterState() {
        ClassicBluetooth bluetooth = ClassicBluetooth.getInstance();
        bluetooth.initialize(app);
        bluetooth.setBluetoothStateListener(state -> events.add("state " + state));
        bluetooth.setDiscoveryListener(new DiscoveryListen() {
            @Override public void onDiscoveryStart() { events.add("start"); }
            @Override public void onDiscoveryStop() { events.add("stop"); }
            @Override public void onDiscoveryError(int errorCode, String errorMessage) { events.add("error " + errorCode); }
            @Override public void onDeviceFound(BluetoothDevice device, int rssi) {
                events.add(device.getAddress() + " " + rssi);
            }
        });

        shadowOf(adapter).setEnabled(true);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));

        // Each missing condition in turn: location off, then the location, scan and connect grants.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        bluetooth.startDiscovery();
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // With location on but nothing granted, the expected error is 0. The loop then grants one
        // permission per call, giving 3 and then 4, and the call after the last grant starts
        // discovery with no error.
        bluetooth.startDiscovery();
        String[] grants = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT};
        for (String grant : grants) {
            shadowOf(app).grantPermissions(grant);
            bluetooth.startDiscovery();
        }
        assertTrue(adapter.isDiscovering());

        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        // The RSSI extra is put as a short; the listener receives -58 as an int.
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -58));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        shadowOf(adapter).setEnabled(false);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));

        // 12 and 10 are BluetoothAdapter.STATE_ON and STATE_OFF, reported when the shadow adapter
        // is enabled and then disabled.
        assertEquals(List.of("state 12", "error 1", "error 0", "error 3", "error 4", "start",
                "00:11:22:33:44:55 -58", "stop", "state 10"), events);
    }

    @Test
    public void theStateListenerHearsTheAdapterWithoutADiscoveryListener() {
        ClassicBluetooth bluetooth = ClassicBluetooth.getInstance();
        bluetooth.initialize(app);
        bluetooth.setBluetoothStateListener(state -> events.add("state " + state));
        shadowOf(adapter).setEnabled(true);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));

        assertEquals(List.of("state 12"), events);
    }
}
