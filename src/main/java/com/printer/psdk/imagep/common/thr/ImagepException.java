/*
 * Checked exception for failed image processing; it can carry the underlying cause.
 */
package com.printer.psdk.imagep.common.thr;

/**
 * 图片处理失败时抛出的异常
 */
public class ImagepException extends Exception {

    public ImagepException(String message) {
        super(message);
    }

    public ImagepException(String message, Throwable cause) {
        super(message, cause);
    }
}
