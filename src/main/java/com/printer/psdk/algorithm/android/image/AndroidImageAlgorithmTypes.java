package com.printer.psdk.algorithm.android.image;

import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Android 图像算法的参数类型
 */
public class AndroidImageAlgorithmTypes {

    /**
     * The gray threshold plus the size the decoded image is scaled to. A width or height of 0
     * (not given) keeps the decoded image's own value.
     */
    @Getter
    @Setter
    @EqualsAndHashCode(callSuper = true)
    @ToString(callSuper = true)
    @SuperBuilder
    @NoArgsConstructor
    public static class GrayBinaryImageConfig extends GenericSpecialTypes.GrayBinaryImageConfig {

        /**
         * 图片期望宽度(px)
         */
        private int width;

        /**
         * 图片期望高度(px)
         */
        private int height;
    }
}
