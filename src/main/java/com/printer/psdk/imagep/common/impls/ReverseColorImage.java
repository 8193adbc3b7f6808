/*
 * Inverts the colours of a source image into a copy, so the input is never changed. It returns the
 * copy with its size and the input's original bytes.
 */
package com.printer.psdk.imagep.common.impls;

import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;

/**
 * 反色: every pixel's red, green and blue become 255 minus themselves, alpha is kept.
 * Black prints as white and white as black.
 */
public class ReverseColorImage {

    @SuppressWarnings("unchecked")
    public <T extends ISourceImage> ProcessedResult<T> process(ProcessInput<T> input) throws ImagepException {
        T image = input.getImage();
        if (image == null) {
            // With no image there is no result and no origin, only the message.
            return ProcessedResult.<T>builder().message("No source image").build();
        }
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            // Writes go to this copy, so reads from the input always see its original colours.
            T reversed = (T) image.copy();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // XOR with 0x00FFFFFF equals 255 minus each of red, green and blue and leaves
                    // the alpha bits as they are; for example, opaque black 0xFF000000 becomes
                    // opaque white 0xFFFFFFFF.
                    reversed.setPixel(x, y, image.pixel(x, y) ^ 0x00FFFFFF);
                }
            }
            return ProcessedResult.<T>builder()
                    .origin(input.getOriginBytes())
                    .result(ProcessedImage.<T>builder().data(reversed).width(width).height(height).build())
                    .build();
        } catch (RuntimeException e) {
            // Runtime failures from the image, such as a coordinate out of range, become this
            // checked exception.
            throw new ImagepException(e.getMessage(), e);
        }
    }
}
