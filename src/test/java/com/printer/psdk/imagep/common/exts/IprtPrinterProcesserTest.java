/*
 * Runs a bitmap through the IPRT processor with reversal and compression switched on or off, and
 * checks the packed raster it returns, inflating compressed output first.
 */
package com.printer.psdk.imagep.common.exts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.imagep.android.AndroidSourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IprtPrinterProcesserTest {

    private static ProcessedImage<byte[]> run(Bitmap bitmap, boolean reverse, boolean compress) throws Exception {
        return IprtPrinterProcesser.<AndroidSourceImage>builder().reverse(reverse).compress(compress).build()
                .process(new ProcessInput<>(AndroidSourceImage.of(bitmap))).getResult();
    }

    /**
     * Uses the default inflater, which expects a zlib header, and reads until the stream reports
     * its end.
     */
    private static byte[] inflate(byte[] zlib) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(zlib);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        while (!inflater.finished()) {
            out.write(buffer, 0, inflater.inflate(buffer));
        }
        inflater.end();
        return out.toByteArray();
    }

    @Test
    public void sourceImagePlainReversedAndCompressed() throws Exception {
        // 10x2: dots at the row ends, one mid gray dot, one light gray that stays white
        Bitmap marks = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        marks.eraseColor(Color.WHITE);
        marks.setPixel(0, 0, Color.BLACK);
        marks.setPixel(9, 0, Color.BLACK);
        marks.setPixel(1, 1, Color.rgb(100, 100, 100));
        marks.setPixel(2, 1, Color.rgb(200, 200, 200));

        ProcessedImage<byte[]> plain = run(marks, false, false);
        assertEquals(10, plain.getWidth());
        assertEquals(2, plain.getHeight());
        // Rows are 10 pixels, 2 bytes each. Row 0 has pixels 0 and 9, giving 80 and 40. In row 1
        // the gray 100 pixel at 1 gives 40, while the gray 200 pixel stays white, so that row's
        // second byte is 00.
        byte[] raster = {(byte) 0x80, 0x40, 0x40, 0x00};
        assertArrayEquals(raster, plain.getData());
        // reversed: every pixel flips, pad bits stay 0
        assertArrayEquals(new byte[]{0x7F, (byte) 0x80, (byte) 0xBF, (byte) 0xC0}, run(marks, true, false).getData());
        assertArrayEquals(raster, inflate(run(marks, false, true).getData()));
        // the source image is left as it was
        assertEquals(Color.BLACK, marks.getPixel(0, 0));

        // 3x3 with a black middle column
        Bitmap column = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        column.eraseColor(Color.WHITE);
        for (int y = 0; y < 3; y++) column.setPixel(1, y, Color.BLACK);
        // Three pixels fit in one byte per row. The black middle pixel is bit 6, giving 40, and
        // when reversed the two outer pixels give A0.
        assertArrayEquals(new byte[]{0x40, 0x40, 0x40}, inflate(run(column, false, true).getData()));
        assertArrayEquals(new byte[]{(byte) 0xA0, (byte) 0xA0, (byte) 0xA0}, inflate(run(column, true, true).getData()));
    }
}
