/*
 * Wraps the JSR-82 Bluetooth API in a lazily created singleton that finds nearby devices and opens
 * serial-port connections to them. The constructor gets the local adapter and its discovery agent,
 * and both startDiscovery and connect use them afterwards. startDiscovery runs an inquiry on a
 * background thread and passes found devices and completion to the listener given to
 * setDiscoveryListener, so that listener must be set first. connect also runs on its own thread.
 * It searches the chosen device for the serial-port service, opens the first record's URL and
 * hands a ClassicConnectedDevice to the connect listener.
 */
package com.printer.psdk.device.bluetooth.java;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class ClassicBluetooth {

    /**
     * The short UUID 0x1101 is the Bluetooth Serial Port Profile, and connect searches only for
     * services that carry it.
     */
    private static final UUID PRINTER_UUID = new UUID(0x1101);
    /**
     * It is volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile ClassicBluetooth instance;

    /**
     * This is set only after both the local adapter and the discovery agent were obtained. If the
     * adapter could not be reached it stays false, and initialize may then be called again.
     */
    private boolean isInitialized;
    /**
     * Holds the connection most recently opened by connect; each successful connect replaces it.
     */
    private StreamConnection connection;
    private LocalDevice localDevice;
    private DiscoveryAgent discoveryAgent;
    private JDiscoveryListen jDiscoveryListen;
    /**
     * The listener of the current inquiry, kept so that stopDiscovery can cancel that same
     * inquiry.
     */
    private DiscoveryListener discoveryListener;
    /**
     * Written by the discovery threads and read by callers. While it is true, startDiscovery
     * ignores new requests.
     */
    private volatile boolean isDiscovering;

    public static ClassicBluetooth getInstance() {
        // The first check avoids locking once the instance exists. The second check, under the
        // lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (ClassicBluetooth.class) {
                if (instance == null) {
                    instance = new ClassicBluetooth();
                }
            }
        }
        return instance;
    }

    private ClassicBluetooth() {
        initialize();
    }

    public boolean isInitialized() {
        return isInitialized && instance != null;
    }

    /**
     * Synchronized so that concurrent calls do not both query the adapter. If
     * BluetoothStateException is thrown, the trace is printed and discoveryAgent stays null.
     */
    public synchronized void initialize() {
        if (isInitialized()) {
            return;
        }

        try {
            localDevice = LocalDevice.getLocalDevice();
        } catch (BluetoothStateException e) {
            e.printStackTrace();
            return;
        }

        discoveryAgent = localDevice.getDiscoveryAgent();
        isInitialized = true;
    }

    public void setDiscoveryListener(JDiscoveryListen listener) {
        jDiscoveryListen = listener;
    }

    public void startDiscovery() {
        startDiscovery(30000);
    }

    /**
     * Returns at once and reports through jDiscoveryListen. The timeout is in milliseconds: for
     * example, startDiscovery() waits at most 30000 ms for the inquiry to complete.
     */
    public synchronized void startDiscovery(int timeout) {
        if (isDiscovering) {
            return;
        }
        isDiscovering = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Lock object that the worker thread waits on until inquiryCompleted notifies it.
                final Object inquiryCompletedEvent = new Object();

                discoveryListener = new DiscoveryListener() {

                    @Override
                    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
                        jDiscoveryListen.onDeviceFound(btDevice);
                    }

                    @Override
                    public void inquiryCompleted(int discType) {
                        // The flag is cleared before the listener is called, so
                        // onDiscoveryCompleted can start a new discovery at once.
                        isDiscovering = false;
                        jDiscoveryListen.onDiscoveryCompleted();
                        synchronized (inquiryCompletedEvent) {
                            inquiryCompletedEvent.notifyAll();
                        }
                    }

                    // The service-search callbacks stay empty because this listener is used only
                    // for a device inquiry.
                    @Override
                    public void serviceSearchCompleted(int transID, int respCode) {

                    }

                    @Override
                    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {


                    }

                };

                // The inquiry starts while the lock is held. A completion that arrives quickly
                // blocks on the monitor until wait releases it, so its notify cannot be lost.
                synchronized (inquiryCompletedEvent) {
                    try {
                        boolean started = discoveryAgent.startInquiry(DiscoveryAgent.GIAC, discoveryListener);
                        if (started) {
                            // Waits at most timeout ms, and after that the thread ends whether or
                            // not the inquiry has completed.
                            inquiryCompletedEvent.wait(timeout);
                        } else {
                            // If startInquiry returns false, the flag is reset so a later
                            // startDiscovery can run, and a fixed error message is reported.
                            isDiscovering = false;
                            jDiscoveryListen.onDiscoveryError("扫描失败");
                        }
                    } catch (Exception e) {
                        isDiscovering = false;
                        jDiscoveryListen.onDiscoveryError(e.getMessage());
                    }
                }
            }
        }).start();
    }

    public void stopDiscovery() {
        // Does nothing when no inquiry is running or none was ever started.
        if (!isDiscovering || discoveryAgent == null || discoveryListener == null) {
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Runs on its own thread so the caller is not blocked. The flag is cleared
                    // only 500 ms after cancellation, so startDiscovery calls made in that window
                    // are still ignored.
                    discoveryAgent.cancelInquiry(discoveryListener);
                    Thread.sleep(500);
                    isDiscovering = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Returns at once, and the result arrives on connectListener from the worker thread. A failure
     * in any step, including an exception, goes to onConnectFail.
     */
    public void connect(RemoteDevice device, JConnectListener connectListener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    UUID[] uuidSet = new UUID[] { PRINTER_UUID };
                    int[] attrIDs = new int[] { 0x0100 };

                    final Object serviceSearchCompletedEvent = new Object();
                    // A one-element array, so that the anonymous listener can store the record it
                    // finds into a captured final local.
                    final ServiceRecord[] serviceRecord = new ServiceRecord[1];
                    DiscoveryListener listener = new DiscoveryListener() {

                        @Override
                        public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {

                        }

                        @Override
                        public void inquiryCompleted(int discType) {

                        }

                        @Override
                        public void serviceSearchCompleted(int transID, int respCode) {
                            synchronized (serviceSearchCompletedEvent) {
                                serviceSearchCompletedEvent.notifyAll();
                            }
                        }

                        @Override
                        public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
                            if (servRecord != null && servRecord.length > 0) {
                                // Only the first record of a batch is kept, and a later non-empty
                                // batch replaces it.
                                serviceRecord[0] = servRecord[0];
                            }
                        }

                    };

                    synchronized (serviceSearchCompletedEvent) {
                        // Started under the lock, so a search that completes at once cannot notify
                        // before the wait has begun.
                        discoveryAgent.searchServices(attrIDs, uuidSet, device, listener);
                        // The wait is capped at 30000 ms. If the search has found nothing by then,
                        // serviceRecord[0] is still null and the connect fails below.
                        serviceSearchCompletedEvent.wait(30000);
                    }
                    // Reached when no serial-port service record was found or the search timed
                    // out; a fixed message is reported.
                    if (serviceRecord[0] == null) {
                        connectListener.onConnectFail("未找到SPP服务");
                        return;
                    }

                    // Asks for a URL with no authentication and no encryption, and does not
                    // require this side to be master.
                    String connectionURL = serviceRecord[0].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);

                    connection = (StreamConnection) Connector.open(connectionURL);

                    // The constructor opens both streams. If that fails, its IOException reaches
                    // the catch below and is reported as a failed connect.
                    ClassicConnectedDevice classicConnectedDevice = new ClassicConnectedDevice(device, connection);
                    connectListener.onConnectSuccess(classicConnectedDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                    connectListener.onConnectFail(e.getMessage());
                }
            }
        }).start();
    }

}
