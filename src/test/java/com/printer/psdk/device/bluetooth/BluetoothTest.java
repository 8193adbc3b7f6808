/*
 * Runs the Bluetooth facade under Robolectric and checks its classic connection in two ways. With
 * a listener, it connects, prints, reads and releases, using the shared helpers from
 * ClassicConnectionTest. Without a listener, it connects, and it refuses a new connect once
 * released.
 */
package com.printer.psdk.device.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import com.printer.psdk.device.bluetooth.classic.ClassicBluetoothTest;
import com.printer.psdk.device.bluetooth.classic.ClassicConnectionTest;
import com.printer.psdk.device.bluetooth.classic.SppPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private Bluetooth bluetooth;

    @Before
    public void setUp() throws Exception {
        // The ClassicBluetooth singleton is cleared first so that Bluetooth.getInstance is
        // initialized against this test's own application; the connect permission is granted
        // before any connection is made.
        ClassicBluetoothTest.resetSingleton();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth = Bluetooth.getInstance();
        bluetooth.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void classicConnectionConnectsPrintsReadsAndReleases() throws Exception {
        BluetoothDevice device = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class)
                .getAdapter().getRemoteDevice("00:11:22:33:44:77");
        // The SppPrinter is created before the connection, because it takes a fresh shadow socket
        // for the device that the connection will then use.
        SppPrinter printer = ClassicConnectionTest.labelPrinter(device);
        ClassicConnectionTest.Recorder recorder = new ClassicConnectionTest.Recorder();

        Connection connection = bluetooth.createConnectionClassic(device, recorder);
        assertTrue(connection.connect(null));
        ClassicConnectionTest.printAndRelease(connection, recorder, printer);
    }

    @Test
    public void classicConnectionWithoutAListenerConnectsAndReleases() throws Exception {
        Connection connection = bluetooth.createConnectionClassic(RuntimeEnvironment.getApplication()
                .getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("00:11:22:33:44:78"), null);

        assertTrue(connection.connect(null));
        connection.release();
        // A released connection is expected to return false from connect.
        assertFalse(connection.connect(null));
    }
}
