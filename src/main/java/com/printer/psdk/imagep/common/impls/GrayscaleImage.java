package com.printer.psdk.imagep.common.impls;

import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.GrayOptions;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;

/**
 * 灰度二值化: a pixel whose gray value is under the threshold and that is not opaque white becomes
 * opaque black, every other pixel opaque white. Then the optional reverse step runs on that image.
 */
public class GrayscaleImage<T extends ISourceImage> {

    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    private final GrayOptions options;

    /**
     * null when the colours stay as they are
     */
    private final ReverseColorImage reverse;

    public GrayscaleImage(GrayOptions options, ReverseColorImage reverse) {
        this.options = options;
        this.reverse = reverse;
    }

    /**
     * A missing source image gives a result with no image and only a message.
     */
    @SuppressWarnings("unchecked")
    public ProcessedResult<T> process(ProcessInput<T> input) throws ImagepException {
        T image = input.getImage();
        if (image == null) {
            return ProcessedResult.<T>builder().message("No source image").build();
        }
        T gray;
        int width, height;
        try {
            width = image.getWidth();
            height = image.getHeight();
            // Writes go to a copy, so the input image stays unchanged. The copy must also accept
            // setPixel.
            gray = (T) image.copy();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = image.pixel(x, y);
                    // Opaque white is never a dot, even with a threshold above 255. A gray value
                    // equal to the threshold stays white, so 190 with threshold 190 is white.
                    boolean dot = pixel != WHITE && gray(pixel) < options.getThreshold();
                    gray.setPixel(x, y, dot ? BLACK : WHITE);
                }
            }
        } catch (RuntimeException e) {
            // Only runtime exceptions are wrapped, since the image calls declare no checked
            // exceptions.
            throw new ImagepException(e.getMessage(), e);
        }
        // The reverse step gets the binarised copy and the original bytes, and its result is
        // returned as it is.
        if (reverse != null) {
            return reverse.process(new ProcessInput<>(gray, input.getOriginBytes()));
        }
        return ProcessedResult.<T>builder()
                .origin(input.getOriginBytes())
                .result(ProcessedImage.<T>builder().data(gray).width(width).height(height).build())
                .build();
    }

    /**
     * {@link GrayOptions.Mode#avg}: the plain average of red, green and blue; alpha is ignored.
     */
    private int gray(int pixel) {
        int red = (pixel >> 16) & 0xff;
        int green = (pixel >> 8) & 0xff;
        int blue = pixel & 0xff;
        return (red + green + blue) / 3;
    }
}
