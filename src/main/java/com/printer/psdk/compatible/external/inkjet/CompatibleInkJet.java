/*
 * Builds an inkjet command session on top of PSDK. Each public method creates one command argument
 * and hands it to push, returning this so calls can be chained before sending. Status, battery,
 * ink box and info queries, the clear, print and cancel controls, and the image, page,
 * shutdown-time, OTA and raw data commands all go through that same push path. The constructor
 * fixes the printer type to the inkjet ESC printer and creates a fresh Commander. It also wraps
 * the lifecycle's connected device together with the lifecycle's queue configuration.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.esc.args.EBatteryVolume;
import com.printer.psdk.esc.args.ELine;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.ESCPrinter;

/**
 * 外置墨机兼容打印类
 */
public class CompatibleInkJet extends PSDK<CompatibleInkJet, ESCPrinter, ELine, EBatteryVolume> {

    private final Lifecycle lifecycle;
    private final ESCPrinter printer;
    private final Commander commander;
    private final KeepStateConnectedDevice connectedDevice;

    public CompatibleInkJet(Lifecycle lifecycle) {
        // This check runs first, so no instance is built around a missing device; the wrapper
        // created at the end needs a non-null device.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = ESCPrinter.InkJet;
        // connectedDevice() returns this wrapper, not the lifecycle's own device object.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }


    @Override
    public Commander commander() {
        return commander;
    }

    @Override
    public ConnectedDevice connectedDevice() {
        return connectedDevice;
    }

    @Override
    public ESCPrinter printer() {
        return printer;
    }


    /**
     * 打印图片数据
     */
    public CompatibleInkJet image(final IImage arg) {
        return this.push(arg);
    }

    @Override
    public CompatibleInkJet raw(final Raw arg) {
        return this.push(arg);
    }

    /**
     * 查询打印机状态
     */
    public CompatibleInkJet state() {
        return this.push(IState.builder().build());
    }

    /**
     * 查询电池电量
     */
    public CompatibleInkJet batteryVolume() {
        return this.push(IBatteryVolume.builder().build());
    }

    /**
     * 查询墨盒信息
     */
    public CompatibleInkJet inkBoxInfo() {
        return this.push(IInkBoxInfo.builder().build());
    }

    /**
     * 查询打印机信息
     */
    public CompatibleInkJet info() {
        return this.push(IInfo.builder().build());
    }

    /**
     * 设置关机时间
     */
    public CompatibleInkJet setShutdownTime(final ISetShutdownTime arg) {
        return this.push(arg);
    }

    /**
     * 设置页面参数
     */
    public CompatibleInkJet page(final IPage arg) {
        return this.push(arg);
    }

    /**
     * 清空打印数据
     */
    public CompatibleInkJet cls() {
        return this.push(IClear.builder().build());
    }

    /**
     * 开始打印
     */
    public CompatibleInkJet print(int copies) {
        // copies is passed through without any check; IPrint places it after a fixed first
        // argument.
        return this.push(IPrint.builder().copies(copies).build());
    }


    /**
     * 取消打印
     */
    public CompatibleInkJet cancel() {
        return this.push(ICancel.builder().build());
    }

    /**
     * 发送OTA升级包
     */
    public CompatibleInkJet ota(final IOta arg) {
        return this.push(arg);
    }

}
