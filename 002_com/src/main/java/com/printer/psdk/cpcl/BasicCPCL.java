package com.printer.psdk.cpcl;

import com.printer.psdk.cpcl.args.CBar;
import com.printer.psdk.cpcl.args.CBatteryVolume;
import com.printer.psdk.cpcl.args.CBold;
import com.printer.psdk.cpcl.args.CBox;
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

/**
 * T is the concrete subclass, so each builder method returns it and calls can be chained; every
 * method hands exactly one argument to push.
 */
public abstract class BasicCPCL<T extends BasicCPCL> implements PSDK<T, CPCLPrinter, CLine, CBatteryVolume> {
    private final Lifecycle lifecycle;
    private final CPCLPrinter printer;
    private final Commander commander;
    private final ConnectedDevice connectedDevice;

    public BasicCPCL(Lifecycle lifecycle, CPCLPrinter printer) {
        // Fails fast when the lifecycle carries no connected device; a null lifecycle itself
        // throws NullPointerException here instead.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // The raw device is wrapped with the lifecycle's queue config, and connectedDevice()
        // returns this wrapper rather than the original device.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    @Override
    public ConnectedDevice connectedDevice() {
        return connectedDevice;
    }

    @Override
    public Commander commander() {
        return commander;
    }

    @Override
    public CPCLPrinter printer() {
        return printer;
    }

    public T bar(CBar arg) {
        return push(arg);
    }

    public T box(CBox arg) {
        return push(arg);
    }

    /**
     * Builds a fresh bold argument from the flag, so false is sent as an explicit setting rather
     * than skipped.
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

    @Override
    public T line(CLine arg) {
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

    /**
     * Like bold, false still produces an argument.
     */
    public T underline(boolean underline) {
        return push(CUnderLine.builder().underline(underline).build());
    }

    /**
     * The value is passed on unchanged, with no range check here.
     */
    public T waterMark(int value) {
        return push(CWaterMark.builder().value(value).build());
    }

    public T status() {
        return push(CStatus.builder().build());
    }

}
