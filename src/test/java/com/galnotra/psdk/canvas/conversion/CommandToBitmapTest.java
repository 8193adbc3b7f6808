/*
 * Checks that the canvas renderer draws each item where it was placed and nowhere else, that its
 * encoded image decodes to the same pixels, that a QR code decodes back with its content and
 * correction level, that rendering before setPage gives null, and that barcode content the
 * symbology cannot hold raises FcBoxDrawException.
 */
package com.galnotra.psdk.canvas.conversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.galnotra.psdk.canvas.mark.CorrectLevel;
import com.galnotra.psdk.canvas.mark.Line;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommandToBitmapTest {

    /**
     * A pixel counts as dark when the mean of its red, green and blue is below 128; a gray of 128
     * is light and 127 is dark.
     */
    private static boolean dark(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        return (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < 128;
    }

    /**
     * Counts over a half-open rectangle, so Rect(10, 50, 390, 51) covers exactly one row of 380
     * pixels.
     */
    private static int darkIn(Bitmap b, Rect r) {
        int n = 0;
        for (int y = r.top; y < r.bottom; y++)
            for (int x = r.left; x < r.right; x++)
                if (dark(b, x, y)) n++;
        return n;
    }

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    @Test
    public void pageWithEveryItemRendersWhereItWasDrawn() throws Exception {
        CommandToBitmap ctb = new CommandToBitmap();
        ctb.setPage(400, 300);
        ctb.drawLine(10, 20, 390, 20, 4, Line.SOLID_LINE);
        ctb.drawLine(10, 50, 390, 50, 4, Line.DOTTED_LINE);
        ctb.drawRect(20, 80, 120, 140, 4);
        ctb.drawText(150, 80, "HELLO", 32, true);
        ctb.drawText(150, 125, "HELLO", 32, false);
        ctb.drawBarCode(20, 170, 200, 60, "PSDK-12345", 0, 0);
        Bitmap black = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ctb.drawImage(300, 200, black, 50, 40);

        RenderedImage img = ctb.render();
        Bitmap b = img.getBitmap();
        assertEquals(400, img.getWidth());
        assertEquals(300, img.getHeight());

        assertTrue(dark(b, 200, 20));
        // A solid row of 380 pixels would count 380; requiring between 100 and 300 proves the
        // dotted line has both dashes and gaps.
        int dashDark = darkIn(b, new Rect(10, 50, 390, 51));
        assertTrue("dashed: both dashes and gaps", dashDark > 100 && dashDark < 300);
        // The left and top edges of the rectangle are dark while its centre is not, so drawRect
        // strokes an outline and does not fill.
        assertTrue(dark(b, 20, 110) && dark(b, 70, 80) && !dark(b, 70, 110));
        Rect boldBox = new Rect(150, 80, 400, 118);
        Rect plainBox = new Rect(150, 125, 400, 163);
        int bold = darkIn(b, boldBox);
        int plain = darkIn(b, plainBox);
        // Both 38-pixel-high boxes hold the same word; bold must darken more pixels than plain,
        // and plain more than 50 so the text is really there.
        assertTrue("bold " + bold + " plain " + plain, plain > 50 && bold > plain);
        Rect bar = new Rect(20, 170, 220, 230);
        // Dark pixels on the barcode's first and last rows show that its bars fill the full 60-dot
        // height.
        assertTrue(darkIn(b, new Rect(20, 170, 220, 171)) > 20);
        assertTrue(darkIn(b, new Rect(20, 229, 220, 230)) > 20);
        // The 10 by 10 black source drawn at 50 by 40 must fill all 2000 pixels of its area, so it
        // is scaled to the size given.
        assertEquals(50 * 40, darkIn(b, new Rect(300, 200, 350, 240)));

        // 3-pixel margins surround the 4-pixel strokes; any pixel outside every listed area must
        // be pure white.
        Rect[] items = {new Rect(7, 17, 393, 23), new Rect(7, 47, 393, 53), new Rect(17, 77, 123, 143),
                boldBox, plainBox, bar, new Rect(300, 200, 350, 240)};
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 400; x++) {
                boolean inItem = false;
                for (Rect r : items) inItem |= r.contains(x, y);
                if (!inItem) assertEquals("at " + x + "," + y, Color.WHITE, b.getPixel(x, y));
            }

        // getImage() holds an encoded image that decodes to exactly the rendered pixels, so the
        // encoding loses nothing.
        Bitmap decoded = BitmapFactory.decodeByteArray(img.getImage(), 0, img.getImage().length);
        assertArrayEquals(pixels(b), pixels(decoded));
    }

    @Test
    public void qrCodeReadsBackAtItsLevel() throws Exception {
        String content = "https://example.com/标签?id=285";
        CommandToBitmap ctb = new CommandToBitmap();
        ctb.setPage(260, 260);
        ctb.drawQRCode(30, 30, content, 200, CorrectLevel.H);
        Bitmap b = ctb.render().getBitmap();

        Result r = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(260, 260, pixels(b)))));
        assertEquals(content, r.getText());
        assertEquals("H", r.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    @Test
    public void renderBeforeSetPageIsNull() {
        assertNull(new CommandToBitmap().render());
    }

    @Test
    public void contentABarcodeCannotHoldFailsAsDrawException() {
        CommandToBitmap ctb = new CommandToBitmap();
        ctb.setPage(100, 100);
        assertThrows(FcBoxDrawException.class, () -> ctb.drawBarCode(0, 0, 80, 30, "条码", 0, 0));
    }
}
