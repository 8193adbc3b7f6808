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
 * Command builder for the QR285A ESC printer. Each argument method queues its argument through
 * push and returns this instance, so calls can be chained.
 * Fluent ESC command builder for the QR285A printer; every command method returns this instance so
 * calls can be chained.
 */
public class CompatibleQR285A extends PSDK<CompatibleQR285A, ESCPrinter, ELine, EBatteryVolume> {

    private final Commander commander;

    private final Lifecycle lifecycle;

    private final ESCPrinter printer;

    private final KeepStateConnectedDevice connectedDevice;

    public CompatibleQR285A(Lifecycle lifecycle) {
        // The device is checked before any field is set, so an instance never exists without a
        // connected device.
        // Checked before anything is built, so a lifecycle without a device never gets a half-made
        // instance.
        if (lifecycle.getConnectedDevice() == null) {
            throw new IllegalArgumentException("The connectedDevice is required");
        }
        this.commander = Commander.make();
        this.lifecycle = lifecycle;
        this.printer = ESCPrinter.QR285A;
        // Wraps the lifecycle's device together with its queue config; connectedDevice() hands out
        // this wrapper, not the raw device.
        // Reads go through the wrapper, which polls a queue when the lifecycle's queue config is
        // enabled and otherwise reads the device directly.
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

    public CompatibleQR285A image(EImage arg) {
        return push(arg);
    }

    @Override
    public CompatibleQR285A raw(Raw rawArgument) {
        return push(rawArgument);
    }

    /**
     * Appends the single 0x0C header byte defined by EPosition; it carries no arguments.
     */
    public CompatibleQR285A position() {
        // Pushes an EPosition built with all builder defaults.
        return push(EPosition.builder().build());
    }
}
