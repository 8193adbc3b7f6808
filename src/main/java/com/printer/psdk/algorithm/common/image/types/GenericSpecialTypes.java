package com.printer.psdk.algorithm.common.image.types;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Holds the shared image settings types used by the image algorithms.
 */
public class GenericSpecialTypes {

    /**
     * 魔法值: 字节位宽
     * Pixels packed per output byte; a row of width pixels takes ceil(width / 8) bytes.
     */
    public static final int MAGIC_IMAGE_BIT_WIDTH = 8;

    /**
     * @Description 基础灰度二值图像介质
     */
    public interface BasicGrayBinaryImageSupport {

        /**
         * @return 灰度阈值
         * @Description 获取灰度阈值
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
         * 灰度阈值
         * default gray threshold
         * Without a builder value, pixels are split against 190 as the gray threshold.
         */
        @Builder.Default
        private int grayThreshold = defaultGrayThreshold();

        static private int defaultGrayThreshold() {
            return 190;
        }
    }
}
