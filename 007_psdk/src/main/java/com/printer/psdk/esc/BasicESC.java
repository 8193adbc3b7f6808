package com.printer.psdk.esc;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.esc.args.EBackLineDot;
import com.printer.psdk.esc.args.EBatteryVolume;
import com.printer.psdk.esc.args.EEnable;
import com.printer.psdk.esc.args.EGetShutdownTime;
import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.esc.args.ELearnLabelGap;
import com.printer.psdk.esc.args.ELine;
import com.printer.psdk.esc.args.ELineDot;
import com.printer.psdk.esc.args.ELocation;
import com.printer.psdk.esc.args.EMac;
import com.printer.psdk.esc.args.EModel;
import com.printer.psdk.esc.args.EName;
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

/**
 * Fluent ESC command builder; every command method pushes an arg onto the shared commander and
 * returns this cast to T so calls can be chained.
 */
@SuppressWarnings("unchecked")
public abstract class BasicESC<T extends BasicESC> implements
        PSDK<T, ESCPrinter, ELine, EBatteryVolume> {

    private final Lifecycle lifecycle;

    private final ESCPrinter printer;

    private final Commander commander;

    private final KeepStateConnectedDevice connectedDevice;

    /**
     * The lifecycle must carry a connected device, otherwise construction fails with
     * IllegalArgumentException before any field is set.
     */
    public BasicESC(Lifecycle lifecycle, ESCPrinter printer) {
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;

        // Writes and reads go through this wrapper, built from the lifecycle's queue config,
        // rather than the raw device from the lifecycle.
        this.connectedDevice = new KeepStateConnectedDevice(
                lifecycle.getQueueConfig(),
                lifecycle.getConnectedDevice()
        );
    }

    @Override
    public ConnectedDevice connectedDevice() {
        // Returns the wrapping device created in the constructor, not the one held by the
        // lifecycle.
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


    /*
     * ------------------------------------------------------------------------------
     * -----------------------------    ESC For Specify -----------------------------
     * --------------------------------------------------------------------------------
     */

    public T lineDot(int dot) {
        // Queues a feed of the given dot count; nothing is sent until write() is called.
        return push(ELineDot.builder().dot(dot).build());
    }

    public T backLineDot(int dot) {
        return push(EBackLineDot.builder().dot(dot).build());
    }


    // ~~ESC Basic

    public T batteryVolume() {
        // Queues a battery query with default settings; the reply must be fetched separately with
        // read().
        return push(EBatteryVolume.builder().build());
    }

    public T enable() {
        return push(EEnable.builder().build());
    }

    public T getShutdownTime() {
        return push(EGetShutdownTime.builder().build());
    }

    /**
     * The caller's arg is pushed as given, so changing it before write() changes what gets sent.
     */
    public T image(EImage arg) {
        return push(arg);
    }

    public T learnLabelGap() {
        return push(ELearnLabelGap.builder().build());
    }

    @Override
    public T line(ELine arg) {
        return push(arg);
    }

    public T location(int location) {
        return push(ELocation.builder().location(location).build());
    }

    public T mac() {
        return push(EMac.builder().build());
    }

    public T model() {
        return push(EModel.builder().build());
    }

    public T name() {
        return push(EName.builder().build());
    }

    public T paperType(EPaperType arg) {
        return push(arg);
    }

    public T position() {
        return push(EPosition.builder().build());
    }

    public T printerVersion() {
        return push(EPrinterVersion.builder().build());
    }

    /**
     * The time value is passed through unchecked; its range and units are left to the printer.
     */
    public T setShutdownTime(int time) {
        return push(ESetShutdownTime.builder().time(time).build());
    }

    public T sn() {
        return push(ESN.builder().build());
    }

    public T state() {
        return push(EState.builder().build());
    }

    public T stopJob() {
        return push(EStopJob.builder().build());
    }

    public T thickness(int thickness) {
        return push(EThickness.builder().thickness(thickness).build());
    }

    public T version() {
        return push(EVersion.builder().build());
    }

    public T wakeup() {
        return push(EWakeup.builder().build());
    }

}
