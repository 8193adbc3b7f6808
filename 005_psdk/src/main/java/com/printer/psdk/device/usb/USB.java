package com.printer.psdk.device.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class USB {
    public static final String TAG = "Port";
    public static final String ACTION_DEVICE_PERMISSION = "com.application.usbhost.USB_PERMISSION";
    private Handler myHandler;
    private UsbManager mUsbManager;
    private UsbEndpoint mUsbEndpointIn;
    private UsbEndpoint mUsbEndpointOut;
    private UsbDeviceConnection mUsbDeviceConnection;
    private UsbInterface mUsbInterface;
    private byte[] receiveData = new byte[64];
    private final static int VIDQR = 2501; //身份识别码
    private final static int VIDMY = 2502; //身份识别码
    private final static int VIDOTA = 1221;//身份识别码
    private Context context;
    private UsbDevice currentDevice = null;
    private boolean isOpen = false;

    private PendingIntent mPermissionIntent;

    public USB(Context context, Handler myHandler) {
        this.myHandler = myHandler;
        this.context = context;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_DEVICE_PERMISSION), 0);
    }

    protected String deviceName() {
        return currentDevice.getDeviceName();
    }

    public USBConnectedDevice openUsb() {
        // Any earlier connection is released first, so only one device is held at a time.
        closeUsb();
        HashMap<String, UsbDevice> deviceHashMap = mUsbManager.getDeviceList();

        for (UsbDevice device : deviceHashMap.values()) {
            if (device.getVendorId() == VIDQR || device.getVendorId() == VIDMY) {
                currentDevice = device;
                // Permission is only requested here; the grant arrives later, so a first call
                // without it returns null.
                if (!mUsbManager.hasPermission(currentDevice)) {
                    mUsbManager.requestPermission(currentDevice, mPermissionIntent);
                }
                // Interface class 7 is matched here, and class 255 in the OTA variant below.
                if (initCommunication(device, 7)) {
                    return new USBConnectedDevice(this);
                }
            }
        }
        return null;
    }

    public USBConnectedDevice openUsbOTA() {
        closeUsb();
        HashMap<String, UsbDevice> deviceHashMap = mUsbManager.getDeviceList();
        for (UsbDevice device : deviceHashMap.values()) {
            if (device.getVendorId() == VIDOTA) {
                currentDevice = device;
                if (!mUsbManager.hasPermission(currentDevice)) {
                    mUsbManager.requestPermission(currentDevice, mPermissionIntent);
                }
                if (initCommunication(device, 255)) {

                    return new USBConnectedDevice(this);
                }
            }
        }
        return null;
    }

    /**
     * The open flag is cleared only when a connection existed; endpoints are always cleared.
     */
    public void closeUsb() {
        mUsbEndpointIn = null;
        mUsbEndpointOut = null;
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.releaseInterface(mUsbInterface);
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
            isOpen = false;
        }
    }

    private boolean initCommunication(UsbDevice device, int type) {
        for (int i = 0, iCount = device.getInterfaceCount(); i < iCount; i++) {

            UsbInterface mUsbInterface = device.getInterface(i);

            // Only the first interface of the wanted class is tried; if it lacks a bulk IN and a
            // bulk OUT endpoint, the search stops with false.
            if (type == mUsbInterface.getInterfaceClass()) {
                this.mUsbInterface = mUsbInterface;
                for (int j = 0; j < mUsbInterface.getEndpointCount(); j++) {
                    UsbEndpoint endpoint = mUsbInterface.getEndpoint(j);
                    endpoint.getDirection();

                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            mUsbEndpointOut = endpoint;
                        } else if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            mUsbEndpointIn = endpoint;
                        }
                    }

                }
                if (null != mUsbEndpointIn && null != mUsbEndpointOut) {
                    if (!mUsbManager.hasPermission(currentDevice)) {
                        isOpen = false;
                        return false;
                    }
                    isOpen = true;
                    // OPEN is posted only when both endpoints exist and permission is held.
                    myHandler.sendEmptyMessage(OPEN);
                    return true;
                } else {
                    mUsbEndpointIn = null;
                    mUsbEndpointOut = null;
                    isOpen = false;
                    return false;
                }
            }
        }
        return false;
    }


    public boolean isOpened() {
        return isOpen;
    }


    public static final int OPEN = 0;// 打开设备
    public static final int CLOSE = 1;// 关闭设备
    public static final int ATTACHED = 2; // 即插即用
    public static final int DETACHED = 3;// 断开连接

    /**
     * 注册链接广播
     */
    public void register_USB() {
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(mUsbReceiver, usbFilter);
    }

    /**
     * Clearing the receiver makes a second call a no-op, but register_USB cannot be used again
     * afterwards.
     */
    public void unregister_USB() {
        if (mUsbReceiver != null) {
            context.unregisterReceiver(mUsbReceiver);
            mUsbReceiver = null;
        }
    }

    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                myHandler.sendEmptyMessage(ATTACHED);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Detaching marks the port closed but keeps the connection object until closeUsb
                // runs.
                isOpen = false;
                myHandler.sendEmptyMessage(DETACHED);
            }
        }
    };

    /**
     * 发送命令
     */

    public int send_usb(byte[] sendData) {
        int send_count = 512;

        int temp = 0;
        int loop = 0;
        // For example, 1100 bytes gives loop 3 and yushu 76: two full 512-byte chunks, then one of
        // 76 bytes. Empty input gives loop 0 and no transfer, yet still returns 1.
        int yushu = sendData.length % send_count;
        loop = (sendData.length + send_count - 1) / send_count;
        int offset = 0;
        if (currentDevice != null) {
            if (mUsbDeviceConnection == null) {
                //获取设备权限
                mPermissionIntent = PendingIntent.getBroadcast(
                        context, 0, new Intent(ACTION_DEVICE_PERMISSION), 0);
                mUsbManager.requestPermission(currentDevice, mPermissionIntent);
                mUsbDeviceConnection = mUsbManager.openDevice(currentDevice);
                boolean ret = mUsbDeviceConnection.claimInterface(mUsbInterface, true);
                Log.d(TAG, "send_usb  claimInterface ret: " + ret);
            }
            if (mUsbEndpointOut != null) {
                // Data of 1 to 512 bytes goes out in a single transfer with a 1500 ms timeout; a
                // result of -1 reports failure as 0.
                if (loop == 1) {
                    temp = mUsbDeviceConnection.bulkTransfer(
                            mUsbEndpointOut, sendData, sendData.length, 1500);
                    Log.e(TAG, String.valueOf(temp));
                    if (temp == -1) {
                        return 0;
                    }
                } else {
                    for (int i = 0; i < loop; i++) {
                        // The last chunk is shortened to the remainder only when the length is not
                        // a multiple of 512; otherwise every chunk is full size.
                        if ((yushu != 0) && (i == loop - 1)) {
                            byte[] sedata = new byte[yushu];
                            for (int j = 0; j < yushu; j++) {
                                sedata[j] = sendData[offset + j];
                            }
                            temp = mUsbDeviceConnection.bulkTransfer(
                                    mUsbEndpointOut, sedata, sedata.length, 1500);
                            Log.e(TAG, String.valueOf(temp));
                            offset = 0;
                            if (temp == -1) {
                                return 0;
                            }
                        } else {
                            byte[] sedata = new byte[send_count];
                            for (int j = 0; j < send_count; j++) {
                                sedata[j] = sendData[offset + j];
                            }
                            temp = mUsbDeviceConnection.bulkTransfer(
                                    mUsbEndpointOut, sedata, sedata.length, 1500);
                            Log.e(TAG, String.valueOf(temp));
                            offset += send_count;
                            if (temp == -1) {
                                return 0;
                            }
                        }
                    }
                }
            } else {
                // Without an OUT endpoint nothing is sent, yet the method still returns 1.
                Log.e(TAG, "mUsbEndpointOut == null需先获得usb权限");
            }
        } else {
            Log.e(TAG, "未检测到打印机设备");
            return 0;
        }
        // Returns 1 once every chunk has gone out without a -1 result, and 0 on any failed
        // transfer or when no device was found.
        return 1;
    }

    /**
     * 读取返回
     */
    public int read_usb(byte[] tempBytes) {
        int temp;
        if (mUsbDeviceConnection == null) {
            //获取设备权限
            mPermissionIntent = PendingIntent.getBroadcast(
                    context, 0, new Intent(ACTION_DEVICE_PERMISSION), 0);
            mUsbManager.requestPermission(currentDevice, mPermissionIntent);
            mUsbDeviceConnection = mUsbManager.openDevice(currentDevice);
            mUsbDeviceConnection.claimInterface(mUsbInterface, true);
        }
        // Needs an open IN endpoint and a current device; each read is one max-packet-size buffer.
        int buffer_length = mUsbEndpointIn.getMaxPacketSize();
        byte[] revdata;
        int length = 0;
        boolean data_flag = true;
        while (data_flag) {
            revdata = null;
            ByteBuffer buffer = ByteBuffer.allocate(buffer_length);
            UsbRequest request = new UsbRequest();
            request.initialize(mUsbDeviceConnection, mUsbEndpointIn);
            request.queue(buffer, buffer_length);
            // Any other request completing first, or a failed wait, ends the read with 0 and
            // discards what was collected.
            if (mUsbDeviceConnection.requestWait() == request) {
                revdata = buffer.array();
            } else {
                return 0;
            }
            temp = 0;
            // The packet length is taken as the position just past the last non-zero byte, so
            // trailing zero bytes in real data are dropped.
            for (int i = 0; i < buffer_length; i++) {
                if (revdata[i] != 0) {
                    temp = i + 1;
                }
            }
            // Reading continues only while a packet fills the whole buffer; a shorter one ends the
            // loop.
            if (temp < buffer_length) {
                data_flag = false;
            }
            for (int i = 0; i < temp; i++) {
                // The caller's array must hold every byte received, since there is no bound check
                // against its length.
                tempBytes[length + i] = revdata[i];
            }
            length += temp;
        }
        return length;
    }
}
