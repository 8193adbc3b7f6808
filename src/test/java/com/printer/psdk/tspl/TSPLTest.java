/*
 * Drives a GenericTSPL against a RecordingPrinter, which buffers every written byte and hands out
 * queued replies, and compares the buffer with exact TSPL command bytes. Chained calls build up
 * commands and write() sends them; a test resets written between phases so each assertion sees one
 * batch only. Robolectric with native graphics makes real Bitmaps, which are encoded to PNG for
 * the image test. The tests cover a full label, bitmaps sent plain, reversed and zlib-compressed,
 * printer settings, the status query and its reply, and BMP downloads to a flash slot.
 */
package com.printer.psdk.tspl;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.RecordingPrinter;
import com.printer.psdk.tspl.args.TBarCode;
import com.printer.psdk.tspl.args.TBox;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TQRCode;
import com.printer.psdk.tspl.args.TText;
import com.printer.psdk.tspl.mark.CorrectLevel;
import com.printer.psdk.tspl.mark.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Inflater;

import static com.printer.psdk.device.adapter.RecordingPrinter.concat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TSPLTest {

    /** The printer: keeps every byte written, answers a read with the reply it was given. */
    private final RecordingPrinter device = new RecordingPrinter();

    private static String text(RecordingPrinter device) {
        // The label text holds Chinese characters sent as GBK, so any other charset would garble
        // them and fail the equality.
        return new String(device.written.toByteArray(), Charset.forName("GBK"));
    }
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh device and an
     * empty buffer.
     */
    private final GenericTSPL tspl = TSPL.generic(device);

    @Test
    public void printsALabel() {
        assertTrue(tspl.page(TPage.builder().width(40).height(30).build())
                .gap(true)
                .direction(TDirection.builder().direction(TDirection.Direction.DOWN_OUT).build())
                .cls()
                .text(TText.builder().x(10).y(20).font(Font.TSS24).content("标签 \"A\"").build())
                .barcode(TBarCode.builder().x(10).y(60).height(50).cellwidth(2).content("123456").build())
                .qrcode(TQRCode.builder().x(200).y(60).cellWidth(4).correctLevel(CorrectLevel.M).content("QR").build())
                .box(TBox.builder().startX(0).startY(0).endX(310).endY(230).width(2).build())
                .print(2)
                .write().isOk());
        // Worked through: page 40x30 gives "SIZE 40 mm,30 mm", gap(true) gives "GAP 2 mm,0 mm",
        // DOWN_OUT gives "DIRECTION 1,0", each double quote in the text goes out as [\"], the
        // barcode defaults to type 128, and print(2) gives "PRINT 1,2".
        assertEquals("SIZE 40 mm,30 mm\r\n"
                + "GAP 2 mm,0 mm\r\n"
                + "DIRECTION 1,0\r\n"
                + "CLS\r\n"
                + "TEXT 10,20,\"TSS24.BF2\",0,1,1,\"标签 [\"]A[\"]\"\r\n"
                + "BARCODE 10,60,\"128\",50,0,0,2,2,\"123456\"\r\n"
                + "QRCODE 200,60,M,4,A,0,M2,S7,\"QR\"\r\n"
                + "BOX 0,0,310,230,2\r\n"
                + "PRINT 1,2\r\n", text(device));
    }

    @Test
    public void sendsAnImagePlainReversedAndCompressed() throws Exception {
        // 10x2 PNG: row 0 dots at x 0 and 9, row 1 all white; 2 bytes a row
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        // The bitmap is painted white first, so only the two pixels set below are black.
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(9, 0, Color.BLACK);
        byte[] png = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(bitmap);
        // The fields are x 5, y 6, then a width of 2 bytes because 10 dots round up to two bytes,
        // then a height of 2 rows.
        byte[] head = "BITMAP 5,6,2,2,0,".getBytes(StandardCharsets.US_ASCII);

        tspl.image(TImage.builder().x(5).y(6).image(png).width(10).height(2).build()).write();
        // A black dot is a set bit, most significant first: x 0 gives 0x80 in byte 0 and x 9 gives
        // 0x40 in byte 1; the all-white row gives 0,0, and CRLF closes the command.
        assertArrayEquals(concat(head, new byte[]{(byte) 0x80, 0x40, 0, 0, '\r', '\n'}), device.written.toByteArray());

        device.written.reset();
        tspl.image(TImage.builder().x(5).y(6).image(png).width(10).height(2).reverse(true).build()).write();
        // Only the 10 dot bits of each row flip, and the six padding bits stay 0: row 0 becomes
        // 0x7F,0x80 and row 1 becomes 0xFF,0xC0.
        byte[] reversed = {0x7F, (byte) 0x80, (byte) 0xFF, (byte) 0xC0};
        assertArrayEquals(concat(head, reversed, new byte[]{'\r', '\n'}), device.written.toByteArray());

        // reversed before compression: the zlib stream inflates to the reversed raster
        device.written.reset();
        tspl.image(TImage.builder().x(5).y(6).image(png).width(10).height(2).reverse(true).compress(true).build()).write();
        byte[] sent = device.written.toByteArray();
        String text = new String(sent, StandardCharsets.ISO_8859_1);
        // The prefix runs up to the comma that follows the length field, after the header "BITMAP
        // 5,6,2,2,3,".
        String prefix = text.substring(0, text.indexOf(',', "BITMAP 5,6,2,2,3,".length()) + 1);
        int length = Integer.parseInt(prefix.substring("BITMAP 5,6,2,2,3,".length(), prefix.length() - 1));
        // The whole output must be the prefix, exactly that many compressed bytes, and a closing
        // CRLF.
        assertEquals(prefix.length() + length + 2, sent.length);
        Inflater inflater = new Inflater();
        inflater.setInput(Arrays.copyOfRange(sent, prefix.length(), prefix.length() + length));
        byte[] raster = new byte[16];
        // The buffer has room for 16 bytes, so a result of 4 shows that the stream holds exactly
        // the 2x2 raster and nothing more.
        assertEquals(4, inflater.inflate(raster));
        assertArrayEquals(reversed, Arrays.copyOf(raster, 4));
    }

    @Test
    public void sendsPrinterSettings() {
        // Each call emits one command in call order; switching the four options on and then off
        // checks both forms of each.
        tspl.density(8).speed(4).reference(10, 20).offset(3).shift(-2)
                .tear(true).peel(true).ribbon(true).cut(true)
                .tear(false).peel(false).ribbon(false).cut(false)
                .write();
        // OFFSET carries a mm unit, SHIFT has no unit and keeps its sign, and cut(true) and
        // cut(false) give CUTTER BATCH and CUTTER OFF.
        assertEquals("DENSITY 8\r\nSPEED 4\r\nREFERENCE 10,20\r\nOFFSET 3 mm\r\nSHIFT -2\r\n"
                + "SET TEAR ON\r\nSET PEEL ON\r\nSET RIBBON ON\r\nSET CUTTER BATCH\r\n"
                + "SET TEAR OFF\r\nSET PEEL OFF\r\nSET RIBBON OFF\r\nSET CUTTER OFF\r\n", text(device));
    }

    @Test
    public void writesAStateQueryAndReadsTheReply() throws Exception {
        // The reply is queued before the query, so the read after the write finds it.
        device.replies.add("STATE NOPAPER\r\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(tspl.state().write().isOk());
        // The state query goes out as four raw bytes, with no text or CRLF.
        assertArrayEquals(new byte[]{0x10, (byte) 0xFF, 0x60, 0x01}, device.written.toByteArray());
        String reply = new String(tspl.read(ReadOptions.builder().timeout(1000).build()), StandardCharsets.US_ASCII);
        // The reply is trimmed of its CRLF and split on a space or a comma; the second token is
        // the status word.
        assertEquals("NOPAPER", reply.trim().split("[ ,]")[1]);
    }

    @Test
    public void storesABmpInAFlashSlot() {
        // 12x2 1-bit BMP: 62-byte header (palette 0 black, 1 white), rows of 4 bytes
        byte[] bmp = new byte[70];
        // These are standard BMP fields: file size 70 at offset 2, pixel data offset 62, a 40-byte
        // info header, width 12, height 2, one plane, 1 bit per pixel.
        bmp[0] = 'B';
        bmp[1] = 'M';
        bmp[2] = 70;
        bmp[10] = 62;
        bmp[14] = 40;
        bmp[18] = 12;
        bmp[22] = 2;
        bmp[26] = 1;
        bmp[28] = 1;
        // Palette entry 1, at offset 58, becomes white, while entry 0 at offset 54 stays all zero,
        // which is black.
        bmp[58] = bmp[59] = bmp[60] = (byte) 0xFF;
        // A row is 4 bytes: 12 pixels fill one and a half bytes and the rest is padding, 0x55,0x55
        // in row 0 and 0x12,0x34 in row 1.
        byte[] rows = {0x0F, 0x3F, 0x55, 0x55, (byte) 0xFF, (byte) 0xF0, 0x12, 0x34};
        System.arraycopy(rows, 0, bmp, 62, 8);
        StringBuilder header = new StringBuilder();
        // The 62 header bytes go out unchanged as unsigned decimals, each followed by a comma.
        for (int i = 0; i < 62; i++) header.append(bmp[i] & 0xFF).append(',');

        // Worked through: 0x0F inverts to 0xF0 = 240; the top four bits of 0x3F invert from 0011
        // to 1100, giving 0xC0 = 192; row 1's 0xFF and 0xF0 both become 0, and a final 0 follows
        // the eight pixel values.
        tspl.downloadFlash(3, bmp).write();
        // pixels inverted; the last pixel byte keeps its 4 pixel bits; row padding goes out as 0
        assertEquals("DOWNLOAD 165,90,3,70,0,0,0," + header + "240,192,0,0,0,0,0,0,0\r\n", text(device));

        // palette 0 white: the pixel bytes go out as they are
        device.written.reset();
        // Palette entry 0 becomes white as well, and then no inversion happens.
        bmp[54] = bmp[55] = bmp[56] = (byte) 0xFF;
        tspl.downloadFlash(3, bmp).write();
        // Here the padding bytes 85,85 and 18,52 go out as they are, unlike the zeros of the first
        // case.
        assertTrue(text(device).endsWith(",15,63,85,85,255,240,18,52,0\r\n"));
    }
}
