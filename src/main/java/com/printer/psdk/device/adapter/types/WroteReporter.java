/*
 * Lombok data holder for one write's outcome: an ok flag, its bytes, an exception and a
 * control-exit flag.
 */
package com.printer.psdk.device.adapter.types;

import lombok.Data;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
public class WroteReporter {
    private boolean ok;

    private byte[] binary;

    private Exception exception;

    private boolean controlExit;
}
