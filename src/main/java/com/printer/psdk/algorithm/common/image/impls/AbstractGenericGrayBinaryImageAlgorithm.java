/*
 * Packs an image into a one-bit-per-pixel bitmap: a subclass decodes the input through imageInfo,
 * then convert walks each row left to right and sets a bit for every pixel whose RGB average is
 * below the configured gray threshold. Each row is padded to whole bytes, with its first pixel in
 * the most significant bit.
 */
package com.printer.psdk.algorithm.common.image.impls;

import static com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes.MAGIC_IMAGE_BIT_WIDTH;

import com.printer.psdk.algorithm.common.image.BinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

public abstract class AbstractGenericGrayBinaryImageAlgorithm<T extends GenericSpecialTypes.BasicGrayBinaryImageSupport> implements BinaryImageAlgorithm<T> {
    /**
     * 函数功能：将图片转化为二值化图片
     */
    @Override
    public byte[] convert(OriginImageInput<T> input) throws AlgorithmException {
        CommGrayBinaryImageTrait originImage = imageInfo(input);

        int width = originImage.imageWidth();
        int height = originImage.imageHeight();
        int pos = 0;

        try {
            // Bytes per row, rounded up: a width of 10 gives 2, so the last byte of a row may hold
            // unused low bits.
            int lineWidthByte = (width % GenericSpecialTypes.MAGIC_IMAGE_BIT_WIDTH == 0) ? (width / MAGIC_IMAGE_BIT_WIDTH) : (width / MAGIC_IMAGE_BIT_WIDTH + 1);

            byte[] bytes = new byte[lineWidthByte * height];

            for (int i = 0; i < lineWidthByte * height; i++) {
                bytes[i] = 0;
            }

            // 取每一行数据
            for (int heightCnt = 0; heightCnt < height; heightCnt++) {
                int byteCnt = 0; // byte计数
                // 每一行的列像素点
                for (int widthCnt = 0; widthCnt < width; widthCnt++) {
                    // 每行的列数
                    byteCnt++;

                    // 获取当前像素点
                    int pixel = originImage.pixel(widthCnt, heightCnt);

                    // When a row passes a ninth pixel, it moves to the next byte: at widthCnt 8,
                    // byteCnt reaches 9, resets to 1 and pos advances.
                    if (byteCnt > MAGIC_IMAGE_BIT_WIDTH) {
                        byteCnt = 1;
                        pos++;
                    }
                    // 纯白像素跳过
                    if (pixel != -1) {
                        // byteCnt 1 gives 0x80 and byteCnt 8 gives 0x01, so pixels fill each byte
                        // from its high bit.
                        int bit = 1 << (MAGIC_IMAGE_BIT_WIDTH - byteCnt); // 1左移 ( "MAGIC_IMAGE_BIT_WIDTH - 取余值"
                        // )位，即求2的幂
                        int redCnt = (pixel & 0x00ff0000) >> 16; // 抽取 r 分量
                        int greenCnt = (pixel & 0x0000ff00) >> 8; // 抽取 g 分量
                        int blueCnt = (pixel & 0x000000ff); // 抽取 b 分量
                        // Alpha is ignored, and the average uses integer division: r=g=b=100
                        // averages 100, which sets the bit against the default threshold of 190.
                        int sum = redCnt + greenCnt + blueCnt;

                        // 灰度化
                        if ((sum / 3) < input.getSpecial().getGrayThreshold()) {
                            bytes[pos] |= bit;
                        }
                    }
                }

                // 换行
                pos = (heightCnt + 1) * lineWidthByte;
            }
            return bytes;
        } catch (Exception e) {
            // Only failures during packing are wrapped here, and the cause is kept; errors from
            // imageInfo pass through unchanged.
            throw new AlgorithmException(e.getMessage(), e);
        }
    }

    protected abstract CommGrayBinaryImageTrait imageInfo(OriginImageInput<T> input) throws AlgorithmException;
}
