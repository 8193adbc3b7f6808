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
 * Base for ESC printers. Each public command method pushes one argument object and returns T so
 * calls can be chained.
 */
public abstract class BasicESC<T extends BasicESC> extends PSDK<T, ESCPrinter, ELine, EBatteryVolume> {

    private final Lifecycle lifecycle;

    private final ESCPrinter printer;

    private final Commander commander;

    private final KeepStateConnectedDevice connectedDevice;

    public BasicESC(Lifecycle lifecycle, ESCPrinter escPrinter) {
        // The device is checked before any field is set, so a missing device fails at construction
        // instead of on the first write.
        if ((lifecycle.getConnectedDevice() == null))
            throw new IllegalArgumentException("The connectedDevice is required");
        // Each instance owns its own Commander, so the commands queued by separate printers never
        // mix.
        commander = Commander.make();
        this.lifecycle = lifecycle;
        printer = escPrinter;
        // The raw device is wrapped together with the lifecycle queue config, and this wrapper is
        // the one connectedDevice() hands out.
        connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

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
    //行增加像素点
    public T lineDot(int dot) {
        // The dot count is passed through unchecked. Range limits, if any, are left to ELineDot
        // and the printer.
        return push(ELineDot.builder().dot(dot).build());
    }

    //行减少像素点
    public T backLineDot(int dot) {
        // This is the counterpart of lineDot and moves back by the given dot count.
        return push(EBackLineDot.builder().dot(dot).build());
    }

    //获取电池电量
    public T batteryVolume() {
        // This only queues the query. The reply arrives through the device, not as a return value.
        return push(EBatteryVolume.builder().build());
    }

    //主动上传电池状态
    public T enable() {
        return push(EEnable.builder().build());
    }

    //获取设备关机时间
    public T getShutdownTime() {
        return push(EGetShutdownTime.builder().build());
    }

    //图片打印
    public T image(EImage args) {
        // Caller-built arguments are pushed as given, with no copy or validation here.
        return push(args);
    }

    //学习纸张
    public T learnLabelGap() {
        return push(ELearnLabelGap.builder().build());
    }

    //线
    @Override
    public T line(ELine args) {
        // This overrides PSDK's line so ESC printers use ELine as the line argument type.
        return push(args);
    }

    //打印位置
    public T location(ELocation args) {
        return push(args);
    }

    //获取物理地址
    public T mac() {
        return push(EMac.builder().build());
    }

    //获取msg
    public T info() {
        return push(EInfo.builder().build());
    }

    //获取型号
    public T model() {
        return push(EModel.builder().build());
    }

    //获取打印机名
    public T name() {
        return push(EName.builder().build());
    }

    //纸张类型
    public T paperType(EPaperType args) {
        return push(args);
    }

    //获取位置
    public T position() {
        return push(EPosition.builder().build());
    }

    //获取打印机版本
    public T printerVersion() {
        return push(EPrinterVersion.builder().build());
    }

    //设置关机时间
    public T setShutdownTime(int time) {
        // The time value is forwarded as-is, and its unit is defined by ESetShutdownTime and the
        // printer.
        return push(ESetShutdownTime.builder().time(time).build());
    }

    //获取设备序列号
    public T sn() {
        return push(ESN.builder().build());
    }

    //获取脱机状态
    public T state() {
        return push(EState.builder().build());
    }

    //停止打印
    public T stopJob() {
        return push(EStopJob.builder().build());
    }

    //设置浓度
    public T thickness(int thickness) {
        // The thickness is forwarded without range checks.
        return push(EThickness.builder().thickness(thickness).build());
    }

    //获取软件版本
    public T version() {
        return push(EVersion.builder().build());
    }

    //WakeUp 命令
    public T wakeup() {
        // This is queued like every other command, so it is sent in push order along with them.
        return push(EWakeup.builder().build());
    }
    // =========== close_public_method ===========> <=================
}
