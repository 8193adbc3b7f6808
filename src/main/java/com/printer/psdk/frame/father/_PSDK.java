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

/**
 * Description: Define the most basic operations!
 */
public interface _PSDK<_Self extends _PSDK,
        _Printer extends IPrinter,
        _LineArg extends BasicLineArg,
        _BatteryArg extends BasicBatteryVolumeArg> {


    /**
     * psdk version
     *
     * @return version string
     */
    default String sversion() {
        // PSDK overrides this default with its own string.
        return "0.0.9-snapshot";
    }


    /**
     * psdk authors
     *
     * @return {@link PsdkConst#DEF_AUTHORS}
     */
    default List<String> authors() {
        return PsdkConst.DEF_AUTHORS;
    }


    Commander commander();


    /**
     * basic clause
     *
     * @param raw {@link Raw}
     *
     * @return current Basic Object
     */
    default _Self raw(Raw raw) {
        commander().push(raw);
        // Unchecked cast; it is correct only when the implementation passes its own type as _Self.
        return (_Self) this;
    }

    /**
     * set a variable on the commander
     *
     * @param name  variable name
     * @param value variable value
     */
    default _Self variable(String name, Object value) {
        commander().variable(name, value);
        return (_Self) this;
    }

    default Command command() {
        // Builds from the current queue without clearing it. Two calls with nothing pushed between
        // them give the same bytes.
        return commander().command();
    }

    default _Self clear() {
        // Drops the queued clauses and the variables together.
        commander().clear();
        return (_Self) this;
    }

    /**
     * Default write sends in 1024-byte chunks.
     */
    default WroteReporter write() {
        return write(WriteOptions.builder()
                .enableChunkWrite(true)
                .chunkSize(1024)
                .build());
    }

    default WroteReporter write(WriteOptions options) {
        // Checked before the command is built, so nothing queued is lost when this throws.
        if (connectedDevice() == null) {
            throw new IllegalArgumentException("It's seems you missing to set connectedDevice");
        }


        final Command command = command();
        // Variables are substituted while the command is built, so they must be set before
        // write().
        final byte[] binary = command.binary();


        final DataWriteOperation operation = new DataWriteOperation(options, binary, connectedDevice());
        // With chunking and a callback, the callback can stop the job partway; the report then has
        // controlExit set.
        WroteReporter reporter = operation.write();
        // The queued commands are cleared after every write, successful or not, so a failed job
        // must be pushed again.
        this.clear();
        return reporter;
    }

    /**
     * read data from {@link ConnectedDevice}, use just now connectedDevice
     *
     * @return binary
     */
    default byte[] read() throws IOException {
        return read(ReadOptions.def());
    }

    /**
     * read data from {@link ConnectedDevice}, use just now connectedDevice
     *
     * @param options {@link ReadOptions}
     *
     * @return binary
     */
    default byte[] read(ReadOptions options) throws IOException {
        // Reads straight from the device; no queued commands are sent first.
        return connectedDevice().read(options);
    }

    /**
     * push {@link Arg} command ,The basic operation of following ...
     *
     * @param arg {@link Arg}
     *
     * @return current Basic Object
     */
    default _Self push(Arg arg) {
        // The clauses are taken from the arg at push time, not when write() runs.
        commander().push(arg);
        return (_Self) this;
    }

    /**
     * push {@link Arg} command ,The basic operation of following ...
     *
     * @param args {@link Arg}s
     *
     * @return current Basic Object
     */
    default _Self push(Collection<Arg> args) {
        // Args are pushed in the collection's iteration order.
        for (Arg arg : args) {
            push(arg);
        }
        return (_Self) this;
    }

    /**
     * The basic operation of following ...
     *
     * @param arg {@link BasicLineArg}
     *
     * @return current Basic Object
     */
    default _Self line(_LineArg arg) {
        // Pushed like any other arg; the type parameter only limits which arg class each command
        // set accepts.
        commander().push(arg);

        return (_Self) this;
    }

    /**
     * The basic operation of following ...
     *
     * @param arg {@link BasicBatteryVolumeArg}
     *
     * @return current Basic Object
     */
    default _Self batteryVolume(_BatteryArg arg) {
        commander().push(arg);

        return (_Self) this;
    }

    /**
     * write() checks this for null before sending; read() uses it directly.
     */
    ConnectedDevice connectedDevice();

    _Printer printer();

}
