/*
 * Serializable queue settings made through a Lombok builder, which keeps the declared defaults.
 */
package com.printer.psdk.device.adapter.types;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
public class QueueConfig implements Serializable {
    @Builder.Default
    private boolean enable = false;

    @Builder.Default
    private int interval = 2;

    /**
     * Builds with nothing overridden, so enable is false and interval is 2.
     */
    public static QueueConfig def() {
        return QueueConfig.builder().build();
    }
}
