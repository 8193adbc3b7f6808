package com.printer.psdk.algorithm.common.image.types;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

public class GenericSpecialTypes {

    /**
     * 魔法值: 字节位宽
     */
    public static final int MAGIC_IMAGE_BIT_WIDTH = 8;

    public interface BasicGrayBinaryImageSupport {

        /**
         * Compared with the RGB average (0 to 255). Only averages strictly below it give set bits.
         */
        int getGrayThreshold();
    }

    /**
     * The default of 190 also applies when the builder or the no-args constructor leaves
     * grayThreshold unset.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @SuperBuilder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class GrayBinaryImageConfig implements BasicGrayBinaryImageSupport {

        /**
         * default gray threshold
         */
        @Builder.Default
        private int grayThreshold = defaultGrayThreshold();

        static private int defaultGrayThreshold() {
            return 190;
        }
    }
}
