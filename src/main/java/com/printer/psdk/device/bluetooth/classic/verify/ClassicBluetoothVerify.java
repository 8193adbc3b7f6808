/*
 * Process-wide manager for classic Bluetooth: it tracks adapter power, runs device discovery after
 * checking location and permission prerequisites, and keeps one verifying connection per device
 * address. initialize must be called with the Application first, because it fetches the adapter
 * and registers the single broadcast receiver; without it startDiscovery and stopDiscovery find no
 * adapter. The receiver keeps the shared isDiscovering flag, forwards adapter, discovery and
 * found-device events to the listeners, and pushes bonding progress into matching connections.
 * ConnectVerify objects made here call back into stopDiscovery and getContext.
 */
package com.printer.psdk.device.bluetooth.classic.verify;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.device.bluetooth.classic.DiscoveryListen;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("MissingPermission ")
public class ClassicBluetoothVerify {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ClassicBluetoothVerify instance;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Keyed by device address; concurrent so receiver callbacks can iterate it while connections
     * are added or replaced.
     */
    private final Map<String, Connection> connectionMap =new ConcurrentHashMap<String, Connection>();
    private Application application;
    private boolean isInitialized;
    /**
     * Set and cleared only from broadcasts, not from startDiscovery, so a scan started by another
     * app also blocks startDiscovery until that scan finishes.
     */
    private  boolean isDiscovering;
    private DiscoveryListen discoveryListen;
    private BluetoothStateListen bluetoothStateListen;
    private  BroadcastReceiver broadcastReceiver;
    public static ClassicBluetoothVerify getInstance() {
        if (instance == null) {
            synchronized (ClassicBluetoothVerify.class) {
                if (instance == null) {
                    instance = new ClassicBluetoothVerify();
                }
            }
        }
        return instance;
    }
    public Context getContext() {
        return this.application;
    }
    public boolean isInitialized() {
        // Also requires an application, so the flag alone does not count as initialized.
        return this.isInitialized && this.application != null && instance != null;
    }
    public synchronized void initialize(Application application) {
        // Repeat calls return here, so the receiver is registered once and the first Application
        // is kept.
        if (isInitialized()) {
            return;
        }
        this.application = application;

        // The adapter may be null on hardware without Bluetooth; isEnabledBluetooth then returns
        // false and discovery never starts.
        BluetoothManager bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);

        bluetoothAdapter = bluetoothManager.getAdapter();

