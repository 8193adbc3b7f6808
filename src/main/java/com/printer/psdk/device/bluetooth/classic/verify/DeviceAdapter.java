/*
 * An empty interface that declares no members.
 */
package com.printer.psdk.device.bluetooth.classic.verify;

public interface DeviceAdapter {

}
