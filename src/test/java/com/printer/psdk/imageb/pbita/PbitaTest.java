/*
 * Turns a PNG into a one-bit raster through the Pbita builder and checks its size and packed
 * bytes. It also checks that bytes which are no image give a message instead of a result.
 */
package com.printer.psdk.imageb.pbita;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.imageb.type.ProcessedImage;
import com.printer.psdk.imageb.type.ProcessedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PbitaTest {

    @Test
    public void encodedBytesBecomeRaster() {
        // 9x2: top row black, bottom row white but for its last pixel
        Bitmap bitmap = Bitmap.createBitmap(9, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 9; x++) bitmap.setPixel(x, 0, Color.BLACK);
        bitmap.setPixel(8, 1, Color.BLACK);
        byte[] png = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(bitmap);

        ProcessedResult result = Pbita.builder().compress(false).threshold(190).reverse(false).build()
                .processWithBytes(png);
        ProcessedImage image = result.getResult();
        assertEquals(9, image.getWidth());
        assertEquals(2, image.getHeight());
        // Each row of 9 pixels fills 2 bytes, with black as 1 and the first pixel in the top bit.
        // The top row gives FF 80, the bottom row 00 80, and the 7 spare bits stay 0.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0x80, 0x00, (byte) 0x80}, image.getData());
        // The input bytes come back with the result, equal to what was passed in.
        assertArrayEquals(png, result.getOrigin());
    }

    @Test
    public void bytesThatAreNoImageGiveNoResult() {
        // Decoding fails without an exception: the result is null and a message is set.
        ProcessedResult result = Pbita.builder().build().processWithBytes(new byte[]{1, 2, 3, 4, 5});
        assertNull(result.getResult());
        assertNotNull(result.getMessage());
    }
}
