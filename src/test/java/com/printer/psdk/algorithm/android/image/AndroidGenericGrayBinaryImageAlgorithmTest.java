/*
 * Checks that the gray-to-binary algorithm turns encoded image bytes into a packed 1-bit raster,
 * at the source size or at a requested size, and that bytes that are no image, or null, raise
 * AlgorithmException.
 */
package com.printer.psdk.algorithm.android.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidGenericGrayBinaryImageAlgorithmTest {

    /**
     * Wraps the encoded image and the target size into the algorithm's input; the first case shows
     * that width and height 0 keep the source size.
     */
    private static byte[] convert(byte[] image, int width, int height) throws AlgorithmException {
        return new AndroidGenericGrayBinaryImageAlgorithm().convert(
                OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                        .image(image)
                        .special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder()
                                .width(width).height(height).build())
                        .build());
    }

    @Test
    public void encodedImageBecomesRasterAtTheSizeAsked() throws AlgorithmException {
        // 10x2: dots at the row ends, one mid gray dot, one light gray that stays white
        Bitmap marks = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        marks.eraseColor(Color.WHITE);
        marks.setPixel(0, 0, Color.BLACK);
        marks.setPixel(9, 0, Color.BLACK);
        marks.setPixel(1, 1, Color.rgb(100, 100, 100));
        marks.setPixel(2, 1, Color.rgb(200, 200, 200));
        // Rows pack 8 pixels a byte, most significant bit first, so 10 pixels take 2 bytes: row 0
        // gives 0x80 for pixel 0 and 0x40 for pixel 9; row 1 gives 0x40 because gray 100 prints
        // dark, while gray 200 stays white.
        assertArrayEquals(new byte[]{(byte) 0x80, 0x40, 0x40, 0x00},
                convert(AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(marks), 0, 0));

        // 3x2 black scaled to the asked 12x5: 2 bytes a row, pad bits 0
        Bitmap black = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        // 12 pixels need 2 bytes: 8 set bits make 0xFF, then 4 set bits and 4 zero pad bits make
        // 0xF0; 5 rows give 10 bytes.
        byte[] row = {(byte) 0xFF, (byte) 0xF0};
        byte[] expected = new byte[10];
        for (int i = 0; i < 5; i++) System.arraycopy(row, 0, expected, i * 2, 2);
        assertArrayEquals(expected, convert(AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(black), 12, 5));
    }

    @Test
    public void bytesThatAreNoImageFailWithAlgorithmException() {
        assertThrows(AlgorithmException.class, () -> convert(new byte[]{1, 2, 3, 4, 5}, 8, 8));
        assertThrows(AlgorithmException.class, () -> convert(null, 8, 8));
    }
}
