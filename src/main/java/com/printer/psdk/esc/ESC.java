/*
 * Static factories for the generic ESC builder. The device overload wraps the device in a built
 * Lifecycle and passes it to the Lifecycle overload.
 */
package com.printer.psdk.esc;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;

public interface ESC {

    static GenericESC generic(ConnectedDevice connectedDevice) {
        return generic(Lifecycle.builder().connectedDevice(connectedDevice).build());
    }

    static GenericESC generic(Lifecycle lifecycle) {
        return new GenericESC(lifecycle);
    }

}
