/*
 * Checked exception the algorithms raise, for example the compressor on null input; the second
 * constructor keeps a cause.
 */
package com.printer.psdk.algorithm.common.thr;

/**
 * Algorithm exception
 * 算法执行失败时抛出的异常, 例如参数无效、图片数据无法解码
 */
public class AlgorithmException extends Exception {

    public AlgorithmException(String message) {
        super(message);
    }

    public AlgorithmException(String message, Throwable cause) {
        super(message, cause);
    }
}
