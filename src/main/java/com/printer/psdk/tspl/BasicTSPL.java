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
import com.printer.psdk.tspl.args.TBline;
import com.printer.psdk.tspl.args.TBox;
import com.printer.psdk.tspl.args.TCircle;
import com.printer.psdk.tspl.args.TCleanBmpFlash;
import com.printer.psdk.tspl.args.TClear;
import com.printer.psdk.tspl.args.TContinuous;
import com.printer.psdk.tspl.args.TCut;
import com.printer.psdk.tspl.args.TDensity;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TDmatrix;
import com.printer.psdk.tspl.args.TDownloadBmpFlash;
import com.printer.psdk.tspl.args.TDownloadBmpFlash2;
import com.printer.psdk.tspl.args.TGap;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TLabel;
import com.printer.psdk.tspl.args.TLine;
import com.printer.psdk.tspl.args.TMddle;
import com.printer.psdk.tspl.args.TOffset;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TPeel;
import com.printer.psdk.tspl.args.TPrint;
import com.printer.psdk.tspl.args.TQRCode;
import com.printer.psdk.tspl.args.TReadState;
import com.printer.psdk.tspl.args.TReference;
import com.printer.psdk.tspl.args.TReverse;
import com.printer.psdk.tspl.args.TRibbon;
import com.printer.psdk.tspl.args.TSN;
import com.printer.psdk.tspl.args.TShift;
import com.printer.psdk.tspl.args.TSpeed;
import com.printer.psdk.tspl.args.TStatus;
import com.printer.psdk.tspl.args.TTear;
import com.printer.psdk.tspl.args.TText;
import com.printer.psdk.tspl.args.TTextBox;
import com.printer.psdk.tspl.args.TVersion;

/**
 * 封装 TSPL 打印指令类的基础类；
 * Fluent base for TSPL printers; T is the concrete subclass, so every builder method returns that
 * type and calls can be chained.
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
     * 外观控制对象；
     */
    private final TSPLPrinter printer;
    /**
     * 生命周期设置参数对象；
     */
    private final Lifecycle lifecycle;

    /**
     * A lifecycle with no connected device is rejected here. A null lifecycle fails earlier, with
     * a NullPointerException on the getter call.
     */
    public BasicTSPL(Lifecycle lifecycle, TSPLPrinter printer) {
        // A connected device is required up front, so every instance can send commands.
        // Fails fast at construction, because every command below is queued for a device; a
        // lifecycle without one is rejected here rather than at send time.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // The raw device is wrapped with the lifecycle queue settings rather than used directly.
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
        return connectedDevice;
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
     * Each builder method queues one command and returns this instance, so calls can be chained
     * and sent in the order they were added.
     * Each method below only appends a clause through push and returns this as T; the unchecked
     * cast holds as long as subclasses pass themselves as T.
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
     * Queues a clear command with default arguments, so it takes no parameters.
     * Builds a new TClear on every call rather than reusing one instance.
     */
    public T cls() {
        // Clears the page buffer; the clause takes no arguments, so a default-built TClear is
        // enough.
        return push(TClear.builder().build());
    }

    public T page(TPage arg) {
        return push(arg);
    }

    /**
     * Passing false queues the command with cutting disabled instead of skipping it.
     */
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

    public T image(TImage image) {
        return push(image);
    }


    /**
     * Equivalent to print(1): a single copy.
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

    /**
     * Queries such as state, sn and version only append a request clause; reading the reply is
     * left to the device layer.
     */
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

    /**
     * The index names the flash slot that is cleared, the same slot numbering used by
     * downloadFlash.
     */
    public T cleanFlash(int index) {
        return push(TCleanBmpFlash.builder().index(index).build());
    }

    /**
     * The slot index and image bytes go into a single command; downloadFlash2 builds its own
     * command type from the same inputs.
     * Overload that builds the TDownloadBmpFlash from index and data, then goes through the same
     * push path as a prebuilt argument.
     */
    public T downloadFlash(int index, byte[] data) {
        return downloadFlash(TDownloadBmpFlash.builder().index(index).data(data).build());
    }

    public T downloadFlash(TDownloadBmpFlash arg) {
        return push(arg);
    }

    public T downloadFlash2(int index, byte[] data) {
        return push(TDownloadBmpFlash2.builder().index(index).data(data).build());
    }

    public T bline() {
        return push(TBline.builder().build());
    }

    public T continuous() {
        return push(TContinuous.builder().build());
    }

    public T label() {
        return push(TLabel.builder().build());
    }

    public T offset(int offset) {
        return push(TOffset.builder().offset(offset).build());
    }

    public T ribbon(boolean enable) {
        return push(TRibbon.builder().enable(enable).build());
    }

    public T shift(int shift) {
        return push(TShift.builder().shift(shift).build());
    }

    /**
     * Horizontal comes first, then vertical.
     */
    public T reference(int horizontal, int vertical) {
        return push(TReference.builder().horizontal(horizontal).vertical(vertical).build());
    }

    public T status() {
        return push(TStatus.builder().build());
    }

    /**
     * The flag is set through the builder's tear field, unlike the enable field the other switches
     * use.
     */
    public T tear(boolean enable) {
        return push(TTear.builder().tear(enable).build());
    }

    public T peel(boolean enable) {
        return push(TPeel.builder().enable(enable).build());
    }

}
