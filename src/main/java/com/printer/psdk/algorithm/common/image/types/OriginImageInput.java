package com.printer.psdk.algorithm.common.image.types;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * 原始图片输入
 * Pairs raw image bytes with per-algorithm settings, which must expose a gray threshold.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
public class OriginImageInput<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport> {

    /**
     * the origin image data, can be bmp, jpg, png, etc.
     */
    private byte[] image;

    /**
     * Must be non-null whenever the image has a non-white pixel, because its threshold is read per
     * pixel.
     */
    private T special;
}
