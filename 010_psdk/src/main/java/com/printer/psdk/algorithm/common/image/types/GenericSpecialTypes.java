package com.printer.psdk.algorithm.common.image.types;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

public class GenericSpecialTypes {

    /**
     * Pixels packed per output byte; a row of width pixels takes ceil(width / 8) bytes.
     */
    public static final int MAGIC_IMAGE_BIT_WIDTH = 8;

    /**
     * Default grayThreshold is 128 when built without one; the no-args constructor leaves it 0.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @FieldDefaults(level = AccessLevel.PRIVATE)
    @AllArgsConstructor
    @NoArgsConstructor
    @SuperBuilder
    public static class GrayBinaryImageConfig implements BasicGrayBinaryImageSupport {

        /**
         * 灰度阈值
         */
        @Builder.Default
        int grayThreshold = 128;
    }

    /**
     * @Description 基础灰度二值图像介质
     */
    public interface BasicGrayBinaryImageSupport {

        /**
         * @return 灰度阈值
         * @Description 获取灰度阈值
         */
        int getGrayThreshold();
    }
}
