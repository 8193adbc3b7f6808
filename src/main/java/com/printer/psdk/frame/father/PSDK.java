/*
 * Abstract base for printer SDK facades that builds a command buffer and sends it to a connected
 * device. Subclasses supply the printer description, the connected device and the Commander. The
 * fluent methods (push, raw, variable, clear) change that Commander's pending command and return
 * the instance cast to _Self. write turns the pending command into bytes, sends them through a
 * DataWriteOperation and then clears the Commander. read goes straight to the device.
 */
package com.printer.psdk.frame.father;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.args.basic.BasicBatteryVolumeArg;
import com.printer.psdk.frame.father.args.basic.BasicLineArg;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.types.PsdkConst;
import com.printer.psdk.frame.father.types.printers.IPrinter;
import com.printer.psdk.frame.father.types.write.WriteOptions;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public abstract class PSDK<_Self extends PSDK,
        _Printer extends IPrinter,
        _LineArg extends BasicLineArg,
        _BatteryArg extends BasicBatteryVolumeArg> implements _PSDK<_Self, _Printer, _LineArg, _BatteryArg> {


    @Override
    public String sversion() {
        return "0.1.16-GA";
    }

    @Override
    public List<String> authors() {
        return PsdkConst.DEF_AUTHORS;
    }

    @Override
    public abstract _Printer printer();

    @Override
    public abstract ConnectedDevice connectedDevice();

    @Override
    public abstract Commander commander();

    @Override
    public _Self raw(Raw raw) {
        this.commander().push(raw);
        // Unchecked cast: it is only correct when each subclass declares itself as its own _Self
        // type argument.
        return (_Self)this;
    }

    @Override
    public _Self variable(String name, Object value) {
        this.commander().variable(name, value);
        return (_Self)this;
    }

    @Override
    public Command command() {
        return this.commander().command();
    }

    @Override
    public _Self clear() {
        this.commander().clear();
        return (_Self)this;
    }

    @Override
    public WroteReporter write() {
        // The no-argument write sends in chunks of 1024 bytes. Pass WriteOptions to change the
        // chunk size or to turn chunking off.
        return this.write(WriteOptions.builder().enableChunkWrite(true).chunkSize(1024).build());
    }

    @Override
    public WroteReporter write(WriteOptions options) {

        // connectedDevice() is called again below and is not cached, so a subclass should return
        // the same device on every call.
        if (this.connectedDevice() == null) {
            throw new IllegalArgumentException("It's seems you missing to set connectedDevice");
        }
        Command command = this.command();


        // The whole pending command becomes one byte array before anything is sent.
        byte[] binary = command.binary();

        DataWriteOperation operation = new DataWriteOperation(options, binary, this.connectedDevice());

        WroteReporter reporter = operation.write();

        // Clearing after the send stops the next write from sending the same args again. If
        // operation.write() throws, this line is not reached and the buffer keeps its contents.
        clear();

        return reporter;
    }

    @Override
    public byte[] read() throws IOException {
        return this.read(ReadOptions.def());
    }

    @Override
    public byte[] read(ReadOptions options) throws IOException {
        return this.connectedDevice().read(options);
    }

    @Override
    public _Self push(Arg arg) {
        this.commander().push(arg);
        return (_Self)this;
    }

    @Override
    public _Self push(Collection<Arg> args) {
        // Args are pushed in the collection's iteration order. Each goes through push(Arg), so a
        // subclass override of that method also applies here. An empty collection changes nothing.
        for (Arg arg : args) {
            this.push(arg);
        }
        return (_Self)this;
    }


}
