package com.printer.psdk.esc;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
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

// T : 具体客户端类型，用于链式调用返回
public abstract class BasicESC<T extends BasicESC> extends PSDK<T, ESCPrinter, ELine, EBatteryVolume> {

    /**
     * Lifecycle and printer are fixed at construction; every queued command below goes through the
     * same commander and device.
     */
    private final Lifecycle lifecycle;
    private final ESCPrinter printer;

    private final Commander commander;
    private final KeepStateConnectedDevice connectedDevice;

    /**
     * Throws IllegalArgumentException when the lifecycle has no connected device, so a client can
     * never be built without a link to send through.
     */
    public BasicESC(Lifecycle lifecycle, ESCPrinter printer) {
        if (lifecycle.getConnectedDevice() == null) throw new IllegalArgumentException("The connectedDevice is required");
        this.commander = Commander.make(); // 初始化commander
        this.lifecycle = lifecycle;
        this.printer = printer;
        // The raw device is wrapped with the lifecycle's queue settings, and connectedDevice()
        // hands back this wrapper rather than the raw device.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice()); // 初始化connectedDevice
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

    // 指令入栈

    public T lineDot(int dot) {
        // Each of these methods only queues one command through push and returns the client typed
        // as T, so calls can be chained; nothing is sent here.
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
     * The caller's EImage is queued unchanged; its bitmap processing runs later, when its clause
     * is built.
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

    public T position() {
        return push(EPosition.builder().build());
    }

    public T printerVersion() {
        return push(EPrinterVersion.builder().build());
    }

    /**
     * The time value is passed on as given; no range is checked here.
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

    /**
     * The thickness value is passed on unchecked, like the dot counts in lineDot and backLineDot.
     */
    public T thickness(int thickness) {
        return push(EThickness.builder().thickness(thickness).build());
    }

    public T version() {
        return push(EVersion.builder().build());
    }

    public T wakeup() {
        return push(EWakeup.builder().build());
    }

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

}
