package com.printer.psdk.esc;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.esc.args.EBTType;
import com.printer.psdk.esc.args.EBackLineDot;
import com.printer.psdk.esc.args.EBatteryVolume;
import com.printer.psdk.esc.args.ECut;
import com.printer.psdk.esc.args.EEnable;
import com.printer.psdk.esc.args.EGetPaperTypeQ3;
import com.printer.psdk.esc.args.EGetShutdownTime;
import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.esc.args.EInfo;
import com.printer.psdk.esc.args.ELearnLabelGap;
import com.printer.psdk.esc.args.ELine;
import com.printer.psdk.esc.args.ELineDot;
import com.printer.psdk.esc.args.ELineDotCut;
import com.printer.psdk.esc.args.ELocation;
import com.printer.psdk.esc.args.EMac;
import com.printer.psdk.esc.args.EModel;
import com.printer.psdk.esc.args.EName;
import com.printer.psdk.esc.args.ENfcPaper;
import com.printer.psdk.esc.args.ENfcRestLength;
import com.printer.psdk.esc.args.ENfcUID;
import com.printer.psdk.esc.args.ENfcUsedLength;
import com.printer.psdk.esc.args.EPaperType;
import com.printer.psdk.esc.args.EPaperTypeQ3;
import com.printer.psdk.esc.args.EPosition;
import com.printer.psdk.esc.args.EPrinterVersion;
import com.printer.psdk.esc.args.ESN;
import com.printer.psdk.esc.args.ESetCurrentTime;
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
 * Base for ESC printers: each method queues one command through push and returns T so calls can be
 * chained.
 */
public abstract class BasicESC<T extends BasicESC> extends PSDK<T, ESCPrinter> {

    /**
     * Fails fast when the lifecycle has no connected device, before any field is assigned, so no
     * half-built instance exists.
     */
    public BasicESC(Lifecycle lifecycle, ESCPrinter printer) {
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        // Each instance gets its own commander, so commands pushed here never mix with another
        // instance's buffer.
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // Every write goes through this wrapper, built from the lifecycle's queue config around
        // its device, rather than through the raw device.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    private final Lifecycle lifecycle;
    private final ESCPrinter printer;
    private final Commander commander;
    private final KeepStateConnectedDevice connectedDevice;

    @Override
    public ConnectedDevice connectedDevice() {
        return connectedDevice;
    }

    @Override
    public Commander commander() {
        return commander;
    }

    @Override
    public ESCPrinter printer() {
        return printer;
    }


    /**
     * Advances the paper by the given number of dot lines; backLineDot moves it backward.
     */
    public T lineDot(int dot) {
        return push(ELineDot.builder().dot(dot).build());
    }

    public T backLineDot(int dot) {
        return push(EBackLineDot.builder().dot(dot).build());
    }

    public T batteryVolume() {
        return push(EBatteryVolume.builder().build());
    }

    public T enable() {
        return push(EEnable.builder().build());
    }

    public T getShutdownTime() {
        return push(EGetShutdownTime.builder().build());
    }

    /**
     * Argument objects are queued as given, so callers build and fill them with their own
     * builders.
     */
    public T image(EImage arg) {
        return push(arg);
    }

    public T learnLabelGap() {
        return push(ELearnLabelGap.builder().build());
    }

    public T line(ELine arg) {
        return push(arg);
    }

    public T location(ELocation arg) {
        return push(arg);
    }

    public T mac() {
        return push(EMac.builder().build());
    }

    public T info() {
        return push(EInfo.builder().build());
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

    public T paperTypeQ3(EPaperTypeQ3 arg) {
        return push(arg);
    }

    public T getPaperTypeQ3() {
        return push(EGetPaperTypeQ3.builder().build());
    }

    public T position() {
        return push(EPosition.builder().build());
    }

    public T printerVersion() {
        return push(EPrinterVersion.builder().build());
    }

    /**
     * The raw int goes straight into the command with no range check, so callers must pass a valid
     * device code.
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

    /**
     * Like the other query methods, this only queues a request; any reply is read through the
     * connected device.
     */
    public T getNfcPaper() {
        return push(ENfcPaper.builder().build());
    }

    public T getNfcUID() {
        return push(ENfcUID.builder().build());
    }

    public T getNfcUsedLength() {
        return push(ENfcUsedLength.builder().build());
    }

    public T getNfcRestLength() {
        return push(ENfcRestLength.builder().build());
    }

    public T setBTType() {
        return push(EBTType.builder().build());
    }

    public T cut() {
        return push(ECut.builder().build());
    }

    public T lineDotCut() {
        return push(ELineDotCut.builder().build());
    }

    public T setCurrentTime(ESetCurrentTime arg) {
        return push(arg);
    }



}
