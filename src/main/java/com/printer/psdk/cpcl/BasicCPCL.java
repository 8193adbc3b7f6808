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
 * PSDK of CPCL
 * <p>
 * Chainable CPCL command builder. Each method pushes one argument and returns T, so calls can be
 * strung together before the commands are sent.
 * T is the concrete subclass, so each builder method returns it and calls can be chained; every
 * method hands exactly one argument to push.
 */
public abstract class BasicCPCL<T extends BasicCPCL>
        extends PSDK<T, CPCLPrinter, CLine, CBatteryVolume> {
    /**
     * This empty list is what safeCheck passes to SimpleCheck.
     * Passed to SimpleCheck on every construction; the array holds no names.
     */
    private final static String[] ALLOWED_NAMES = {};

    private final Lifecycle lifecycle;
    private final CPCLPrinter printer;
    private final Commander commander;
    private final ConnectedDevice connectedDevice;

    /**
     * The lifecycle must carry a connected device; without one construction fails before anything
     * else is set up.
     */
    public BasicCPCL(Lifecycle lifecycle, CPCLPrinter printer) {
        // Fails fast when the lifecycle carries no connected device; a null lifecycle itself
        // throws NullPointerException here instead.
        // This test has to come before safeCheck, because a failed check calls disconnect on this
        // same device.
        // This runs before safeCheck, so a missing device fails with a clear message. Otherwise
        // safeCheck would fail with a null pointer wrapped in a RuntimeException.
        if (lifecycle.getConnectedDevice() == null)
            throw new IllegalArgumentException("The connectedDevice is required");
        // Runs before any field is set. If it fails, the device is disconnected and construction
        // aborts, so no half-built instance exists.
        this.safeCheck(lifecycle);
        // Each instance gets its own Commander, so commands from separate instances are kept
        // apart.
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // Callers get this wrapper from connectedDevice(), not the raw device held by the
        // lifecycle.
        // The raw device is wrapped once, using the lifecycle's queue settings. Every caller of
        // connectedDevice() gets this same wrapper.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    /**
     * Disconnects the device and throws when the lifecycle check fails. Any exception, including
     * that IOException, leaves as a RuntimeException carrying the original message and cause.
     */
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
            // Every failure, including the IOException above, comes out unchecked with the same
            // message and its cause kept.
            // Checked exceptions, including the IOException above, are rethrown unchecked so the
            // constructor can stay free of throws clauses.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Returns the KeepStateConnectedDevice wrapper built in the constructor, not the raw device
     * from the lifecycle.
     */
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

    /**
     * Every command method returns T, so calls chain on the concrete subclass type.
     */
    public T bar(CBar arg) {
        return push(arg);
    }

    public T box(CBox arg) {
        return push(arg);
    }

    /**
     * Builds a fresh CBold each call. Only the flag is set.
     * Builds a fresh bold argument from the flag, so false is sent as an explicit setting rather
     * than skipped.
     * Bold, underline, watermark, feed, form, status and sn build their own arg from fixed or
     * scalar values. The other methods take an arg the caller has built.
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

    /**
     * Like bold, false still produces an argument.
     */
    public T underline(boolean underline) {
        return push(CUnderLine.builder().underline(underline).build());
    }

    /**
     * The value is passed through as given. No range is checked here.
     */
    public T waterMark(int value) {
        return push(CWaterMark.builder().value(value).build());
    }

    /**
     * Only queues the status request. The reply, if any, comes back through the connected device.
     * Pushes the fixed binary status request; it takes no parameters.
     */
    public T status() {
        return push(CStatus.builder().build());
    }

    public T sn() {
        return push(CSN.builder().build());
    }
}
