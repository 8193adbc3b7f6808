/*
 * Holds immutable settings built through a Lombok builder. Auto newline and queue config take
 * their defaults unless set, and check hands the held device to a caller-supplied SimpleCheck.
 */
package com.printer.psdk.frame.father.types.lifecycle;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.types.QueueConfig;
import com.printer.psdk.frame.father.types.PsdkConst;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * lifecycle used to init object
 */
@Getter
@EqualsAndHashCode
@ToString
@SuperBuilder
public class Lifecycle {

    @Builder.Default
    private final boolean enableAutoNewLine = PsdkConst.DEF_ENABLED_NEWLINE;

    /**
     * This field has no default, so it stays null unless the builder sets it.
     */
    private final ConnectedDevice connectedDevice;

    @Builder.Default
    private final QueueConfig queueConfig = QueueConfig.def();

    /**
     * @return whether the connected device passes the check
     */
    public boolean check(SimpleCheck check) {
        return check.check(this.connectedDevice);
    }
}
