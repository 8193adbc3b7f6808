package com.printer.psdk.frame.father.args.basic;

import com.printer.psdk.frame.father.args.Arg;

/**
 * The battery volume query of a command set, see {@code PSDK#batteryVolume}.
 */
public interface BasicBatteryVolumeArg<T> extends Arg<T> {
}
