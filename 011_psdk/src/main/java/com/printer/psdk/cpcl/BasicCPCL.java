package com.printer.psdk.cpcl;

import com.printer.psdk.cpcl.args.CBar;
import com.printer.psdk.cpcl.args.CBatteryVolume;
import com.printer.psdk.cpcl.args.CBold;
import com.printer.psdk.cpcl.args.CFeed;
import com.printer.psdk.cpcl.args.CForm;
import com.printer.psdk.cpcl.args.CImage;
import com.printer.psdk.cpcl.args.CInverse;
import com.printer.psdk.cpcl.args.CLine;
import com.printer.psdk.cpcl.args.CMag;
import com.printer.psdk.cpcl.args.CPage;
import com.printer.psdk.cpcl.args.CPageMode;
import com.printer.psdk.cpcl.args.CPrint;
import com.printer.psdk.cpcl.args.CQRCode;
import com.printer.psdk.cpcl.args.CStatus;
import com.printer.psdk.cpcl.args.CText;
import com.printer.psdk.cpcl.args.CUnderLine;
import com.printer.psdk.cpcl.args.CWaterMark;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.CPCLPrinter;

abstract class BasicCPCL<T extends BasicCPCL> implements PSDK<T, CPCLPrinter, CLine, CBatteryVolume> {
    private final Lifecycle lifecycle;
    private final CPCLPrinter printer;
    private final Commander commander;
    private final ConnectedDevice connectedDevice;

    /**
     * The lifecycle must carry a connected device; without one construction fails before anything
     * else is set up.
     */
    public BasicCPCL(Lifecycle lifecycle, CPCLPrinter printer) {
        if (lifecycle.getConnectedDevice() == null)
            throw new IllegalArgumentException("The connectedDevice is required");
        // Each instance gets its own Commander, so commands from separate instances are kept
        // apart.
        commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // The device is wrapped with the lifecycle's queue config; all later access goes through
        // this wrapper.
        connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    /**
     * Returns the KeepStateConnectedDevice wrapper built in the constructor, not the raw device
     * from the lifecycle.
     */
    @Override public ConnectedDevice connectedDevice() {
        return connectedDevice;
    }

    @Override public Commander commander() {
        return commander;
    }

    @Override public CPCLPrinter printer() {
        return printer;
    }

    /**
     * Every command method returns T, so calls chain on the concrete subclass type.
     */
    public T bar(CBar arg) {
        return push(arg);
    }

    /**
     * bold, underline, feed, form, waterMark and status build their own args; the other methods
     * push the caller's arg as given.
     */
    public T bold(boolean bold) {
        return push(CBold.builder().bold(bold).build());
    }

    public T feed() {
        return push(CFeed.builder().build());
    }

    public T form() {
        return push(CForm.builder().build());
    }

    public T image(CImage arg) {
        return push(arg);
    }

    public T inverse(CInverse arg) {
        return push(arg);
    }

    @Override public T line(CLine arg) {
        return push(arg);
    }

    public T mag(CMag arg) {
        return push(arg);
    }

    public T pageMode(CPageMode arg) {
        return push(arg);
    }

    public T page(CPage arg) {
        return push(arg);
    }

    public T print(CPrint arg) {
        return push(arg);
    }

    public T qrcode(CQRCode arg) {
        return push(arg);
    }

    public T text(CText arg) {
        return push(arg);
    }

    public T underline(boolean underline) {
        return push(CUnderLine.builder().underline(underline).build());
    }

    public T waterMark(int value) {
        return push(CWaterMark.builder().value(value).build());
    }

    /**
     * Pushes the fixed binary status request; it takes no parameters.
     */
    public T status() {
        return push(CStatus.builder().build());
    }
}
