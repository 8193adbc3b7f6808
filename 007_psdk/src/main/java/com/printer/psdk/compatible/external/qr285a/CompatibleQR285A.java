package com.printer.psdk.compatible.external.qr285a;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.impl.KeepStateConnectedDevice;
import com.printer.psdk.esc.args.EBatteryVolume;
import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.esc.args.ELine;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.printers.ESCPrinter;

/**
 * Fluent ESC command builder for the QR285A printer; every command method returns this instance so
 * calls can be chained.
 */
public class CompatibleQR285A implements PSDK<CompatibleQR285A, ESCPrinter, ELine, EBatteryVolume> {
    private final Lifecycle lifecycle;
    private final ESCPrinter printer;
    private final Commander commander;
    private final KeepStateConnectedDevice connectedDevice;

    public CompatibleQR285A(Lifecycle lifecycle) {
        // Checked before anything is built, so a lifecycle without a device never gets a half-made
        // instance.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = ESCPrinter.QR285A;
        // Reads go through the wrapper, which polls a queue when the lifecycle's queue config is
        // enabled and otherwise reads the device directly.
        this.connectedDevice = new KeepStateConnectedDevice(lifecycle.getQueueConfig(), lifecycle.getConnectedDevice());
    }

    @Override
    public Commander commander() {
        return this.commander;
    }

    @Override
    public ConnectedDevice connectedDevice() {
        return this.connectedDevice;
    }

    @Override
    public ESCPrinter printer() {
        return this.printer;
    }

    public CompatibleQR285A image(EImage arg) {
        return push(arg);
    }

    @Override
    public CompatibleQR285A raw(Raw raw) {
        return push(raw);
    }

    /**
     * Appends the single 0x0C header byte defined by EPosition; it carries no arguments.
     */
    public CompatibleQR285A position() {
        return push(EPosition.builder().build());
    }

}
