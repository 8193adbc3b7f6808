package com.printer.psdk.algorithm.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.printer.psdk.algorithm.common.image.impls.AbstractGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.impls.CommGrayBinaryImageTrait;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

import java.io.ByteArrayOutputStream;

public class AndroidGenericGrayBinaryImageAlgorithm extends AbstractGenericGrayBinaryImageAlgorithm<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> {

    @Override
    protected CommGrayBinaryImageTrait imageInfo(OriginImageInput<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> input) throws AlgorithmException {
        byte[] originImage = input.getImage();
        // 原始字节数组, 转换成Android Bitmap
        Bitmap image = originImage == null ? null : convertCompressedByteArrayToBitmap(originImage);
        if (image == null) {
            throw new AlgorithmException("Wrong image data, can not decode it as an image");
        }
        // The callers write the config's width and height into the command header, so the data
        // is scaled to them; a size of 0 keeps the decoded one.
        AndroidImageAlgorithmTypes.GrayBinaryImageConfig special = input.getSpecial();
        if (special != null) {
            image = scale(image, special.getWidth(), special.getHeight());
        }
        return new _AndroidGrayBinaryImage(image);
    }

    /**
     * Returns null when the bytes cannot be decoded as an image, and a null src fails on
     * src.length.
     */
    public static Bitmap convertCompressedByteArrayToBitmap(byte[] src) {
        return BitmapFactory.decodeByteArray(src, 0, src.length);
    }

    /**
     * The image at the given width and height; a size of 0 or less keeps the image's own.
     */
    public static Bitmap scale(Bitmap image, int width, int height) {
        int w = width > 0 ? width : image.getWidth();
        int h = height > 0 ? height : image.getHeight();
        return w == image.getWidth() && h == image.getHeight() ? image : Bitmap.createScaledBitmap(image, w, h, true);
    }

    /**
     * Encodes the bitmap as PNG bytes, the form {@link #convertCompressedByteArrayToBitmap} reads back.
     * 将 Bitmap 编码为 PNG 字节数组
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
