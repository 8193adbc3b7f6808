package com.printer.psdk.frame.father.types.lifecycle;

import com.printer.psdk.device.adapter.ConnectedDevice;

import java.util.Arrays;
import java.util.List;

/**
 * Lets a device through when no names are given, or when its name is one of them.
 */
public class SimpleCheck {

    private final List<String> allowedNames;

    public SimpleCheck(String... allowedNames) {
        this.allowedNames = Arrays.asList(allowedNames);
    }

    public boolean check(ConnectedDevice device) {
        // A null device passes only when the name list is empty. Otherwise it is rejected.
        return allowedNames.isEmpty() || (device != null && allowedNames.contains(device.deviceName()));
    }
}
