package com.printer.psdk.tspl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.TSPLPrinter;
import com.printer.psdk.tspl.args.TBar;
import com.printer.psdk.tspl.args.TBarCode;
import com.printer.psdk.tspl.args.TBatteryVolume;
import com.printer.psdk.tspl.args.TBox;
import com.printer.psdk.tspl.args.TCircle;
import com.printer.psdk.tspl.args.TCleanBmpFlash;
import com.printer.psdk.tspl.args.TClear;
import com.printer.psdk.tspl.args.TCut;
import com.printer.psdk.tspl.args.TDensity;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TDmatrix;
import com.printer.psdk.tspl.args.TDownloadBmpFlash;
import com.printer.psdk.tspl.args.TGap;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TLine;
import com.printer.psdk.tspl.args.TMddle;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TPrint;
import com.printer.psdk.tspl.args.TQRCode;
import com.printer.psdk.tspl.args.TReadState;
import com.printer.psdk.tspl.args.TSN;
import com.printer.psdk.tspl.args.TSpeed;
import com.printer.psdk.tspl.args.TText;
import com.printer.psdk.tspl.args.TTextBox;
import com.printer.psdk.tspl.args.TVersion;

/**
 * Fluent base for TSPL printers; T is the concrete subclass, so every builder method returns that
 * type and calls can be chained.
 */
abstract class BasicTSPL <T extends BasicTSPL> implements PSDK<T, TSPLPrinter, TLine, TBatteryVolume> {

	private final Commander commander;
	private final Lifecycle lifecycle;
	private final TSPLPrinter printer;
	private final ConnectedDevice connectedDevice;

	public BasicTSPL(Lifecycle lifecycle, TSPLPrinter printer) {

		// Fails fast at construction, because every command below is queued for a device; a
		// lifecycle without one is rejected here rather than at send time.
		if (lifecycle.getConnectedDevice() == null) {
			throw new IllegalArgumentException("The connectedDevice is required");
		}

		this.commander = Commander.make();

		this.lifecycle = lifecycle;
		this.printer = printer;
		// The lifecycle's raw device is wrapped together with its queue config, and only the
		// wrapper is returned by connectedDevice().
		this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
	}

	@Override
	public ConnectedDevice connectedDevice() {
		return connectedDevice;
	}

	@Override
	public Commander commander() {
		return commander;
	}

	@Override
	public TSPLPrinter printer() {
		return printer;
	}

	/**
	 * Each method below only appends a clause through push and returns this as T; the unchecked
	 * cast holds as long as subclasses pass themselves as T.
	 */
	@SuppressWarnings("unchecked")
	public T bar(TBar arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T line(TLine arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T barcode(TBarCode arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T box(TBox arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T circle(TCircle arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T cls() {
		// Clears the page buffer; the clause takes no arguments, so a default-built TClear is
		// enough.
		return (T) push(TClear.builder().build());
	}

	@SuppressWarnings("unchecked")
	public T page(TPage arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T cut(boolean enable) {
		return (T) push(TCut.builder().enable(enable).build());
	}

	@SuppressWarnings("unchecked")
	public T density(int density) {
		return (T) push(TDensity.builder().density(density).build());
	}

	@SuppressWarnings("unchecked")
	public T direction(TDirection arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T dmatrix(TDmatrix arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T image(TImage arg) {
		return (T) push(arg);
	}

	/**
	 * Prints a single copy; same as print(1).
	 */
	@SuppressWarnings("unchecked")
	public T print() {
		return print(1);
	}

	/**
	 * Queues the print of the current page; nothing is validated here, so zero or negative copies
	 * go through unchanged.
	 */
	@SuppressWarnings("unchecked")
	public T print(int copies) {
		return (T) push(TPrint.builder().copies(copies).build());
	}

	@SuppressWarnings("unchecked")
	public T qrcode(TQRCode arg) {
		return (T) push(arg);
	}

	/**
	 * Queries such as state, sn and version only append a request clause; reading the reply is
	 * left to the device layer.
	 */
	@SuppressWarnings("unchecked")
	public T state() {
		return (T) push(TReadState.builder().build());
	}

	@SuppressWarnings("unchecked")
	public T gap(boolean enable) {
		return (T) push(TGap.builder().enable(enable).build());
	}

	@SuppressWarnings("unchecked")
	public T sn() {
		return (T) push(TSN.builder().build());
	}

	@SuppressWarnings("unchecked")
	public T speed(int speed) {
		return (T) push(TSpeed.builder().speed(speed).build());
	}

	@SuppressWarnings("unchecked")
	public T text(TText arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T textBox(TTextBox arg) {
		return (T) push(arg);
	}

	@SuppressWarnings("unchecked")
	public T version() {
		return (T) push(TVersion.builder().build());
	}

	@SuppressWarnings("unchecked")
	public T mddle() {
		return (T) push(TMddle.builder().build());
	}

	/**
	 * The index names the flash slot that is cleared, the same slot numbering used by
	 * downloadFlash.
	 */
	@SuppressWarnings("unchecked")
	public T cleanFlash(int index) {
		return (T) push(TCleanBmpFlash.builder().index(index).build());
	}

	/**
	 * Convenience overload: builds the download argument from index and raw data, then queues it
	 * like the other overload.
	 */
	public T downloadFlash(int index, byte[] data) {
		return this.downloadFlash(TDownloadBmpFlash.builder().index(index).data(data).build());
	}

	@SuppressWarnings("unchecked")
	public T downloadFlash(TDownloadBmpFlash arg) {
		return (T) push(arg);
	}

}// ~
