package com.printer.psdk.device.usb;

import android.annotation.SuppressLint;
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
import java.util.concurrent.TimeoutException;

public class USB {

    public static final String TAG = "Port";
	private Context context;
	/**
	 * 当前打印机
	 */
	private UsbDevice currentDevice = null; // 打印对象
	private UsbManager mUsbManager;
	private PendingIntent mPermissionIntent;
	private UsbInterface mUsbInterface;
	private UsbEndpoint mUsbEndpointIn;
	private UsbEndpoint mUsbEndpointOut;
	private UsbDeviceConnection mUsbDeviceConnection;
	private boolean isOpen = false;
	private byte[] receiveData = new byte[64];

	// USB permission broadcast action
	public static final String ACTION_DEVICE_PERMISSION = "com.application.usbhost.USB_PERMISSION";
	private Handler myHandler;
	private boolean registered = false;


    private final static int VIDQR = 2501; //身份识别码
    private final static int VIDMY = 2502; //身份识别码
	private final static int VIDOTA = 1221;//身份识别码

	public static final int OPEN = 0;// 打开设备
	public static final int CLOSE = 1;// 关闭设备
	public static final int ATTACHED = 2; // 即插即用
	public static final int DETACHED = 3;// 断开连接


	@SuppressLint("WrongConstant")
	@SuppressWarnings("deprecation")
	public USB(Context context, Handler myHandler) {
        this.myHandler = myHandler;
        this.context = context;
		mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		// Android 12+ refuses a PendingIntent without a mutability flag. Mutable, so the system can add
		// the grant result, and bound to this app, as Android 14+ refuses a mutable implicit one.
		mPermissionIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(ACTION_DEVICE_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
	}


	protected String deviceName() {
		return currentDevice.getDeviceName();
	}


	/**
	 * Drops any previous connection first, then takes the first device with either vendor id that
	 * exposes a printer interface; returns null when none does.
	 */
	// 初始化打印机端口
	@SuppressWarnings("deprecation")
	public USBConnectedDevice openUsb() {
		// Releases any earlier connection first, so a reopen never leaves a claimed interface
		// behind.
		closeUsb(); // 初始化时关闭usb接口
		// 获取连接到内存上的usb设备列表
		HashMap<String, UsbDevice> deviceHashMap = mUsbManager.getDeviceList();
		for (UsbDevice device : deviceHashMap.values()) {
			// Only devices with one of these two vendor IDs are considered; the first one whose
			// interfaces give a usable pair of endpoints wins.
			if (device.getVendorId() == VIDQR || device.getVendorId() == VIDMY ) {
				currentDevice = device;
                // The permission request is asynchronous, so on first attach initCommunication
                // usually fails its permission check and returns null here.
                if (!mUsbManager.hasPermission(currentDevice)) {
                    mUsbManager.requestPermission(currentDevice, mPermissionIntent);
                }
                //初始化端口
                // Interface class 7 is matched here, and class 255 in the OTA variant below.
                if (initCommunication(device, UsbConstants.USB_CLASS_PRINTER)) {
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
                if (initCommunication(device, UsbConstants.USB_CLASS_VENDOR_SPEC)) {

                    return new USBConnectedDevice(this);
                }
            }
        }
        return null;
    }

	/**
	 * The open flag and the endpoints are always cleared.
	 * Safe to call repeatedly; interface release and close only run while a connection exists.
	 */
	// 关闭打印机端口
	public void closeUsb() {
		mUsbEndpointIn = null;
		mUsbEndpointOut = null;
		isOpen = false;
		if (mUsbDeviceConnection != null) {
			mUsbDeviceConnection.releaseInterface(mUsbInterface);
			mUsbDeviceConnection.close();
			mUsbDeviceConnection = null;
		}
	}

    private boolean initCommunication(UsbDevice device, int type) {
        for (int i = 0, iCount = device.getInterfaceCount(); i < iCount; i++) {

            UsbInterface usbInterface = device.getInterface(i);

            // Only the first interface of the wanted class is tried; if it lacks a bulk IN and a
            // bulk OUT endpoint, the search stops with false.
            if (type == usbInterface.getInterfaceClass()) {
                this.mUsbInterface = usbInterface;
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(j);

                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            mUsbEndpointOut = endpoint;
                        } else if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            mUsbEndpointIn = endpoint;
                        }
                    }

                }
                // Both bulk directions are required; send uses the OUT endpoint and read uses the IN
                // one.
                if (null != mUsbEndpointIn && null != mUsbEndpointOut) {
                    if (!mUsbManager.hasPermission(currentDevice)) {
                        isOpen = false;
                        return false;
                    }
                    isOpen = true;
                    // OPEN goes to the handler only after endpoints and permission are both confirmed.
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
		return this.isOpen;
	}


	/**
	 * 注册链接广播
	 */
	public void register_USB() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		context.registerReceiver(mUsbReceiver, filter);
		registered = true;
	}

