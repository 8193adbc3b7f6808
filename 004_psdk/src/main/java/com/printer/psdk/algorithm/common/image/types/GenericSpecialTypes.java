package com.printer.psdk.algorithm.common.image.types;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Holds the shared image settings types used by the image algorithms.
 */
public class GenericSpecialTypes {

    public interface BasicGrayBinaryImageSupport {
        int getGrayThreshold();
    }

    /**
     *  the bit width of image byte[]
     */
    public static final int MAGIC_IMAGE_BIT_WIDTH = 8;

    @Data
    @SuperBuilder
    @AllArgsConstructor
    @NoArgsConstructor
    public static class GrayBinaryImageConfig implements BasicGrayBinaryImageSupport {

        /**
         * Without a builder value, pixels are split against 190 as the gray threshold.
         */
        @Builder.Default
        private int grayThreshold = 190;
    }
}
