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
import java.util.Iterator;

@SuppressWarnings("ALL")
public class USB {
    public static final String TAG = "Port";
    private UsbManager mUsbManager;
    private UsbDeviceConnection mUsbDeviceConnection;
    private UsbEndpoint mUsbEndpointIn;
    private UsbEndpoint mUsbEndpointOut;
    private UsbInterface mUsbInterface;
    private byte[] receiveData = new byte[64];
    private static final int VIDQR = 0x09C5;
    private static final int VIDMY = 0x09C6;
    public static final String ACTION_DEVICE_PERMISSION = "com.application.usbhost.USB_PERMISSION";
    private Context context;
    private  UsbDevice currentDevice = null;

    public static final int OPEN = 0;    //打开端口
    public static final int CLOSE = 1;   //关闭端口
    public static final int ATTACHED = 2;//usb设备接入
    public static final int DETACHED = 3;//usb设备拔出
    private PendingIntent mPermissionIntent;
    private Handler myHandler;
    public USB(Context mContext, Handler mHandler) {
        myHandler = mHandler;
        context = mContext;
        mUsbManager = (UsbManager) mContext
                .getSystemService(Context.USB_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(
                ACTION_DEVICE_PERMISSION), 0);

    }

    protected String deviceName() {
        return currentDevice.getDeviceName();

    }

    /**
     * Drops any previous connection first, then takes the first device with either vendor id that
     * exposes a printer interface; returns null when none does.
     */
    public USBConnectedDevice openUsb() {
        closeUsb();
        HashMap<String, UsbDevice> deviceHashMap = mUsbManager.getDeviceList();

        Iterator<UsbDevice> iterator = deviceHashMap.values().iterator();

        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();

            if ((usbDevice.getVendorId() == VIDQR)
                    || (usbDevice.getVendorId() == VIDMY)) {
                currentDevice = usbDevice;
                // requestPermission is asynchronous, so on first use initCommunication usually
                // sees no permission yet and returns false.
                if (!mUsbManager.hasPermission(currentDevice)) {
                    mUsbManager.requestPermission(currentDevice,
                            mPermissionIntent);
                }
                if (initCommunication(usbDevice)) {
                    return new USBConnectedDevice(this);
                }

            }

        }