	public void unregister_USB() {
		if(registered){
			context.unregisterReceiver(mUsbReceiver);
			// Cleared so a second unregister is skipped instead of throwing for an
			// unregistered receiver; the receiver itself stays for the next register_USB.
			registered =false;
		}
	}

	private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				myHandler.sendEmptyMessage(ATTACHED);
			} else {
				if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    // Detach only clears the flag; the connection and endpoints stay set until
                    // closeUsb runs.
                    isOpen = false;
					myHandler.sendEmptyMessage(DETACHED);
                }
			}
		}
	};

	/**
	 * USB数据发送
	 * Returns 1 once every chunk has gone out without a -1 result, and 0 on any failed
	 * transfer, when no device was found, or when it cannot be opened or has no OUT endpoint.
	 */
	@SuppressWarnings("deprecation")
	public int send_usb(byte[] sendData) {

		int len = sendData.length;
		// Remainder of the payload after full 512-byte chunks; 0 means the length is an exact
		// multiple of 512, e.g. 1300 gives 276 and 512 gives 0.
		int remainder = len % 512;
		int offset = 0;
		int i = 0;
		int j;
		// Chunk count rounded up: 1300 bytes gives 3 chunks, 512 gives 1, and an empty array gives
		// 0, so nothing is transferred and the method still returns 1.
		int chunkCount = (len + 512 -1) / 512;
		byte[] buffer;
		if (currentDevice != null) {
				// Opens and claims the interface lazily, because openUsb only looks up endpoints
				// and never opens a connection itself.
				if (mUsbDeviceConnection == null) {
                    mPermissionIntent = PendingIntent
                            .getBroadcast(context, 0, new Intent(ACTION_DEVICE_PERMISSION).setPackage(context.getPackageName()),
                            PendingIntent.FLAG_MUTABLE);
                    mUsbManager.requestPermission(currentDevice, mPermissionIntent);
                    mUsbDeviceConnection = mUsbManager.openDevice(currentDevice);
                    // null while the permission is not granted (or the device is gone): nothing is sent
                    if (mUsbDeviceConnection == null) {
                        return 0;
                    }
                    boolean ret = mUsbDeviceConnection.claimInterface(mUsbInterface, true);

                    Log.d(TAG, "send_usb  claimInterface ret: " + ret);

				}
				if (mUsbEndpointOut != null) {
					// A payload of 1 to 512 bytes goes out in one bulk transfer without copying.
					if (chunkCount == 1) {
						int result = mUsbDeviceConnection.bulkTransfer(mUsbEndpointOut, sendData, sendData.length,
								1500);
						Log.e(TAG, String.valueOf(result));
                        // Only -1 is treated as failure; a short positive count is not checked, and
                        // each transfer waits at most 1500 ms.
						if (result == -1) {
							return 0;
						}
					} else {
						while (i < chunkCount) {
							if (remainder != 0){
								// Only the last chunk is short when a remainder exists; earlier
								// chunks are always full 512-byte slices taken at the running offset.
								if (i == chunkCount-1) {
									buffer = new byte[remainder];
									for (j = 0; j < remainder; j++) {
										buffer[j] = sendData[offset + j];
									}
									int result = mUsbDeviceConnection.bulkTransfer(mUsbEndpointOut, buffer, buffer.length, 1500);
									Log.e(TAG, String.valueOf(result));
									if (result == -1) {
										return 0;
									}
									// Resets the offset after the last chunk; the loop ends on
									// this pass, so the value is not read again.
									offset = 0;
								}else{
									buffer = new byte[512];
									for (j = 0; j < 512; j++) {
										buffer[j] = sendData[offset + j];
									}
									int result = mUsbDeviceConnection.bulkTransfer(mUsbEndpointOut, buffer, buffer.length, 1500);
									Log.e(TAG, String.valueOf(result));
									offset = offset + 512;
									// Any failed chunk aborts the whole send with 0, and chunks
									// already transferred stay sent.
									if (result == -1) {
										return 0;
									}
								}
							}else{
								buffer = new byte[512];
								for (j = 0; j < 512; j++) {
									buffer[j] = sendData[offset + j];
								}
								int result = mUsbDeviceConnection.bulkTransfer(mUsbEndpointOut, buffer, buffer.length, 1500);
								Log.e(TAG, String.valueOf(result));
								offset = offset + 512;
								if (result == -1) {
									return 0;
								}
							}
							i++;
						}
					}

				} else {
					Log.e(TAG, "mUsbEndpointOut == null" + "需先获得usb权限");
					// Nothing was sent, so this is a failure too.
					return 0;
				}
				return 1;
		} else {
			Log.e(TAG, "未检测到打印机设备");
		}
		return 0;
	}
	/**
	 * USB读取，读到不满一包的数据为止
	 */
	@SuppressWarnings("resource")
	public int read_usb(byte[] tempBytes) {

		if (mUsbDeviceConnection == null) {
            mPermissionIntent = PendingIntent
                    .getBroadcast(context, 0, new Intent(ACTION_DEVICE_PERMISSION).setPackage(context.getPackageName()),
                    PendingIntent.FLAG_MUTABLE);
            mUsbManager.requestPermission(currentDevice, mPermissionIntent);
            mUsbDeviceConnection = mUsbManager.openDevice(currentDevice);
            // null while the permission is not granted (or the device is gone): nothing to read
            if (mUsbDeviceConnection == null) {
                return 0;
            }
            mUsbDeviceConnection.claimInterface(mUsbInterface, true);

        }

        byte[] bytes;

        // Each read is one packet of the IN endpoint's maximum size; this requires a prior
        // successful openUsb so the endpoint is set (closeUsb clears it: nothing to read).
        if (this.mUsbEndpointIn == null) {
            return 0;
        }
        int maxPacketSize = this.mUsbEndpointIn.getMaxPacketSize();
        boolean keepReading = true;
        int tempLength ;
        int tempCount = 0;
        while(keepReading) {
            ByteBuffer bb = ByteBuffer.allocate(maxPacketSize);
            final UsbRequest request = new UsbRequest();

            request.initialize(mUsbDeviceConnection, this.mUsbEndpointIn);
            request.queue(bb, maxPacketSize);
            final UsbRequest done;
            try {
                // A printer that does not answer within 1500 ms (as long as a bulk write may take)
                // ends the read with what came so far.
                done = mUsbDeviceConnection.requestWait(1500);
            } catch (TimeoutException e) {
                // The cancelled request is reaped before it is closed, so a later read does not
                // take it for its own.
                if (request.cancel()) {
                    mUsbDeviceConnection.requestWait();
                    request.close();
                }
                return tempCount;
            }
			// requestWait returns whichever queued request completed; a different request counts
			// as a failed read and returns 0.
			if (done == request) {

				bytes = bb.array();
				// 有效长度: the bytes the packet really carried (the buffer position after the
				// transfer), so zero bytes the printer sent count as data.
				tempLength = bb.position();
				request.close();

				// A packet shorter than the maximum size marks the end of the response; a full
				// packet means more data may follow.
				if (tempLength < maxPacketSize) {
					keepReading = false;
				}
				// Copies no more than the caller's buffer has room for; extra bytes in the packet
				// are dropped.
				int copyLength = Math.min(tempLength, tempBytes.length - tempCount);
				for (int i = 0; i < copyLength; i++) {
					tempBytes[tempCount + i] = bytes[i];
				}
				tempCount += copyLength;
				// A full caller buffer stops reading even when the device has more to send.
				if (tempCount >= tempBytes.length) {
					keepReading = false;
				}
			} else {
                return 0;
			}
		}

		return tempCount;
	}

}
