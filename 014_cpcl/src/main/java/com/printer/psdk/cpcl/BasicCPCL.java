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
 * */
public abstract class BasicCPCL<T extends BasicCPCL> extends PSDK<T, CPCLPrinter, CLine, CBatteryVolume> {

    /**
     * Passed to SimpleCheck on every construction; the array holds no names.
     */
    private final static String[] ALLOWED_NAMES = new String[]{};

    private final Lifecycle<?> lifecycle;
    private final CPCLPrinter printer;
    private final Commander commander;
    private final ConnectedDevice connectedDevice;

    public BasicCPCL(Lifecycle<?> lifecycle, CPCLPrinter printer){
        super();

        // This runs before safeCheck because safeCheck calls disconnect() on this device when the
        // check fails.
        if(lifecycle.getConnectedDevice() == null)
            throw new IllegalArgumentException("The connectedDevice is required");

        // Runs before any field is set, so a failed check leaves no instance behind.
        safeCheck(lifecycle);

        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = printer;
        // Callers get this wrapper from connectedDevice(), never the raw device held by the
        // lifecycle.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    /**
     * Disconnects the device and throws when the lifecycle check fails. Any exception, including
     * that IOException, leaves as a RuntimeException carrying the original message and cause.
     */
    private void safeCheck(Lifecycle<?> lifecycle){
        try {
            ConnectedDevice connectedDevice = lifecycle.getConnectedDevice();
            boolean passed = lifecycle.check(new SimpleCheck(ALLOWED_NAMES));

            if(!passed){
                connectedDevice.disconnect();
                throw new IOException("The device is disconnected");
            }
        }catch (Exception e){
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

    public T bar(CBar arg){
        return push(arg);
    }

    public T box(CBox arg){
        return push(arg);
    }

    /**
     * Bold, underline, watermark, feed, form, status and sn build their own arg from fixed or
     * scalar values. The other methods take an arg the caller has built.
     */
    public T bold(boolean bold){
        return push(CBold.builder().bold(bold).build());
    }

    public T feed(){
        return push(CFeed.builder().build());
    }

    public T form(){
        return push(CForm.builder().build());
    }

    public T image(CImage arg){
        return push(arg);
    }

    public T inverse(CInverse arg){
        return push(arg);
    }

    @Override
    public T line(CLine arg){
        return push(arg);
    }

    public T mag(CMag arg){
        return push(arg);
    }

    public T pageMode(CPageMode arg){
        return push(arg);
    }


    public T page(CPage arg){
        return push(arg);
    }


    public T print(CPrint arg){
        return push(arg);
    }

    public T qrcode(CQRCode arg){
        return push(arg);
    }

    public T text(CText arg){
        return push(arg);
    }


    public T underline(boolean underline){
        return push(CUnderLine.builder().underline(underline).build());
    }


    public T waterMark(int value){
        return push(CWaterMark.builder().value(value).build());
    }

    public T status(){
        return push(CStatus.builder().build());
    }

    public T sn(){
        return push(CSN.builder().build());
    }
}
