package com.printer.psdk.algorithm.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.printer.psdk.algorithm.common.image.impls.AbstractGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.impls.CommGrayBinaryImageTrait;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

public class AndroidGenericGrayBinaryImageAlgorithm extends AbstractGenericGrayBinaryImageAlgorithm<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> {

    @Override
    protected CommGrayBinaryImageTrait imageInfo(OriginImageInput<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> input) throws AlgorithmException {
        byte[] originImage = input.getImage();
        // 原始字节数组, 转换成Android Bitmap
        Bitmap image = convertCompressedByteArrayToBitmap(originImage);
        return new _AndroidGrayBinaryImage(image);
    }

    /**
     * Returns null when the bytes cannot be decoded as an image, and a null src fails on
     * src.length.
     */
    public static Bitmap convertCompressedByteArrayToBitmap(byte[] src) {
        return BitmapFactory.decodeByteArray(src, 0, src.length);
    }
}
