/*
 * Static factories for the generic TSPL builder: the device overload wraps the device in a new
 * lifecycle and delegates to the lifecycle overload.
 */
package com.printer.psdk.tspl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;

public interface TSPL {

    public static GenericTSPL generic(ConnectedDevice connectedDevice) {
        return TSPL.generic(Lifecycle.builder().connectedDevice(connectedDevice).build());
    }

    public static GenericTSPL generic(Lifecycle lifecycle) {
        return new GenericTSPL(lifecycle);
    }

}// ~
