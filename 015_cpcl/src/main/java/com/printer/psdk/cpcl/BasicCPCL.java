package com.printer.psdk.cpcl;

import com.printer.psdk.cpcl.args.CBar;
import com.printer.psdk.cpcl.args.CBatteryVolume;
import com.printer.psdk.cpcl.args.CBold;
import com.printer.psdk.cpcl.args.CBox;
import com.printer.psdk.cpcl.args.CFeed;
import com.printer.psdk.cpcl.args.CForm;
import com.printer.psdk.cpcl.args.CImage;
import com.printer.psdk.cpcl.args.CImagezg;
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
import com.printer.psdk.frame.father.types.lifecycle.SimpleCheck;
import com.printer.psdk.frame.father.types.printers.CPCLPrinter;

import java.io.IOException;

/**
 * Chainable CPCL command builder. Each method pushes one argument and returns T, so calls can be
 * strung together before the commands are sent.
 */
public abstract class BasicCPCL<T extends BasicCPCL>
        extends PSDK<T, CPCLPrinter, CLine, CBatteryVolume> {
    private final static String[] ALLOWED_NAMES = {};

    private final Lifecycle lifecycle;
    private final CPCLPrinter printer;
    private final Commander commander;
    private final ConnectedDevice connectedDevice;

    public BasicCPCL(Lifecycle lifecycle, CPCLPrinter printer) {
        // This test has to come before safeCheck, because a failed check calls disconnect on this
        // same device.
        if (lifecycle.getConnectedDevice() == null)
            throw new IllegalArgumentException("The connectedDevice is required");
        // Runs before any field is set. If it fails, the device is disconnected and construction
        // aborts, so no half-built instance exists.
        this.safeCheck(lifecycle);
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // Callers get this wrapper from connectedDevice(), not the raw device held by the
        // lifecycle.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    private void safeCheck(Lifecycle lifecycle) {
        try {
            ConnectedDevice connectedDevice = lifecycle.getConnectedDevice();
            boolean passed = lifecycle.check(new SimpleCheck(ALLOWED_NAMES));
            if (!passed) {
                connectedDevice.disconnect();
                throw new IOException("The device is disconnected");
            }
        } catch (Exception e) {
            // Every failure, including the IOException above, comes out unchecked with the same
            // message and its cause kept.
            throw new RuntimeException(e.getMessage(), e);
        }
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
    public CPCLPrinter printer() {
        return this.printer;
    }

    public T bar(CBar arg) {
        return push(arg);
    }

    public T box(CBox arg) {
        return push(arg);
    }

    /**
     * Builds a fresh CBold each call. Only the flag is set.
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

    public T imagezg(CImagezg arg) {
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

    public T underline(boolean underline) {
        return push(CUnderLine.builder().underline(underline).build());
    }

    /**
     * The value is passed through as given. No range is checked here.
     */
    public T waterMark(int value) {
        return push(CWaterMark.builder().value(value).build());
    }

    public T status() {
        return push(CStatus.builder().build());
    }
}
