package com.printer.psdk.algorithm.common.image;

import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

/**
 * Image binarization algorithm, also you can regard it as a image codec
 * 图像二值化算法, 亦可以看作是图像编解码
 */
public interface BinaryImageAlgorithm<C extends GenericSpecialTypes.BasicGrayBinaryImageSupport> {

    /**
     * Convert the original image to a byte array of binarized information
     * 将原始图形转换为二值化信息的字节数组
     *
     * @param input original image
     * @return byte array of binarized information
     * @throws AlgorithmException operation fails, such as invalid parameters, null pointer
     */
    byte[] convert(OriginImageInput<C> input) throws AlgorithmException;
}
