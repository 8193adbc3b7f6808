/*
 * JNA mapping of the native AiYinLIB library. Each method binds to the native function with the
 * same name, so names and parameter order must match it exactly.
 */
package com.printer.psdk.device.usb.java;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

public interface AiYinLIB extends Library {
	// 按当前操作系统加载对应的本地库 AiYinLIB
	AiYinLIB INSTANCE = Native.load("AiYinLIB", AiYinLIB.class);

	boolean Sendcommand(String Cmdlist);

	/**
	 * Fills ReadData with up to DataSize bytes and stores the count in RetnLen.
	 */
	boolean Read_UsbPrtDevice(byte[] ReadData, long DataSize, IntByReference RetnLen, long iTimeOut);

	boolean Write_UsbPrtDevice(byte[] WriteData, long DataSize, IntByReference RetnLen, long iTimeOut);

	String Get_PrtDevicePath();

	String Get_PrtHardwareID();

	void Open_UsbPrtDevice(String PortName);

	void Close_UsbPrtDevice();

	void Open_AiYinUsbDevice(String mPrinter);
}
