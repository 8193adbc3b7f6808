package com.printer.psdk.imagep.common.types;

import lombok.Builder;
import lombok.Data;

/**
 * 处理后的图片: data and the size in pixels it describes.
 */
@Data
@Builder
public class ProcessedImage<T> {

    /**
     * For byte[] results, width and height stay in pixels even when data is compressed.
     */
    private T data;

    private int width;

    private int height;
}
