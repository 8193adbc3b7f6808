/*
 * Turns a source image into packed 1-bit printer data. First a GrayscaleImage step runs with
 * average mode, the configured threshold and, if reverse is set, a ReverseColorImage. The result
 * is packed into bytes with one bit per pixel, each row padded to whole bytes and a set bit
 * marking a dark pixel. The bytes are then compressed with ZCDataCompressor when compress is true.
 * Builder defaults are threshold 190, compression on and reverse off.
 */
package com.printer.psdk.imagep.common.exts;

import static com.printer.psdk.algorithm.common.image.types.GenericSpecialTypes.MAGIC_IMAGE_BIT_WIDTH;

import com.printer.psdk.imagep.common.impls.GrayscaleImage;
import com.printer.psdk.imagep.common.impls.ReverseColorImage;
import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.GrayOptions;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.imagep.common.types.ProcessedResult;

import lombok.Builder;
import lombok.Builder.Default;

@lombok.Data
@Builder
public class IprtPrinterProcesser<T extends ISourceImage>  {

    @Default
    private int threshold = 190;

    @Default
    private boolean compress = true;

    @Default
    private boolean reverse = false;

    /**
     * process ISourceImage data, return the processed printer image
     */
    public ProcessedResult<byte[]> process(ProcessInput<T> input) throws ImagepException {
        GrayscaleImage<T> gi = new GrayscaleImage<>(
            GrayOptions.builder()
                       .threshold(threshold)
                       .mode(GrayOptions.Mode.avg)
                       .build(),
            reverse?new ReverseColorImage():null
        );
        ProcessedResult<T>  gir = gi.process(input);
        // A null result counts as failure. The method returns the original bytes plus the
        // grayscale step's message instead of throwing.
        if (gir.getResult() == null) {

            return ProcessedResult.<byte[]>builder()
                                       .origin(input.getOriginBytes())
                                       .message("Failed to process gray scale:" + gir.getMessage())
                                       .build();
        }

        ProcessedImage<T> gipi = gir.getResult();
        T processedImage = gipi.getData();

        // The same threshold is applied a second time here, to the image that has already been
        // through grayscale.
        byte[] outputBytes = convertToPrinterBinaryImage(
            processedImage,
            this.threshold
        );

        if (this.compress) {

            ZCDataCompressor compressor = new ZCDataCompressor();

            outputBytes = compressor.compress(outputBytes);
        }

        // width and height come from the grayscale image in pixels, not from the packed or
        // compressed byte length.
        return ProcessedResult.<byte[]>builder()
                                   .origin(input.getOriginBytes())
                                   .result(ProcessedImage.<byte[]>builder()
                                                             .data(outputBytes)
                                                             .width(gipi.getWidth())
                                                             .height(gipi.getHeight())
                                                             .build())
                                   .build();
    }


    private byte[] convertToPrinterBinaryImage(T originImage, int threshold) throws ImagepException {

        int width = originImage.getWidth();
        int height = originImage.getHeight();
        int byteWidth;


        int currentHeight = 0;
        int currentWidth;
        int bit;
        int red,green,blue,gray;

        int index = 0;
        int indexLine;

        try {
            // This is ceiling division, so a partial last byte still gets space. For example, a
            // width of 2*W+1 pixels, where W is MAGIC_IMAGE_BIT_WIDTH, gives byteWidth 3.
            if (width % MAGIC_IMAGE_BIT_WIDTH == 0) {
                byteWidth = width / MAGIC_IMAGE_BIT_WIDTH;
            } else {
                byteWidth = width / MAGIC_IMAGE_BIT_WIDTH + 1;
            }

            int byteSize = height * byteWidth;


            byte[] bytes = new byte[byteSize];
            while (currentHeight < height) {
                indexLine = 0;
                for (currentWidth = 0; currentWidth < width; currentWidth++) {
                    // indexLine runs 1..W for the pixel's position inside the current byte. When
                    // it passes W, it wraps to 1 and index moves to the next byte of the row.
                    indexLine++;
                    int pixel = originImage.pixel(currentWidth, currentHeight);


                    if (indexLine > MAGIC_IMAGE_BIT_WIDTH) {
                        indexLine = 1;
                        index = index + 1;
                    }

                    // Only the exact value 0xFFFFFFFF is skipped here. White pixels with any other
                    // alpha still go through the gray test below.
                    if (pixel == 0xFFFFFFFF) { // opaque white, leave the bit unset

                        continue;
                    }
                    // Pixels are packed most significant bit first: indexLine 1 sets bit W-1 and
                    // indexLine W sets bit 0.
                    bit = 1 << (MAGIC_IMAGE_BIT_WIDTH - indexLine);

                    red = ((pixel &0xff0000)  >> 16) ;
                    green = ((pixel & 0xff00) >> 8);
                    blue = (pixel & 0xff);
                    // Alpha is ignored and the mean uses integer division. For example, RGB
                    // (200,190,180) gives 190, which is not below the default threshold of 190, so
                    // the bit stays unset.
                    gray    = red + green + blue;
                    gray = gray / 3;

                    if (gray >= threshold) {
                        continue;

                    }
                    bytes[index] |= bit;

                }


                // index jumps to the start of the next row, so each row begins at byteWidth*row
                // and the unused low bits in a padded last byte stay zero.
                index = (byteWidth * (currentHeight + 1));
                currentHeight++;

            }

            return bytes;
        } catch (Exception e) {
            // Any exception during packing, such as one from pixel(), is wrapped in an
            // ImagepException with the same message.
            throw new ImagepException(e.getMessage(), e);
        }
    }
}
