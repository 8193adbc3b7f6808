/*
 * Converts encoded image bytes into the printer's one-bit raster. It decodes the bytes to an
 * Android Bitmap and wraps the Bitmap as a source image. It then runs a processor built from the
 * threshold, compress and reverse settings and copies the processor's result into this package's
 * own result types. A null input, bytes that fail to decode or a processing error comes back as a
 * result with no image and only a message, not as an exception.
 */
package com.printer.psdk.imageb.pbita;

import android.graphics.Bitmap;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;
import com.printer.psdk.imagep.android.AndroidSourceImage;
import com.printer.psdk.imagep.common.exts.IprtPrinterProcesser;
import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.ProcessInput;

import lombok.Builder;
import lombok.Builder.Default;

/**
 * Printer bit image: encoded image bytes (png, jpg, bmp ...) to the printer's one-bit raster,
 * through {@link IprtPrinterProcesser}.
 */
@lombok.Data
@Builder
public class Pbita {

    /**
     * Passed to the processor as its gray threshold.
     */
    @Default
    private int threshold = 190;

    @Default
    private boolean compress = true;

    @Default
    private boolean reverse = false;

    /**
     * Never throws: bytes that can't be decoded or processed give a result with no image and only
     * a message.
     */
    public ProcessedResult processWithBytes(byte[] image) {
        // A null image skips decoding and reaches the null-bitmap branch below.
        Bitmap bitmap = image == null ? null : AndroidGenericGrayBinaryImageAlgorithm.convertCompressedByteArrayToBitmap(image);
        if (bitmap == null) {
            return ProcessedResult.builder()
                    .origin(image)
                    .message("Wrong image data, can not decode it as an image")
                    .build();
        }
        // A new processor is built on every call, so a change to threshold, compress or reverse
        // applies to the next call.
        IprtPrinterProcesser<AndroidSourceImage> processer = IprtPrinterProcesser.<AndroidSourceImage>builder()
                .threshold(threshold)
                .compress(compress)
                .reverse(reverse)
                .build();
        try {
            // The original bytes go in with the bitmap, so the processor does not have to
            // re-encode the bitmap as PNG to fill in the result's origin.
            com.printer.psdk.imagep.common.types.ProcessedResult<byte[]> result =
                    processer.process(new ProcessInput<>(AndroidSourceImage.of(bitmap), image));
            // The processor can return no image together with a message; in that case the result
            // has a null image but keeps the processor's message.
            com.printer.psdk.imagep.common.types.ProcessedImage<byte[]> pimage = result.getResult();
            return ProcessedResult.builder()
                    .origin(image)
                    .result(pimage == null ? null : ProcessedImage.builder()
                            .data(pimage.getData())
                            .width(pimage.getWidth())
                            .height(pimage.getHeight())
                            .build())
                    .message(result.getMessage())
                    .build();
        } catch (ImagepException e) {
            return ProcessedResult.builder()
                    .origin(image)
                    .message("Failed to process image:" + e.getMessage())
                    .build();
        }
    }
}
