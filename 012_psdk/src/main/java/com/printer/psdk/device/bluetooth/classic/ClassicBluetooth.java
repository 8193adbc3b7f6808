package com.printer.psdk.device.bluetooth.classic;

import android.Manifest;
import android.annotation.SuppressLint;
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

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton that owns the Bluetooth adapter, the broadcast receiver and one
 * connection per device address.
 */
public class ClassicBluetooth {
    public static final String TAG = ClassicBluetooth.class.getSimpleName();
    private static volatile ClassicBluetooth instance;
    private Context context;
    private boolean isInitialized;
    private boolean isDiscovering;
    private BluetoothAdapter bluetoothAdapter;
    private final Map<String, Connection> connectionMap = new ConcurrentHashMap<>();
    private DiscoveryListen discoveryListen;
    private BluetoothStateListen bluetoothStateListen;
    private BroadcastReceiver broadcastReceiver;

    public static ClassicBluetooth getInstance() {
        // Double-checked locking; this is correct only because instance is volatile.
        if (instance == null) {
            synchronized (ClassicBluetooth.class) {
                if (instance == null) {
                    instance = new ClassicBluetooth();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitialized() {
        // Also requires a context, so a reset context makes initialize run again.
        return isInitialized && context != null && instance != null;
    }

    public synchronized void initialize(Context context) {
        if (isInitialized()) {
            return;
        }
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
        // Only one receiver is ever registered, even if initialize runs a second time.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BlueBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
        // Set last, so a failure while reading the adapter or registering leaves the object
        // uninitialized and retryable.
        isInitialized = true;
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
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // With no discovery listener, every action is dropped, including adapter state and
                // bond changes, even if a state listener is set.
                if (discoveryListen == null) {
                    return;
                }
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        if (bluetoothAdapter != null) {
                            if (bluetoothStateListen != null) {
                                bluetoothStateListen.onBluetoothAdapterStateChanged(bluetoothAdapter.getState());
                            }
                            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                                // Turning the adapter off may end a scan without a finished
                                // broadcast, so the flag is cleared here or startDiscovery would
                                // keep returning early.
                                isDiscovering = false;
                            }
                        }
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        isDiscovering = true;
                        discoveryListen.onDiscoveryStart();
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        isDiscovering = false;
                        discoveryListen.onDiscoveryStop();
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        if (device != null) {
                            // Lower than any real RSSI reading, so listeners can treat it as "no
                            // signal known".
                            int rssi = -120; // used when the intent carries no extras
                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                // EXTRA_RSSI is sent as a short; it reads as 0 when the bundle
                                // lacks it.
                                rssi = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                            }
                            discoveryListen.onDeviceFound(device, rssi);
                        }
                        break;
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        if (device != null) {
                            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                            // Bond states other than bonded or bonding, and a missing extra (-1),
                            // leave connections untouched.
                            if (bondState == BluetoothDevice.BOND_BONDED || bondState == BluetoothDevice.BOND_BONDING) {
                                Collection<Connection> connections = getConnections();
                                for (Connection connection : connections) {
                                    if (device.equals(connection.getDevice())) {
                                        if (!connection.isConnected()) {
                                            // Only idle connections are updated: bonded sets state
                                            // 3, bonding sets state 2. Connected ones keep their
                                            // state.
                                            connection.setState(bondState == BluetoothDevice.BOND_BONDED ? 3 : 2);
                                        }
                                        // Addresses are unique keys in connectionMap, so at most
                                        // one connection matches.
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    private boolean isEnabledLocation(Context context) {
        // Android 9 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
            // Android 8 and below
        } else {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        }
    }

    private boolean hasLocationPermission(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Depends on the app's target SDK, not the device OS: from Q on, fine location alone is
        // enough; below Q both fine and coarse are needed.
        if (targetSdkVersion >= Build.VERSION_CODES.Q) {
            return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @SuppressLint("InlinedApi")
    private boolean hasScanPermission(Context context) {
        // Before Android 12 (S) the scan and connect runtime permissions do not exist, so these
        // checks pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        return true;
    }

    @SuppressLint("InlinedApi")
    public boolean hasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return true;
    }

    static boolean hasPermission(Context context, String permission) {
        // Before Android 6 (M) permissions are granted at install, so they count as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    public void startDiscovery() {
        // Returns with no callback if a scan is already running or the adapter is off. Otherwise,
        // the first failed check below reports its code (1 location off, 0 location permission, 3
        // scan, 4 connect) and stops. This needs a discovery listener to be set.
        if (isDiscovering || !isEnabledBluetooth()) {
            return;
        }
        // Location service must be turned on
        if (!isEnabledLocation(context)) {
            String msg = "Unable to scan for Bluetooth devices, the phone's location service is not turned on.";
            discoveryListen.onDiscoveryError(1, msg);
            return;
        }
        // No location permission
        if (!hasLocationPermission(context)) {
            String msg = "Unable to scan for Bluetooth devices, lack location permission.";
            discoveryListen.onDiscoveryError(0, msg);
            return;
        }
        // No scan permission
        if (!hasScanPermission(context)) {
            String msg = "Unable to scan for Bluetooth devices, lack scan permission.";
            discoveryListen.onDiscoveryError(3, msg);
            return;
        }
        // No connect permission
        if (!hasConnectPermission(context)) {
            String msg = "Unable to scan for Bluetooth devices, lack connect permission.";
            discoveryListen.onDiscoveryError(4, msg);
            return;
        }
        // isDiscovering is set only once the started broadcast arrives, so a second call before
        // then can start again.
        bluetoothAdapter.startDiscovery();
    }

    @SuppressLint("MissingPermission")
    public void stopDiscovery() {
        if (bluetoothAdapter != null && hasScanPermission(context)) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    public Connection createConnection(BluetoothDevice device, ConnectListener connectListener) {
        // Any earlier connection for this address is released and replaced, so each address has at
        // most one live connection.
        Connection connection = connectionMap.remove(device.getAddress());
        if (connection != null) {
            connection.release();
        }
        connection = new ConnectionImpl(this, bluetoothAdapter, device, connectListener);
        connectionMap.put(device.getAddress(), connection);
        return connection;
    }

    public Collection<Connection> getConnections() {
        // A live view of the map: later creates and replacements show up in it, and iterating it
        // while it changes does not throw.
        return connectionMap.values();
    }
}
