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
import com.printer.psdk.tspl.args.TReverse;
import com.printer.psdk.tspl.args.TSN;
import com.printer.psdk.tspl.args.TSpeed;
import com.printer.psdk.tspl.args.TText;
import com.printer.psdk.tspl.args.TTextBox;
import com.printer.psdk.tspl.args.TVersion;

/**
 * 封装 TSPL 打印指令类的基础类；
 */
public abstract class BasicTSPL<T extends BasicTSPL> extends PSDK<T, TSPLPrinter, TLine, TBatteryVolume> {

    /**
     * 组装所有命令生成 bytes；
     */
    private final Commander commander;
    /**
     * 已连接设备对象；
     */
    private final ConnectedDevice connectedDevice;
    /**
     * 生命周期设置参数对象；
     */
    private final Lifecycle lifecycle;
    /**
     * 外观控制对象；
     */
    private final TSPLPrinter printer;

    /**
     * A lifecycle with no connected device is rejected here. A null lifecycle fails earlier, with
     * a NullPointerException on the getter call.
     */
    public BasicTSPL(Lifecycle lifecycle, TSPLPrinter printer) {
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // The raw device is wrapped once, together with the lifecycle's queue config.
        // connectedDevice() always returns this wrapper, never the raw device.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    /**
     * 获取 ConnectedDevice 实例对象，用以管理连接成功的设备实例；
     *
     * @return KeepStateConnectedDevice 实例对象；
     */
    @Override
    public ConnectedDevice connectedDevice() {
        return this.connectedDevice;
    }

    /**
     * 获取 Commander 实例对象，用以管理才添加的命令序列；
     *
     * @return Commander 实例对象；
     */
    @Override
    public Commander commander() {
        return commander;
    }

    @Override
    public TSPLPrinter printer() {
        return printer;
    }

    /**
     * Each command method hands one argument object to push and returns T, so calls chain on the
     * concrete subclass type.
     */
    public T bar(TBar arg) {
        return push(arg);
    }

    @Override
    public T line(TLine arg) {
        return push(arg);
    }

    public T barcode(TBarCode arg) {
        return push(arg);
    }

    public T box(TBox arg) {
        return push(arg);
    }

    public T circle(TCircle arg) {
        return push(arg);
    }

    /**
     * Builds a new TClear on every call rather than reusing one instance.
     */
    public T cls() {
        return push(TClear.builder().build());
    }

    public T page(TPage arg) {
        return push(arg);
    }

    public T cut(boolean enable) {
        return push(TCut.builder().enable(enable).build());
    }

    public T density(int density) {
        return push(TDensity.builder().density(density).build());
    }

    public T direction(TDirection arg) {
        return push(arg);
    }

    public T dmatrix(TDmatrix arg) {
        return push(arg);
    }

    public T image(TImage arg) {
        return push(arg);
    }

    /**
     * Same as print(1), a single copy.
     */
    public T print() {
        return print(1);
    }

    /**
     * Copies is passed through without any range check, so zero or negative values reach the
     * command unchanged.
     */
    public T print(int copies) {
        return push(TPrint.builder().copies(copies).build());
    }

    public T qrcode(TQRCode arg) {
        return push(arg);
    }

    public T reverse(TReverse arg) {
        return push(arg);
    }

    public T state() {
        return push(TReadState.builder().build());
    }

    public T gap(boolean enable) {
        return push(TGap.builder().enable(enable).build());
    }

    public T sn() {
        return push(TSN.builder().build());
    }

    public T speed(int speed) {
        return push(TSpeed.builder().speed(speed).build());
    }

    public T text(TText arg) {
        return push(arg);
    }

    public T textBox(TTextBox arg) {
        return push(arg);
    }

    public T version() {
        return push(TVersion.builder().build());
    }

    public T mddle() {
        return push(TMddle.builder().build());
    }

    public T cleanFlash(int index) {
        return push(TCleanBmpFlash.builder().index(index).build());
    }

    /**
     * Overload that builds the TDownloadBmpFlash from index and data, then goes through the same
     * push path as a prebuilt argument.
     */
    public T downloadFlash(int index, byte[] data) {
        return downloadFlash(TDownloadBmpFlash.builder().index(index).data(data).build());
    }

    public T downloadFlash(TDownloadBmpFlash arg) {
        return push(arg);
    }

}