        if (this.broadcastReceiver == null) {
            this.broadcastReceiver = new BlueBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // Nothing in this class unregisters the receiver.
            application.registerReceiver(broadcastReceiver, filter);


        }
        this.isInitialized = true;
    }
    public boolean isEnabledBluetooth() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
    public void setDiscoveryListener(DiscoveryListen listener) {
        this.discoveryListen = listener;
    }
    public void setBluetoothStateListener(BluetoothStateListen listener) {
        this.bluetoothStateListen = listener;
    }
    private class BlueBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Only device broadcasts carry this extra; for adapter actions it is null.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    if (bluetoothAdapter != null) {
                        if (bluetoothStateListen != null) {
                            // The state passed on is read from the adapter when the broadcast is
                            // handled, not taken from the intent.
                            bluetoothStateListen.onBluetoothAdapterStateChanged(bluetoothAdapter.getState());
                        }

                        // Clearing the flag when the adapter turns off keeps a later
                        // startDiscovery from being refused.
                        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
                            isDiscovering = false;
                    }
                }
                break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                    isDiscovering = true;
                    // Another app's scan sends these too, so a missing discovery listener is skipped.
                    if (discoveryListen != null) {
                        discoveryListen.onDiscoveryStart();
                    }
                }
                break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    isDiscovering = false;
                    if (discoveryListen != null) {
                        discoveryListen.onDiscoveryStop();
                    }
                }
                break;
                case BluetoothDevice.ACTION_FOUND: {
                    if (device != null && discoveryListen != null) {
                        // -120 is used only when the intent has no extras bundle at all.
                        int rssi = -120;
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            rssi = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                        }
                        discoveryListen.onDeviceFound(device, rssi);
                    }
                }
                break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    if (device != null) {
                        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                        // Unbonding is ignored; only bonding and bonded are mirrored into a
                        // connection.
                        if (bondState == BluetoothDevice.BOND_BONDED || bondState == BluetoothDevice.BOND_BONDING) {
                            for (Connection connection : getConnections()) {
                                if (device.equals(connection.getDevice())) {
                                    // A connected link keeps its state, and only the first
                                    // connection found for this device is updated.
                                    if (!connection.isConnected()) {
                                        connection.setState(bondState == BluetoothDevice.BOND_BONDED ? Connection.STATE_PAIRED : Connection.STATE_PAIRING);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                default:
            }
        }
    }
    private boolean isEnabledLocation(Context context) {
        // From Android P the LocationManager answers directly; older releases read the secure
        // location-mode setting, and a missing setting counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
        }
        else {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }
    private boolean hasLocationPermission(Context context) {
        // Returns true when location permission is lacking: from target SDK Q fine location is
        // required, below it either fine or coarse is enough.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.Q)
            return !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        else {
            return !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)&&
                    !hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }
    /**
     * True only on Android S and later when BLUETOOTH_SCAN is not granted; earlier releases need
     * no such permission.
     */
    private boolean hasScanPermission(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return !hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);

        }
        return false;
    }
    /**
     * Same polarity as hasScanPermission, for BLUETOOTH_CONNECT; in
     * ConnectVerify.hasConnectPermission, by contrast, true means granted.
     */
    public boolean hasConnectPermission(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            return !hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return false;
    }
    /**
     * Shared with ConnectVerify; true when the permission is granted.
     */
    static boolean hasPermission(Context context, String permissionId) {
        int permissionState = context.checkSelfPermission(permissionId);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }
    public void startDiscovery() {
        // If a scan is already running or the adapter is off, this returns without any listener
        // callback.
        if (isDiscovering || !isEnabledBluetooth())  {
            return;
        }
        // Checks run in a fixed order and stop at the first problem, each with its own code:
        // location off 1, location permission 0, scan permission 3, connect permission 4.
        if (!isEnabledLocation(application)) {
            String errorMsg = "Unable to scan for Bluetooth devices, the phone's location service is not turned on.";
            discoveryListen.onDiscoveryError(1, errorMsg);
            return;
        }
        if (hasLocationPermission(application)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack location permission.";
            discoveryListen.onDiscoveryError(0, errorMsg);
            return;
        }
        if (hasScanPermission(application)){
            String errorMsg = "Unable to scan for Bluetooth devices, lack scan permission.";
            discoveryListen.onDiscoveryError(3, errorMsg);
            return;
        }

        if (hasConnectPermission(application)){
            String errorMsg = "Unable to scan for Bluetooth devices, lack connect permission.";
            discoveryListen.onDiscoveryError(4, errorMsg);
            return;
        }


        // The start is reported later, through the discovery-started broadcast, not here.
        bluetoothAdapter.startDiscovery();
    }
    public void stopDiscovery() {
        if (bluetoothAdapter != null) {


            // Cancelling is skipped only on S or later when scan permission is lacking; on earlier
            // releases it always runs.
            if(!hasScanPermission(application)) {
                bluetoothAdapter.cancelDiscovery();
            }

        }
    }

    public Connection createConnection(BluetoothDevice device, ConnectListen connectListen){
        // A connection already held for the same address is removed and released first, so the map
        // keeps at most one connection per address.
        Connection connection = connectionMap.remove(device.getAddress());
        if(connection!=null){
            connection.release();
        }

        // The new ConnectVerify is only created here; connecting waits for its connect call.
        connection = new ConnectVerify(this,bluetoothAdapter, device,connectListen);
        connectionMap.put(device.getAddress(),connection);

        return connection;
    }

    /**
     * Returns a live view of the map's values, not a copy.
     */
    public Collection<Connection> getConnections() {
        return this.connectionMap.values();
    }

}
