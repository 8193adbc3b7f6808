package com.printer.psdk.algorithm.common.image.types;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Pairs raw image bytes with per-algorithm settings, which must expose a gray threshold.
 */
@Data
@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
public class OriginImageInput<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport> {

    private byte[] image;

    private T special;
}
