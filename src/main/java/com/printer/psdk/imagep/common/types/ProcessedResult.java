package com.printer.psdk.imagep.common.types;

import lombok.Builder;
import lombok.Data;

/**
 * 图片处理结果. A failed step leaves result null and says why in message.
 */
@Data
@Builder
public class ProcessedResult<T> {

    /**
     * 原始图片数据
     */
    private byte[] origin;

    /**
     * Callers check this for null before reading data, width or height.
     */
    private ProcessedImage<T> result;

    private String message;
}
