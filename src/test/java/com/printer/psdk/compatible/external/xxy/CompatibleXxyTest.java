/*
 * Checks the XXY-compatible Bluetooth client: discovery reports only the device named like
 * A4Pro_XXY, connecting to it succeeds only when the fake SPP printer answers the challenge byte
 * correctly, and a device with another name is refused outright.
 */
package com.printer.psdk.compatible.external.xxy;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.printer.psdk.device.bluetooth.DiscoveryListen;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetoothTest;
import com.printer.psdk.device.bluetooth.classic.ClassicConnectionTest.Recorder;
import com.printer.psdk.device.bluetooth.classic.SppPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompatibleXxyTest {

    /** The printer's side of the challenge: the answer a genuine printer gives to the random byte. */
    private static byte answer(byte num) {
        // Splits the byte into nibbles; the answer's high nibble is their OR and its low nibble
        // their AND, so 0x35 gives 0x71. For a negative byte the byte cast drops the sign-extended
        // bits, so 0xA5 still gives 0xF0.
        int high = num >> 4;
        int low = num & 0xf;
        return (byte) ((high | low) << 4 | (high & low));
    }

    /**
     * Creates a shadow-backed remote device with the given name, which discovery and connect then
     * see.
     */
    private static BluetoothDevice device(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void onlyA4ProXxyPrintersThatPassTheChallengeConnect() throws Exception {
        // Starts from a fresh Bluetooth singleton so state from other tests does not carry over.
        ClassicBluetoothTest.resetSingleton();
        Application app = RuntimeEnvironment.getApplication();
        // Grants location, scan and connect permissions, then turns on location and the adapter
        // for the discovery run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice xxy = device(adapter, "00:11:22:33:44:88", "A4Pro_XXY_01");
        BluetoothDevice other = device(adapter, "00:11:22:33:44:99", "Printer_01");

        CompatibleXxy printer = new CompatibleXxy(app);
        List<String> found = new ArrayList<>();
        printer.setDiscoveryListener(new DiscoveryListen() {
            @Override public void onDiscoveryStart() { }
            @Override public void onDiscoveryStop() { }
            @Override public void onDiscoveryError(int errorCode, String errorMessage) { found.add(errorMessage); }
            @Override public void onDeviceFound(BluetoothDevice device, int rssi) { found.add(device.getName()); }
        });
        printer.startDiscovery();
        assertTrue(adapter.isDiscovering());
        // Broadcasts three finds: a non-matching name, the XXY printer, and a device with no name
        // set.
        for (BluetoothDevice device : Arrays.asList(other, xxy, adapter.getRemoteDevice("00:11:22:33:44:AA"))) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        // Runs the main looper so the queued broadcasts reach the receiver before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the XXY name is reported, and no discovery error was added.
        assertEquals(Arrays.asList("A4Pro_XXY_01"), found);

        // Fake printer that answers each request with the correct answer to its last byte, the
        // challenge.
        SppPrinter genuine = new SppPrinter(xxy, request -> new byte[]{answer(request[request.length - 1])});
        Recorder connected = new Recorder();
        printer.connect(xxy.getAddress(), connected);
        assertEquals(Arrays.asList(1, 4, "success"), connected.events);
        assertTrue(printer.isConnected());
        genuine.interrupt();

        // An answer one too high makes the check fail and leaves the client disconnected.
        SppPrinter wrong = new SppPrinter(xxy, request -> new byte[]{(byte) (answer(request[request.length - 1]) + 1)});
        Recorder refused = new Recorder();
        printer.connect(xxy.getAddress(), refused);
        assertEquals(Arrays.asList(1, 4, 0, "check fail"), refused.events);
        assertFalse(printer.isConnected());
        wrong.interrupt();

        // A device whose name does not match is rejected with only a name error event.
        Recorder misnamed = new Recorder();
        printer.connect(other.getAddress(), misnamed);
        assertEquals(Arrays.asList("deviceName Error"), misnamed.events);
    }
}
