package com.printer.psdk.esc;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.esc.args.EBTType;
import com.printer.psdk.esc.args.EBackLineDot;
import com.printer.psdk.esc.args.EBatteryVolume;
import com.printer.psdk.esc.args.EEnable;
import com.printer.psdk.esc.args.EGetShutdownTime;
import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.esc.args.EInfo;
import com.printer.psdk.esc.args.ELearnLabelGap;
import com.printer.psdk.esc.args.ELine;
import com.printer.psdk.esc.args.ELineDot;
import com.printer.psdk.esc.args.ELocation;
import com.printer.psdk.esc.args.EMac;
import com.printer.psdk.esc.args.EModel;
import com.printer.psdk.esc.args.EName;
import com.printer.psdk.esc.args.ENfcPaper;
import com.printer.psdk.esc.args.ENfcRestLength;
import com.printer.psdk.esc.args.ENfcUID;
import com.printer.psdk.esc.args.ENfcUsedLength;
import com.printer.psdk.esc.args.EPaperType;
import com.printer.psdk.esc.args.EPosition;
import com.printer.psdk.esc.args.EPrinterVersion;
import com.printer.psdk.esc.args.ESN;
import com.printer.psdk.esc.args.ESetShutdownTime;
import com.printer.psdk.esc.args.EState;
import com.printer.psdk.esc.args.EStopJob;
import com.printer.psdk.esc.args.EThickness;
import com.printer.psdk.esc.args.EVersion;
import com.printer.psdk.esc.args.EWakeup;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.ESCPrinter;

public abstract class BasicESC<T extends BasicESC> extends PSDK<T, ESCPrinter> {
    private final Commander commander;
    private final Lifecycle lifecycle;
    private final KeepStateConnectedDevice connectedDevice;
    private final ESCPrinter printer;

