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

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 经典蓝牙
 */

public class ClassicBluetooth {
    public static final String TAG = "ClassicBluetooth";

    private static volatile ClassicBluetooth instance;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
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
                    instance = new ClassicBluetooth();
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
             * 未设置发现监听器时不处理广播
             */
            if (discoveryListen == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    isDiscovering = true;
                    discoveryListen.onDiscoveryStart();
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    isDiscovering = false;
                    discoveryListen.onDiscoveryStop();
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
                        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                            isDiscovering = false;
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    if (bluetoothDevice != null) {
                        // Fallback RSSI when the intent carries no extras.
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
                        if (bondState != BluetoothDevice.BOND_BONDED && bondState != BluetoothDevice.BOND_BONDING) {
                            break;
                        }
                        for (Connection connection : getConnections()) {
                            if (bluetoothDevice.equals(connection.getDevice())) {
                                // An active connection keeps its own state; bond changes only mark
                                // idle connections.
                                if (!connection.isConnected()) {
                                    // 3: 已配对, 2: 配对中
                                    connection.setState(bondState == BluetoothDevice.BOND_BONDED ? 3 : 2);
                                }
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

    private boolean hasScanPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // True means BLUETOOTH_SCAN is missing; before S no such permission exists, so false.
            return !hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
        }
        return false;
    }

    public boolean hasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 31) {
            // True means BLUETOOTH_CONNECT is missing; 31 is Android S.
            return !hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return false;
    }

    static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开始蓝牙搜索
     */
    public void startDiscovery() {
        // A second call while a scan runs does nothing; the flag is set only by the
        // discovery-started broadcast.
        if (isDiscovering || !isEnabledBluetooth()) {
            return;
        }

        // Checks run in a fixed order and stop at the first failure, reporting codes 1, 0, 3, 4 in
        // that order; discoveryListen must be set or these calls throw.
        if (!isEnabledLocation(this.context)) {
            String errorMsg = "Unable to scan for Bluetooth devices, the phone's location service is not turned on.";
            discoveryListen.onDiscoveryError(1, errorMsg);
            return;
        }
        if (hasLocationPermission(this.context)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack location permission.";
            discoveryListen.onDiscoveryError(0, errorMsg);
            return;
        }
        if (hasScanPermission(this.context)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack scan permission.";
            discoveryListen.onDiscoveryError(3, errorMsg);
            return;
        }
        if (hasConnectPermission(this.context)) {
            String errorMsg = "Unable to scan for Bluetooth devices, lack connect permission.";
            discoveryListen.onDiscoveryError(4, errorMsg);
            return;
        }
        bluetoothAdapter.startDiscovery();

    }

    public void stopDiscovery() {
        // Cancels only when the scan permission is not missing.
        if (bluetoothAdapter != null && !hasScanPermission(context)) {
            bluetoothAdapter.cancelDiscovery();
        }
    }


    public Connection createConnection(BluetoothDevice bluetoothDevice, ConnectListener connectListener) {
        // One connection per device address: an existing one is released before being replaced.
        Connection connection = connectionMap.remove(bluetoothDevice.getAddress());
        if (connection != null) {
            connection.release();
        }
        connection = new ConnectionImpl(this, bluetoothAdapter, bluetoothDevice, connectListener);
        connectionMap.put(bluetoothDevice.getAddress(), connection);
        return connection;
    }


    public Collection<Connection> getConnections() {
        // Live view of the map values; it reflects later additions and removals.
        return connectionMap.values();
    }
}
