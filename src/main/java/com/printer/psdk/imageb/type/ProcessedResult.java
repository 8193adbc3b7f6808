package com.printer.psdk.imageb.type;

import lombok.Builder;
import lombok.Data;

/**
 * 图片处理结果. When the image can't be processed, result is null and message says why.
 */
@Data
@Builder
public class ProcessedResult {

    /**
     * 原始图片数据
     */
    private byte[] origin;

    private ProcessedImage result;

    /**
     * After a successful run this is null, because the processor sets no message on success.
     */
    private String message;
}