        return null;
    }

    /**
     * Safe to call repeatedly; interface release and close only run while a connection exists.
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

    /**
     * Scans interfaces for USB printer class; the first printer-class interface decides the
     * result, later ones are never tried.
     */
    private boolean initCommunication(UsbDevice device) {
        int numberOfInterface = device.getInterfaceCount();
        for (int index = 0; index < numberOfInterface; index++) {
            UsbInterface usbInterface = device.getInterface(index);
            int m = usbInterface.getInterfaceClass();
            if (UsbConstants.USB_CLASS_PRINTER != usbInterface.getInterfaceClass()) { //打印机值为7,这个代码确定是打印机
                continue;
            }
            m = usbInterface.getEndpointCount();

            mUsbInterface = usbInterface;

            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = usbInterface.getEndpoint(i);
                int k = ep.getDirection();
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        mUsbEndpointOut = ep;

                    } else if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        mUsbEndpointIn = ep;

                    }

                }

            }
            // Both bulk directions are required because read_usb uses the IN endpoint and send_usb
            // the OUT one.
            if ((null != mUsbEndpointIn) && (null != mUsbEndpointOut)) {
                if (!mUsbManager.hasPermission(currentDevice)) {
                    isOpen = false;
                    return false;
                }
                isOpen = true;
                myHandler.sendEmptyMessage(OPEN);
                return true;
            } else {
                mUsbEndpointIn = null;
                mUsbEndpointOut = null;
                isOpen = false;
                return false;
            }

        }
        return false;
    }

    private boolean isOpen = false;

    public boolean isOpened() {
        return isOpen;
    }

    public void register_USB() {
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(mUsbReceiver, usbFilter);
    }

    /**
     * Nulls the receiver after unregistering so a second call does nothing; register_USB after
     * that would pass null.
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

                myHandler.sendEmptyMessage(DETACHED);
            }

        }
    };

    //打印
    public int send_usb(byte[] sendData) {
        int length = sendData.length;
        int size = 512;

        int count = 0;
        int yushu = length % size;
        // Ceiling division into 512-byte chunks: 1100 bytes gives count 3, with yushu 76 for the
        // last chunk.
        count = (length + size - 1) / size;
        int index = 0;
        if (currentDevice != null) {
            // Opens and claims the interface lazily on first send, since openUsb only picks
            // endpoints and never opens a connection.
            if (mUsbDeviceConnection == null) {
                mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                        ACTION_DEVICE_PERMISSION), 0);
                mUsbManager.requestPermission(currentDevice, mPermissionIntent);

                mUsbDeviceConnection = mUsbManager.openDevice(currentDevice);
                boolean ret = mUsbDeviceConnection.claimInterface(mUsbInterface, true);
                Log.d(TAG, "send_usb  claimInterface ret: " + ret);
            }

            if (mUsbEndpointOut != null) {
                // A payload of 512 bytes or less goes out in one transfer; an empty array also
                // lands here, as count is 0 only for length 0.
                if (count == 1) {

                    int result = mUsbDeviceConnection.bulkTransfer(
                            mUsbEndpointOut, sendData, sendData.length, 1500);

                    Log.e(TAG, String.valueOf(result));
                    // Only -1 is treated as failure; a short positive count is not checked, and
                    // each transfer waits at most 1500 ms.
                    if (result == -1) {
                        return 0;
                    }

                } else {
                    for (int i = 0; i < count; i++) {
                        // Only the last chunk is shortened, and only when the length is not a
                        // multiple of 512; otherwise every chunk is a full 512.
                        if (yushu != 0 && i == count - 1) {

                            byte[] temp = new byte[yushu];
                            for (int j = 0; j < yushu; j++) {
                                temp[j] = sendData[index + j];
                            }
                            int result = mUsbDeviceConnection.bulkTransfer(
                                    mUsbEndpointOut, temp, temp.length, 1500);
                            Log.e(TAG, String.valueOf(result));
                            if (result == -1) {
                                return 0;
                            }
                            index = 0;
                        } else {
                            byte[] temp = new byte[size];
                            for (int j = 0; j < size; j++) {
                                temp[j] = sendData[index + j];
                            }
                            int result = mUsbDeviceConnection.bulkTransfer(mUsbEndpointOut, temp, temp.length, 1500);
                            Log.e(TAG, String.valueOf(result));

                            index += size;
                            if (result == -1) {
                                return 0;
                            }
                        }
                    }
                }
            } else {
                // With no OUT endpoint nothing is sent, yet the method still falls through and
                // returns 1.
                Log.e(TAG, "mUsbEndpointOut == null需先获得usb权限");

            }
        } else {
            Log.e(TAG, "未检测到打印机设备");
            return 0;
        }

        return 1;
    }

    /**
     * USB读取，读到不满一包的数据为止
     *
     */
    public int read_usb(byte[] tempBytes) {

        if (mUsbDeviceConnection == null) {
            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                    USB.ACTION_DEVICE_PERMISSION), 0);
            mUsbManager.requestPermission(currentDevice,
                    mPermissionIntent);
            mUsbDeviceConnection = mUsbManager.openDevice(currentDevice);
            mUsbDeviceConnection.claimInterface(mUsbInterface, true);
        }
        int count = 0;
        int instATM = mUsbEndpointIn.getMaxPacketSize();
        boolean b = true;
        // Reads one max-packet-size request at a time until a short packet or until tempBytes is
        // full.
        while (b) {

            ByteBuffer byteBuffer = ByteBuffer.allocate(instATM);
            UsbRequest usbRequest = new UsbRequest();
            usbRequest.initialize(mUsbDeviceConnection, mUsbEndpointIn);
            usbRequest.queue(byteBuffer, instATM);

            // Any other completed request, or null from requestWait, ends the read with 0 bytes
            // reported.
            if (mUsbDeviceConnection.requestWait() != usbRequest) {
                return 0;
            }

            byte[] retData = byteBuffer.array();

            // 有效长度取到最后一个非零字节为止
            int templength = 0;
            // Trailing zero bytes are indistinguishable from padding, so data that really ends in
            // zeros is trimmed; a packet of all zeros counts as length 0 and stops the loop.
            for (int i = 0; i < instATM; i++) {
                if (retData[i] != 0) templength = i + 1;
            }
            if (templength < instATM) b = false;

            // Clamps to remaining space, so with 512-byte tempBytes and 64-byte packets at most
            // eight full packets are copied.
            int copyLength = Math.min(templength, tempBytes.length - count);
            for (int j = 0; j < copyLength; j++) {
                tempBytes[j + count] = retData[j];
            }
            count += copyLength;
            if (count >= tempBytes.length) b = false;

        }
        return count;
    }

}
