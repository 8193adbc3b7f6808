package com.printer.psdk.algorithm.common.data;

import com.printer.psdk.algorithm.common.thr.AlgorithmException;

/**
 * Smart compression algorithm interface
 * 智能压缩算法接口
 */
public interface SmartCompressAlgorithm {

    /**
     * 将 src 压缩, 返回压缩后字节数组
     *
     * @param src 待压缩数据
     * @return 压缩后字节数组
     * @throws AlgorithmException any error on compression
     */
    byte[] compress(byte[] src) throws AlgorithmException;
}
