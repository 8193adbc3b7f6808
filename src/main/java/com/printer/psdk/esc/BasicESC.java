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
// T : 具体客户端类型，用于链式调用返回
public abstract class BasicESC<T extends BasicESC> extends PSDK<T, ESCPrinter, ELine, EBatteryVolume> {

    /**
     * Fails fast when the lifecycle has no connected device, before any field is assigned, so no
     * half-built instance exists.
     * Throws IllegalArgumentException when the lifecycle has no connected device, so a client can
     * never be built without a link to send through.
     */
    public BasicESC(Lifecycle lifecycle, ESCPrinter printer) {
        // The device is checked before any field is set, so a missing device fails at construction
        // instead of on the first write.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        // Each instance gets its own commander, so commands pushed here never mix with another
        // instance's buffer.
        this.commander = Commander.make(); // 初始化commander
        this.lifecycle = lifecycle;
        this.printer = printer;
        // Every write goes through this wrapper, built from the lifecycle's queue config around
        // its device, rather than through the raw device.
        // The raw device is wrapped with the lifecycle's queue settings, and connectedDevice()
        // hands back this wrapper rather than the raw device.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    /**
     * Lifecycle and printer are fixed at construction; every queued command below goes through the
     * same commander and device.
     */
    private final Lifecycle lifecycle;
    private final ESCPrinter printer;
    private final Commander commander;
    private final KeepStateConnectedDevice connectedDevice;

    @Override
    public ConnectedDevice connectedDevice() {
        // The wrapper is returned here, not the raw lifecycle device.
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


    // =========== start_public_method ===========> <=================
    // region method: Universal
    // 指令入栈

    //行增加像素点
    /**
     * Line Spacing
     * Advances the paper by the given number of dot lines; backLineDot moves it backward.
     *
     * @param dot line spacing in pixels
     * @return BasicESC
     */
    public T lineDot(int dot) {
        // Each of these methods only queues one command through push and returns the client typed
        // as T, so calls can be chained; nothing is sent here.
        // The dot count is passed through unchecked. Range limits, if any, are left to ELineDot
        // and the printer.
        // Queues a feed of the given dot count; nothing is sent until write() is called.
        return push(ELineDot.builder().dot(dot).build());
    }

    //行减少像素点
    /**
     * Backward Line Spacing
     *
     * @param dot BL line spacing in pixels
     * @return BasicESC
     */
    public T backLineDot(int dot) {
        // This is the counterpart of lineDot and moves back by the given dot count.
        return push(EBackLineDot.builder().dot(dot).build());
    }

    // ~~ESC Basic

    //获取电池电量
    /**
     * Battery Voltage
     *
     * @return BasicESC
     */
    public T batteryVolume() {
        // This only queues the query. The reply arrives through the device, not as a return value.
        // Queues a battery query with default settings; the reply must be fetched separately with
        // read().
        return push(EBatteryVolume.builder().build());
    }

    //主动上传电池状态
    /**
     * Enable
     *
     * @return BasicESC
     */
    public T enable() {
        return push(EEnable.builder().build());
    }

    //获取设备关机时间
    /**
     * Get Shutdown Time
     *
     * @return BasicESC
     */
    public T getShutdownTime() {
        return push(EGetShutdownTime.builder().build());
    }

    //图片打印
    /**
     * Print Image
     * Argument objects are queued as given, so callers build and fill them with their own
     * builders.
     * The caller's EImage is queued unchanged; its bitmap processing runs later, when its clause
     * is built.
     * The caller's arg is pushed as given, so changing it before write() changes what gets sent.
     */
    public T image(EImage arg) {
        // Image, line, location and paper type take caller-built arguments; their contents are
        // used as given.
        return push(arg);
    }

    //学习纸张
    /**
     * Learn Label Gap
     *
     * @return BasicESC
     */
    public T learnLabelGap() {
        return push(ELearnLabelGap.builder().build());
    }

    //线
    /**
     * Print Line
     *
     * @return BasicESC
     */
    @Override
    public T line(ELine arg) {
        // This overrides PSDK's line so ESC printers use ELine as the line argument type.
        return push(arg);
    }

    //打印位置
    /**
     * Location Print Mode
     *
     * @return BasicESC
     */
    public T location(ELocation arg) {
        return push(arg);
    }

    public T location(int location) {
        return push(ELocation.builder().location(location).build());
    }

    //获取物理地址
    /**
     * Get MAC Address
     *
     * @return BasicESC
     */
    public T mac() {
        return push(EMac.builder().build());
    }

    //获取msg
    /**
     * Get Info
     *
     * @return BasicESC
     */
    public T info() {
        return push(EInfo.builder().build());
    }

    //获取型号
    /**
     * Get model
     *
     * @return BasicESC
     */
    public T model() {
        return push(EModel.builder().build());
    }

    //获取打印机名
    /**
     * Get Name
     *
     * @return BasicESC
     */
    public T name() {
        return push(EName.builder().build());
    }

    //纸张类型
    /**
     * Paper Mode
     *
     * @return BasicESC
     */
    public T paperType(EPaperType arg) {
        return push(arg);
    }

    public T paperTypeQ3(EPaperTypeQ3 arg) {
        return push(arg);
    }

    public T getPaperTypeQ3() {
        return push(EGetPaperTypeQ3.builder().build());
    }

    //获取位置
    /**
     * Get current cursor position
     *
     * @return BasicESC
     */
    public T position() {
        return push(EPosition.builder().build());
    }

    //获取打印机版本
    /**
     * Get PrinterCommand Version
     *
     * @return BasicESC
     */
    public T printerVersion() {
        return push(EPrinterVersion.builder().build());
    }

    //设置关机时间
    /**
     * Set Shutdown Time
     * The raw int goes straight into the command with no range check, so callers must pass a valid
     * device code.
     *
     * @param time shutdown time
     * @return BasicESC
     */
    public T setShutdownTime(int time) {
        // The time value is passed through unchecked; its unit and range are decided by
        // ESetShutdownTime.
        // The time value is forwarded as-is, and its unit is defined by ESetShutdownTime and the
        // printer.
        return push(ESetShutdownTime.builder().time(time).build());
    }

    //获取设备序列号
    /**
     * Get SN
     *
     * @return BasicESC
     */
    public T sn() {
        return push(ESN.builder().build());
    }

    //获取脱机状态
    /**
     * Print state
     *
     * @return BasicESC
     */
    public T state() {
        return push(EState.builder().build());
    }

    //停止打印
    /**
     * Stop Job
     *
     * @return BasicESC
     */
    public T stopJob() {
        return push(EStopJob.builder().build());
    }

    //设置浓度
    /**
     * Thickness
     * The thickness value is passed on unchecked, like the dot counts in lineDot and backLineDot.
     *
     * @param thickness param
     * @return BasicESC
     */
    public T thickness(int thickness) {
        // The thickness value is passed through unchecked, so any limits come from EThickness.
        return push(EThickness.builder().thickness(thickness).build());
    }

    //获取软件版本
    /**
     * Get Version
     *
     * @return BasicESC
     */
    public T version() {
        return push(EVersion.builder().build());
    }

    //WakeUp 命令
    /**
     * Wakeup
     *
     * @return BasicESC
     */
    public T wakeup() {
        // This is queued like every other command, so it is sent in push order along with them.
        return push(EWakeup.builder().build());
    }

    /**
     * Get the current paper used by NFC
     * Like the other query methods, this only queues a request; any reply is read through the
     * connected device.
     *
     * @return BasicESC
     */
    public T getNfcPaper() {
        // The NFC queries only queue requests; their answers come back through the connected
        // device, not from this call.
        return push(ENfcPaper.builder().build());
    }

    /**
     * Get NFC UID
     *
     * @return BasicESC
     */
    public T getNfcUID() {
        return push(ENfcUID.builder().build());
    }

    /**
     * Get NFC Used Length
     *
     * @return BasicESC
     */
    public T getNfcUsedLength() {
        return push(ENfcUsedLength.builder().build());
    }

    /**
     * Get NFC Rest Length
     *
     * @return BasicESC
     */
    public T getNfcRestLength() {
        return push(ENfcRestLength.builder().build());
    }

    /**
     * Set Bluetooth Type
     *
     * @return BasicESC
     */
    public T setBTType() {
        // Built with no options set, so only the defaults of EBTType are sent.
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
    // endregion
    // =========== close_public_method ===========> <=================

}
