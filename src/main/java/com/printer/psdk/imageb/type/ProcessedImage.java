package com.printer.psdk.imageb.type;

import lombok.Builder;
import lombok.Data;

/**
 * 处理后的打印机图片数据: rows top to bottom, ceil(width / 8) bytes a row (compressed when asked),
 * and the size in pixels they describe.
 */
@Data
@Builder
public class ProcessedImage {

    private byte[] data;

    /**
     * Width and height count pixels, not bytes. A 10-pixel row takes 2 bytes.
     */
    private int width;

    private int height;
}
