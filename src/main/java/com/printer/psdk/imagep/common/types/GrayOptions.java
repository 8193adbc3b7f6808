package com.printer.psdk.imagep.common.types;

import lombok.Builder;
import lombok.Data;

/**
 * 灰度化参数
 */
@Data
@Builder
public class GrayOptions {

    /**
     * 灰度阈值: gray values below it become black, the others white
     */
    @Builder.Default
    private int threshold = 190;

    /**
     * avg is the only mode, and GrayscaleImage always averages whatever mode is set.
     */
    @Builder.Default
    private Mode mode = Mode.avg;

    public enum Mode {
        /**
         * gray = (r + g + b) / 3
         */
        avg
    }
}
