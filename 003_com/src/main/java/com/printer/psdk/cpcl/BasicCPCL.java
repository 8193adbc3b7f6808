package com.printer.psdk.cpcl;

import com.printer.psdk.cpcl.args.CBar;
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
import com.printer.psdk.cpcl.args.CSN;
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
 * Base of the CPCL command builder. Each method queues one argument through push and returns T, so
 * calls can be chained on the concrete subclass.
 */
public abstract class BasicCPCL<T extends BasicCPCL> extends PSDK<T, CPCLPrinter> {

    /**
     * This empty list is what safeCheck passes to SimpleCheck.
     */
    private static final String[] ALLOWED_NAMES = new String[0];

    private final Lifecycle lifecycle;
    private final CPCLPrinter printer;
    private final Commander commander;
    private final ConnectedDevice connectedDevice;


    public BasicCPCL(
            Lifecycle lifecycle,
            CPCLPrinter printer) {
        // This runs before safeCheck, so a missing device fails with a clear message. Otherwise
        // safeCheck would fail with a null pointer wrapped in a RuntimeException.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        // This check runs before any field is set, so a failed check leaves no half-built instance
        // in use.
        this.safeCheck(lifecycle);
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // The raw device is wrapped once, using the lifecycle's queue settings. Every caller of
        // connectedDevice() gets this same wrapper.
        this.connectedDevice = new KeepStateConnectedDevice(
                lifecycle.getQueueConfig(),
                lifecycle.getConnectedDevice()
        );
    }

    private void safeCheck(Lifecycle lifecycle) {
        try {
            ConnectedDevice connectedDevice = lifecycle.getConnectedDevice();
            // If the check fails, the device is disconnected first, and only then is the failure
            // raised.
            boolean passed = lifecycle.check(new SimpleCheck(ALLOWED_NAMES));
            if (!passed) {
                connectedDevice.disconnect();
                throw new IOException("The device is disconnected");
            }
        } catch (Exception e) {
            // Checked exceptions, including the IOException above, are rethrown unchecked so the
            // constructor can stay free of throws clauses.
            throw new RuntimeException(e.getMessage(), e);
        }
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

    public T waterMark(int value) {
        return push(CWaterMark.builder().value(value).build());
    }

    /**
     * Only queues the status request. The reply, if any, comes back through the connected device.
     */
    public T status() {
        return push(CStatus.builder().build());
    }

    public T sn() {
        return push(CSN.builder().build());
    }

}
