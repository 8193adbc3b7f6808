package com.printer.psdk.device.bluetooth.classic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

    private static volatile ClassicBluetooth instance;

    private BluetoothAdapter bluetoothAdapter;

    private final Map<String,Connection> connectionMap = new ConcurrentHashMap<>();

    private Application application;
    private boolean isInitialized;

    private BroadcastReceiver broadcastReceiver;
    private boolean isDiscovering;
    private DiscoveryListen discoveryListen;
    private BluetoothStateListen bluetoothStateListen;

    /**
     * Double-checked locking relies on the volatile field so other threads never see a partly
     * built instance.
     */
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

    Context getContext() {
        return application;
    }

    /**
     * Also checks application, so a flag set without a context still reads as not initialized.
     */
    public boolean isInitialized() {
        return isInitialized && application != null && instance != null;
    }

    /**
     * Repeat calls are ignored once initialized, so the receiver is registered at most once per
     * instance.
     */
    public synchronized void initialize(Application application) {
        if (isInitialized()) {
            return;
        }
        this.application = application;

        BluetoothManager bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter may be null on devices without Bluetooth; isEnabledBluetooth and
        // stopDiscovery check for that.
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (broadcastReceiver == null) {
            broadcastReceiver = new BlueBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            application.registerReceiver(broadcastReceiver, intentFilter);
        }
        isInitialized = true;
    }

    public boolean isEnabledBluetooth() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void setDiscoveryListener(DiscoveryListen discoveryListen) {
        this.discoveryListen = discoveryListen;
    }

    public void setBluetoothStateListener(BluetoothStateListen bluetoothStateListen) {
        this.bluetoothStateListen = bluetoothStateListen;
    }


    private class BlueBroadcastReceiver extends BroadcastReceiver {
        @SuppressLint("SwitchIntDef")
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            @SuppressLint("MissingPermission")
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    if (bluetoothAdapter != null) {
                        // The state listener is called without a null check, so it must be set
                        // before Bluetooth state changes arrive.
                        bluetoothStateListen.onBluetoothAdapterStateChanged(bluetoothAdapter.getState());
                        // Turning the adapter off ends any scan, so the discovery flag is cleared
                        // here as well.
                        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                            isDiscovering = false;
                        }
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                    isDiscovering = true;
                    // The discovery listener must be set before discovery broadcasts arrive, since
                    // it is called without a null check.
                    discoveryListen.onDiscoveryStart();
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    isDiscovering = false;
                    discoveryListen.onDiscoveryStop();
                    break;
                }
                case BluetoothDevice.ACTION_FOUND:
                    if (bluetoothDevice != null) {
                        // When the intent has no extras, -120 is reported as the signal strength.
                        int rssi = -120;
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            rssi = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                        }
                        discoveryListen.onDeviceFound(bluetoothDevice, rssi);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    if (bluetoothDevice != null) {
                        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                        // Only bonded and bonding states update a connection; other bond states
                        // are ignored.
                        if (bondState == BluetoothDevice.BOND_BONDED || bondState == BluetoothDevice.BOND_BONDING) {
                            for (final Connection connection : getConnections()) {
                                if (!bluetoothDevice.equals(connection.getDevice())) {
                                    continue;
                                }
                                // A connection that is already connected keeps its state; only the
                                // first matching connection is touched.
                                if (!connection.isConnected()) {
                                    // connection state 3 when bonded, 2 while bonding
                                    connection.setState(bondState == BluetoothDevice.BOND_BONDED ? 3 : 2);
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    private boolean isEnabledLocation(Context context) {
        // From API 28 the location service is queried directly; earlier versions read the secure
        // LOCATION_MODE setting.
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return false;
            }
            return locationManager.isLocationEnabled();
        } else {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException ignored) { // ignored
                return false;
            }
        }
    }

    /**
     * Returns true when the needed permission is missing; from target SDK 29 fine location is
     * required, below it either fine or coarse is enough.
     */
    private boolean hasLocationPermission(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= 29) {
            return !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @TargetApi(31)
    private boolean hasScanPermission(Context context) {
        // Returns true only on API 31 and above when BLUETOOTH_SCAN is not granted; older versions
        // always return false.
        return Build.VERSION.SDK_INT >= 31 && !hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
    }

    public boolean hasConnectPermission(Context context) {
        // Returns true only on API 31 and above when BLUETOOTH_CONNECT is not granted.
        return Build.VERSION.SDK_INT >= 31 && !hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A scan already running or a disabled adapter makes this return silently, with no error
     * callback.
     */
    public void startDiscovery() {
        if(isDiscovering || !isEnabledBluetooth()){
            return;
        }

        // Checks run in this order and stop at the first failure, reporting codes 1, 0, 3 and 4
        // for location off, location, scan and connect permission.
        if (!isEnabledLocation(application)) {
            String msg = "Unable to scan for Bluetooth devices, the phone's location service is not turned on.";
            discoveryListen.onDiscoveryError(1, msg);
            return;
        }

        if (hasLocationPermission(application)) {
            String msg = "Unable to scan for Bluetooth devices, lack location permission.";
            discoveryListen.onDiscoveryError(0, msg);
            return;
        }

        if (hasScanPermission(application)) {
            String msg = "Unable to scan for Bluetooth devices, lack scan permission.";
            discoveryListen.onDiscoveryError(3, msg);
            return;
        }

        if (hasConnectPermission(application)) {
            String msg = "Unable to scan for Bluetooth devices, lack connect permission.";
            discoveryListen.onDiscoveryError(4, msg);
            return;
        }
        //noinspection MissingPermission
        bluetoothAdapter.startDiscovery();
    }

    public void stopDiscovery() {
        // Cancel is skipped when the scan permission is missing on API 31 and above.
        if (bluetoothAdapter != null && !hasScanPermission(application)) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    public Connection createConnection(BluetoothDevice device, ConnectListen connectListen) {
        // An existing connection for the same address is released and replaced, so at most one
        // connection is kept per device address.
        Connection connection = connectionMap.remove(device.getAddress());
        if (connection != null) {
            connection.release();
        }
        connection = new ConnectionImpl(this, bluetoothAdapter, device, connectListen);
        connectionMap.put(device.getAddress(), connection);
        return connection;
    }

    public Collection<Connection> getConnections() {
        // This is a live view of the map, so it reflects later additions and removals.
        return connectionMap.values();
    }
}
