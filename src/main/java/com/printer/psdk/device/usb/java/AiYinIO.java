/*
 * Static wrappers over the native AiYinLIB USB printer functions. They turn JNA buffers and
 * out-parameters into plain Java results.
 */
package com.printer.psdk.device.usb.java;

import com.sun.jna.ptr.IntByReference;

public class AiYinIO {
	private final static AiYinLIB lib = AiYinLIB.INSTANCE;

	public static boolean SendCommand(String data_str) {
		return lib.Sendcommand(data_str);
	}

	/**
	 * mdelay is passed on as the write timeout.
	 */
	public static boolean SendCommand(byte[] data, int mdelay) {
		return WriteData(data,mdelay);
	}

	/**
	 * Reads at most 64 bytes per call and returns a copy trimmed to the count the library reports.
	 * For example, 10 reported bytes give a 10-byte array. Failure, or zero bytes, gives an empty
	 * array, never null.
	 */
	public static byte[] ReadData(int mTimeOut) {
		byte[] buffer = new byte[64];
		IntByReference actualLength = new IntByReference();
		boolean result = lib.Read_UsbPrtDevice(buffer, buffer.length, actualLength, mTimeOut);
		if (result && actualLength.getValue() > 0) {
			byte[] actualData = new byte[actualLength.getValue()];
			System.arraycopy(buffer, 0, actualData, 0, actualLength.getValue());
			return actualData;
		} else {
			return new byte[0];
		}
	}

	public static boolean WriteData(byte[] pData, int mTimeOut) {
		// The library writes the sent count here, but only the boolean result is returned.
		IntByReference length = new IntByReference();
		return lib.Write_UsbPrtDevice(pData, pData.length, length, mTimeOut);
	}

	public static String Get_PrtDevicePath() {
		return lib.Get_PrtDevicePath();
	}

	public static String Get_PrtHardwareID() {
		return lib.Get_PrtHardwareID();
	}

	public static void Close_UsbPrtDevice() {
		lib.Close_UsbPrtDevice();
	}

	public static void Open_AiYinUsbDevice(String mPrinter) {
		lib.Open_AiYinUsbDevice(mPrinter);
	}

	public static void Open_UsbPrtDevice(String mPrinter) {
		lib.Open_UsbPrtDevice(mPrinter);
	}
}
