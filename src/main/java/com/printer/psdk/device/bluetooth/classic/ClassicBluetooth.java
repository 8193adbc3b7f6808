package com.printer.psdk.device.bluetooth.classic;

import android.Manifest;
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

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.bluetooth.Bluetooth;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 经典蓝牙
 * <p>
 * Process-wide singleton that owns the Bluetooth adapter, the broadcast receiver and one
 * connection per device address.
 */

public class ClassicBluetooth {
    public static final String TAG = "ClassicBluetooth";

    /**
     * Volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile ClassicBluetooth instance;

    private Context context;
    // The adapter may be null on devices without Bluetooth; isEnabledBluetooth and
    // stopDiscovery check for that.
    protected BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver broadcastReceiver;
    private final Map<String, Connection> connectionMap = new ConcurrentHashMap<>();
    private DiscoveryListen discoveryListen;
    private BluetoothStateListen bluetoothStateListen;
    private boolean isDiscovering;
    private boolean isInitialized;

    /**
     * 获取单例
     */
    public static ClassicBluetooth getInstance() {
        // Double-checked locking; volatile on instance makes the published object visible to other
        // threads.
        if (instance == null) {
            synchronized (ClassicBluetooth.class) {
                if (instance == null) {
                    // The one instance is a Bluetooth, so this class and the Bluetooth facade share
                    // the adapter, the receiver and the connections.
                    instance = new Bluetooth();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * 是否初始化
     */
    public boolean isInitialized() {
        // Stays false until initialize has stored a context, so initialize runs again after a
        // failed attempt.
        return isInitialized && this.context != null && instance != null;
    }

    /**
     * 初始化
     * <p>
     * The receiver is registered once and repeat calls return early, so initialize can be called
     * from several places.
     */
    public synchronized void initialize(Context context) {
        // Repeat calls after success are ignored, keeping the first context and receiver.
        if (isInitialized()) {
            return;
        }

        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // 注册广播
        if (broadcastReceiver == null) {
            broadcastReceiver = new BlueBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // StateChanged
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); // DiscoveryStarted
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // DiscoveryFinished
            filter.addAction(BluetoothDevice.ACTION_FOUND); // Discovered
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); // BondStateChanged
            context.registerReceiver(broadcastReceiver, filter);
        }
        // Set last, so a failure while reading the adapter or registering leaves the object
        // uninitialized and retryable.
        isInitialized = true;
    }

    /**
     * 蓝牙是否可用
     */
    public boolean isEnabledBluetooth() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 设置蓝牙设备发现监听器
     */
    public void setDiscoveryListener(DiscoveryListen discoveryListen) {
        this.discoveryListen = discoveryListen;
    }

    /**
     * 设置蓝牙状态监听器
     */
    public void setBluetoothStateListener(BluetoothStateListen bluetoothStateListen) {
        this.bluetoothStateListen = bluetoothStateListen;
    }

    /**
     * 蓝牙广播接收器
     */
    private class BlueBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            /*
             * 未设置发现监听器时不回调发现事件
             */
            // Adapter state, bond changes and the discovery flag are handled with or without a
            // discovery listener.
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    isDiscovering = true;
                    if (discoveryListen != null) {
                        discoveryListen.onDiscoveryStart();
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    isDiscovering = false;
                    if (discoveryListen != null) {
                        discoveryListen.onDiscoveryStop();
                    }
                    break;
                /*
                 * 获取蓝牙状态
                 */
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    if (bluetoothAdapter != null) {
                        if (bluetoothStateListen != null) {
                            bluetoothStateListen.onBluetoothAdapterStateChanged(bluetoothAdapter.getState());
                        }
                        // Turning the adapter off ends discovery without a finished broadcast
                        // being relied on, so the flag is cleared here.
                        // A discovery interrupted by turning Bluetooth off may never send
                        // DISCOVERY_FINISHED, so the flag is reset here to let startDiscovery
                        // run again.
                        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                            isDiscovering = false;
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    if (bluetoothDevice != null && discoveryListen != null) {
                        // Fallback RSSI when the intent carries no extras.
                        // Lower than any real RSSI reading, so listeners can treat it as "no
                        // signal known".
                        int rssi = -120;
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // EXTRA_RSSI is sent as a short; it reads as 0 when the bundle
                            // lacks it.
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
                        // Bond states other than bonded or bonding, and a missing extra (-1),
                        // leave connections untouched.
                        if (bondState != BluetoothDevice.BOND_BONDED && bondState != BluetoothDevice.BOND_BONDING) {
                            break;
                        }
                        for (Connection connection : getConnections()) {
                            if (bluetoothDevice.equals(connection.getDevice())) {
                                // An active connection keeps its own state; bond changes only mark
                                // idle connections.
                                if (!connection.isConnected()) {
                                    // 3: 已配对, 2: 配对中
                                    connection.setState(bondState == BluetoothDevice.BOND_BONDED ? Connection.STATE_PAIRED : Connection.STATE_PAIRING);
                                }
                                // Stops at the first match; the map holds one connection per
                                // address.
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isEnabledLocation(Context context) {
        // From API 28 LocationManager reports the setting directly; earlier versions read the
        // secure LOCATION_MODE setting instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && locationManager.isLocationEnabled();
        } else {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Despite the name, this returns true when the permission is missing. From target SDK 29 only
     * the fine location grant counts; below that either grant is enough.
     */
    private boolean hasLocationPermission(Context context) {
        final int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.Q) {
            // Inverted sense: returns true when the permission is missing, so callers treat true
            // as an error.
            return !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // Below Q either fine or coarse location is enough; true only when both are missing.
            return !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Returns true when BLUETOOTH_SCAN is missing on API 31 and above; older versions have no such
     * permission, so this is always false there.
     */
    private boolean hasScanPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // True means BLUETOOTH_SCAN is missing; before S no such permission exists, so false.
            return !hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        return false;
    }

    /**
     * Also inverted: true means BLUETOOTH_CONNECT is lacking, and it is always false below API 31.
     */
    public boolean hasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // True means BLUETOOTH_CONNECT is missing; 31 is Android S.
            return !hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开始蓝牙搜索
     * <p>
     * A scan already running or a disabled adapter makes this return silently, with no error
     * callback.
     */
    public void startDiscovery() {
        // A second call while a scan runs does nothing; the flag is set only by the
        // discovery-started broadcast.
        if (isDiscovering || !isEnabledBluetooth()) {
            return;
        }

        // Checks run in a fixed order and stop at the first failure, reporting codes 1, 0, 3, 4 in
        // that order; discoveryListen must be set or these calls throw.
        // Location service must be turned on
        if (!isEnabledLocation(this.context)) {
            String errorMsg = "Unable to scan for Bluetooth devices, the phone's location service is not turned on.";
            discoveryListen.onDiscoveryError(1, errorMsg);
            return;
        }
        // No location permission
        if (hasLocationPermission(this.context)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack location permission.";
            discoveryListen.onDiscoveryError(0, errorMsg);
            return;
        }
        // No scan permission
        if (hasScanPermission(this.context)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack scan permission.";
            discoveryListen.onDiscoveryError(3, errorMsg);
            return;
        }
        // No connect permission
        if (hasConnectPermission(this.context)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack connect permission.";
            discoveryListen.onDiscoveryError(4, errorMsg);
            return;
        }
        // isDiscovering is set only once the started broadcast arrives, so a second call before
        // then can start again.
        //noinspection MissingPermission
        bluetoothAdapter.startDiscovery();

    }

    public void stopDiscovery() {
        // Cancels only when the scan permission is not missing.
        // Without the scan permission on API 31 and above, cancelDiscovery is skipped instead of
        // throwing.
        if (bluetoothAdapter != null && !hasScanPermission(context)) {
            bluetoothAdapter.cancelDiscovery();
        }
    }


    public Connection createConnection(BluetoothDevice bluetoothDevice, ConnectListener connectListener) {
        return putConnection(bluetoothDevice, new ConnectionImpl(this, bluetoothAdapter, bluetoothDevice, connectListener));
    }

    /**
     * For a listener that is told of success without the connected device.
     */
    public Connection createConnection(BluetoothDevice bluetoothDevice, final ConnectListen connectListen) {
        return createConnection(bluetoothDevice, new ConnectListener() {
            @Override
            public void onConnectSuccess(ConnectedDevice connectedDevice) {
                connectListen.onConnectSuccess();
            }

            @Override
            public void onConnectFail(String message, Throwable throwable) {
                connectListen.onConnectFail(message, throwable);
            }

            @Override
            public void onConnectionStateChanged(BluetoothDevice device, int state) {
                connectListen.onConnectionStateChanged(device, state);
            }
        });
    }

    /**
     * One connection per device address: any earlier connection is removed and released first,
     * so its state goes to RELEASED before the new one replaces it.
     */
    protected <T extends Connection> T putConnection(BluetoothDevice bluetoothDevice, T newConnection) {
        Connection connection = connectionMap.remove(bluetoothDevice.getAddress());
        if (connection != null) {
            connection.release();
        }
        connectionMap.put(bluetoothDevice.getAddress(), newConnection);
        return newConnection;
    }


    public Collection<Connection> getConnections() {
        // Live view of the map values; it reflects later additions and removals.
        // This is a live view of the concurrent map, so iterating it while connections are created
        // does not throw.
        return connectionMap.values();
    }
}
