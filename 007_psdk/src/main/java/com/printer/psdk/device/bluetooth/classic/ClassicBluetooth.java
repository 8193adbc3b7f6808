package com.printer.psdk.device.bluetooth.classic;

import android.Manifest;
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

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClassicBluetooth {
    public static final String TAG = "ClassicBluetooth";
    /**
     * Volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile ClassicBluetooth instance;
    private final Map<String, Connection> connectionMap = new ConcurrentHashMap<>();
    private Application application;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver broadcastReceiver;
    private boolean isInitialized;
    private boolean isDiscovering;
    private DiscoveryListen discoveryListen;
    private BluetoothStateListen bluetoothStateListen;

    public static ClassicBluetooth getInstance() {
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
        return this.application;
    }

    public boolean isInitialized() {
        // The instance check also covers the case where the singleton was never created.
        return isInitialized && this.application != null && instance != null;
    }

    /**
     * The receiver is registered once and repeat calls return early, so initialize can be called
     * from several places.
     */
    public synchronized void initialize(final Application application) {
        if (isInitialized()) {
            return;
        }
        this.application = application;
        // getAdapter may return null on hardware without Bluetooth; isEnabledBluetooth guards that
        // case.
        BluetoothManager bluetoothManager = (BluetoothManager) this.application.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        if (this.broadcastReceiver == null) {
            this.broadcastReceiver = new BlueBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            this.application.registerReceiver(this.broadcastReceiver, intentFilter);
        }
        this.isInitialized = true;
    }

    public boolean isEnabledBluetooth() {
        return this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled();
    }

    public void setDiscoveryListener(DiscoveryListen discoveryListen) {
        this.discoveryListen = discoveryListen;
    }

    public void setBluetoothStateListener(BluetoothStateListen bluetoothStateListen) {
        this.bluetoothStateListen = bluetoothStateListen;
    }

    private class BlueBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            BluetoothDevice device;
            int bondState;
            Bundle bundle;
            int rssi;
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    if (bluetoothAdapter != null) {
                        // The state listener must be set before Bluetooth toggles, or this call
                        // throws NullPointerException. The same applies to discoveryListen in the
                        // cases below.
                        bluetoothStateListen.onBluetoothAdapterStateChanged(bluetoothAdapter.getState());
                        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                            // A discovery interrupted by turning Bluetooth off may never send
                            // DISCOVERY_FINISHED, so the flag is reset here to let startDiscovery
                            // run again.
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
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        // -120 is used as the RSSI when the intent carries no extras; a missing
                        // EXTRA_RSSI key inside a bundle reads as 0.
                        rssi = -120;
                        bundle = intent.getExtras();
                        if (bundle != null) {
                            rssi = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                        }
                        discoveryListen.onDeviceFound(device, rssi);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                        // Only bonding and bonded events update state, and connections that are
                        // already connected keep STATE_CONNECTED.
                        if (bondState == BluetoothDevice.BOND_BONDED || bondState == BluetoothDevice.BOND_BONDING) {
                            Collection<Connection> connections = getConnections();
                            for (Connection connection : connections) {
                                if (device.equals(connection.getDevice())) {
                                    if (!connection.isConnected()) {
                                        connection.setState(
                                                bondState == BluetoothDevice.BOND_BONDED ?
                                                        Connection.STATE_PAIRED :
                                                        Connection.STATE_PAIRING
                                        );
                                    }
                                    // Stops at the first match; the map holds one connection per
                                    // address.
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    private boolean isEnabledLocation(Context context) {
        // From API 28 LocationManager reports the setting directly; earlier versions read the
        // secure LOCATION_MODE setting instead.
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isLocationEnabled();
        }
        try {
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Despite the name, this returns true when the permission is missing. From target SDK 29 only
     * the fine location grant counts; below that either grant is enough.
     */
    private boolean hasLocationPermission(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= 29) {
            return !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Returns true when BLUETOOTH_SCAN is missing on API 31 and above; older versions have no such
     * permission, so this is always false there.
     */
    private boolean hasScanPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            return !hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        return false;
    }

    /**
     * Also inverted: true means BLUETOOTH_CONNECT is lacking, and it is always false below API 31.
     */
    public boolean hasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            return !hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return false;
    }

    static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void startDiscovery() {
        // A scan already running or Bluetooth being off returns silently, with no error callback.
        if (this.isDiscovering || !this.isEnabledBluetooth()) {
            return;
        }
        // The checks run in a fixed order, and only the first failure is reported. The error codes
        // are 1 for location off, 0 for the location grant, 3 for scan and 4 for connect.
        if (!isEnabledLocation(this.application)) {
            String errorMsg = "Unable to scan for Bluetooth devices, the phone's location service is not turned on.";
            this.discoveryListen.onDiscoveryError(1, errorMsg);
            return;
        }

        if (hasLocationPermission(this.application)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack location permission.";
            this.discoveryListen.onDiscoveryError(0, errorMsg);
            return;
        }
        if (hasScanPermission(this.application)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack scan permission.";
            this.discoveryListen.onDiscoveryError(3, errorMsg);
            return;
        }

        if (hasConnectPermission(this.application)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack connect permission.";
            this.discoveryListen.onDiscoveryError(4, errorMsg);
            return;
        }

        this.bluetoothAdapter.startDiscovery();

    }

    public void stopDiscovery() {
        if (this.bluetoothAdapter == null) return;
        // Without the scan permission on API 31 and above, cancelDiscovery is skipped instead of
        // throwing.
        if (hasScanPermission(this.application)) return;
        this.bluetoothAdapter.cancelDiscovery();
    }

    public Connection createConnection(BluetoothDevice bluetoothDevice, ConnectListen connectListen) {
        // One connection per device address: any earlier connection is removed and released first,
        // so its state goes to RELEASED before the new one replaces it.
        Connection connection = connectionMap.remove(bluetoothDevice.getAddress());
        if (connection != null) {
            connection.release();
        }
        connection = new ConnectionImpl(this, bluetoothAdapter, bluetoothDevice, connectListen);
        connectionMap.put(bluetoothDevice.getAddress(), connection);
        return connection;
    }

    public Collection<Connection> getConnections() {
        // This is a live view of the concurrent map, so iterating it while connections are created
        // does not throw.
        return connectionMap.values();
    }
}