    public BasicESC(final Lifecycle lifecycle, final ESCPrinter printer) {
        // Fails early because every command here goes through the connected device, which the
        // wrapper below needs.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // Wraps the device with the lifecycle's queue configuration so that commands share one
        // stateful connection.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    @Override
    public ConnectedDevice connectedDevice() {
        return this.connectedDevice;
    }

    @Override
    public Commander commander() {
        return this.commander;
    }

    @Override
    public ESCPrinter printer() {
        return this.printer;
    }

    // region method: Universal

    /**
     * Line Spacing
     *
     * @param dot line spacing in pixels
     * @return BasicESC
     */
    public T lineDot(int dot) {
        // Each builder method adds one command argument and returns the concrete subtype, so calls
        // can be chained.
        ELineDot arg = ELineDot.builder().dot(dot).build();
        return push(arg);
    }

    /**
     * Backward Line Spacing
     *
     * @param dot BL line spacing in pixels
     * @return BasicESC
     */
    public T backLineDot(int dot) {
        EBackLineDot arg = EBackLineDot.builder().dot(dot).build();
        return push(arg);
    }

    /**
     * Battery Voltage
     *
     * @return BasicESC
     */
    public T batteryVolume() {
        EBatteryVolume arg = EBatteryVolume.builder().build();
        return push(arg);
    }

    /**
     * Enable
     *
     * @return BasicESC
     */
    public T enable() {
        EEnable arg = EEnable.builder().build();
        return push(arg);
    }

    /**
     * Get Shutdown Time
     *
     * @return BasicESC
     */
    public T getShutdownTime() {
        EGetShutdownTime arg = EGetShutdownTime.builder().build();
        return push(arg);
    }

    /**
     * Print Image
     */
    public T image(final EImage arg) {
        // Image, line, location and paper type take caller-built arguments; their contents are
        // used as given.
        return push(arg);
    }

    /**
     * Learn Label Gap
     *
     * @return BasicESC
     */
    public T learnLabelGap() {
        ELearnLabelGap arg = ELearnLabelGap.builder().build();
        return push(arg);
    }

    /**
     * Print Line
     *
     * @return BasicESC
     */
    public T line(final ELine arg) {
        return push(arg);
    }

    /**
     * Location Print Mode
     *
     * @return BasicESC
     */
    public T location(final ELocation arg) {
        return push(arg);
    }

    /**
     * Get MAC Address
     *
     * @return BasicESC
     */
    public T mac() {
        final EMac arg = EMac.builder().build();
        return push(arg);
    }

    /**
     * Get Info
     *
     * @return BasicESC
     */
    public T info() {
        final EInfo arg = EInfo.builder().build();
        return push(arg);
    }

    /**
     * Get model
     *
     * @return BasicESC
     */
    public T model() {
        final EModel arg = EModel.builder().build();
        return push(arg);
    }

    /**
     * Get Name
     *
     * @return BasicESC
     */
    public T name() {
        final EName arg = EName.builder().build();
        return push(arg);
    }

    /**
     * Paper Mode
     *
     * @return BasicESC
     */
    public T paperType(final EPaperType arg) {
        return push(arg);
    }

    /**
     * Get current cursor position
     *
     * @return BasicESC
     */
    public T position() {
        final EPosition arg = EPosition.builder().build();
        return push(arg);
    }

    /**
     * Get PrinterCommand Version
     *
     * @return BasicESC
     */
    public T printerVersion() {
        final EPrinterVersion arg = EPrinterVersion.builder().build();
        return push(arg);
    }

    /**
     * Set Shutdown Time
     *
     * @param time shutdown time
     * @return BasicESC
     */
    public T setShutdownTime(final int time) {
        // The time value is passed through unchecked; its unit and range are decided by
        // ESetShutdownTime.
        ESetShutdownTime arg = ESetShutdownTime.builder().time(time).build();
        return push(arg);
    }

    /**
     * Get SN
     *
     * @return BasicESC
     */
    public T sn() {
        final ESN arg = ESN.builder().build();
        return push(arg);
    }

    /**
     * Print state
     *
     * @return BasicESC
     */
    public T state() {
        final EState arg = EState.builder().build();
        return push(arg);
    }

    /**
     * Stop Job
     *
     * @return BasicESC
     */
    public T stopJob() {
        final EStopJob arg = EStopJob.builder().build();
        return push(arg);
    }

    /**
     * Thickness
     *
     * @param thickness param
     * @return BasicESC
     */
    public T thickness(final int thickness) {
        // The thickness value is passed through unchecked, so any limits come from EThickness.
        final EThickness arg = EThickness.builder().thickness(thickness).build();
        return push(arg);
    }

    /**
     * Get Version
     *
     * @return BasicESC
     */
    public T version() {
        final EVersion arg = EVersion.builder().build();
        return push(arg);
    }

    /**
     * Wakeup
     *
     * @return BasicESC
     */
    public T wakeup() {
        final EWakeup arg = EWakeup.builder().build();
        return push(arg);
    }

    /**
     * Get the current paper used by NFC
     *
     * @return BasicESC
     */
    public T getNfcPaper() {
        // The NFC queries only queue requests; their answers come back through the connected
        // device, not from this call.
        ENfcPaper arg = ENfcPaper.builder().build();
        return push(arg);
    }

    /**
     * Get NFC UID
     *
     * @return BasicESC
     */
    public T getNfcUID() {
        ENfcUID arg = ENfcUID.builder().build();
        return push(arg);
    }

    /**
     * Get NFC Used Length
     *
     * @return BasicESC
     */
    public T getNfcUsedLength() {
        ENfcUsedLength arg = ENfcUsedLength.builder().build();
        return push(arg);
    }

    /**
     * Get NFC Rest Length
     *
     * @return BasicESC
     */
    public T getNfcRestLength() {
        ENfcRestLength arg = ENfcRestLength.builder().build();
        return push(arg);
    }
    
    /**
     * Set Bluetooth Type
     *
     * @return BasicESC
     */
    public T setBTType() {
        // Built with no options set, so only the defaults of EBTType are sent.
        EBTType arg = EBTType.builder()
        		.build();
        return push(arg);
    }
    // endregion
}
