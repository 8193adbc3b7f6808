/*
 * Static factories that build a GenericCPCL, either from a given Lifecycle or from a
 * ConnectedDevice wrapped into a freshly built Lifecycle.
 */
package com.printer.psdk.cpcl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;

public interface CPCL {
    static GenericCPCL generic(ConnectedDevice connectedDevice) {
        return generic(Lifecycle.builder().connectedDevice(connectedDevice).build());
    }

    static GenericCPCL generic(Lifecycle lifecycle) {
        return new GenericCPCL(lifecycle);
    }
}
