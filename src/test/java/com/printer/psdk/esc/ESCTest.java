/*
 * Drives the ESC command set against a recording printer and checks the exact bytes it sends. The
 * receipt test traces alignment, feed, a plain and a compressed raster image and a cut. The others
 * cover a status query and its reply, clients built without a device, and image bytes that cannot
 * be decoded.
 */
package com.printer.psdk.esc;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.compatible.external.inkjet.CompatibleInkJet;
import com.printer.psdk.compatible.external.qr285a.CompatibleQR285A;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.RecordingPrinter;
import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.zip.Inflater;

import static com.printer.psdk.device.adapter.RecordingPrinter.concat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ESCTest {

    private static final byte[] CRLF = {0x0D, 0x0A};

    @Test
    public void printsReceiptWithAlignmentFeedImagesAndCut() throws Exception {
        RecordingPrinter printer = new RecordingPrinter();
        byte[] png = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(RecordingPrinter.bitmap());

        assertTrue(ESC.generic(printer)
                .location(1)
                .lineDot(24)
                .image(EImage.builder().image(png).build())
                .image(EImage.builder().image(png).compress(true).build())
                .cut()
                .write().isOk());

        // ESC a 1 sets alignment and ESC J 24 feeds 24 dots. GS v 0 carries mode 0, then a width
        // of 2 bytes and a height of 2 rows, each low byte first, so the raster after it is 2 × 2
        // = 4 bytes.
        byte[] plain = concat(new byte[]{0x1B, 0x61, 1}, CRLF, new byte[]{0x1B, 0x4A, 24}, CRLF,
                new byte[]{0x1D, 0x76, 0x30, 0, 2, 0, 2, 0}, RecordingPrinter.RASTER, CRLF);
        byte[] sent = printer.written.toByteArray();
        assertArrayEquals(plain, Arrays.copyOf(sent, plain.length));

        // compressed: 1F 00, byte width and height high byte first, the 4-byte length, a zlib stream without its header
        byte[] rest = Arrays.copyOfRange(sent, plain.length, sent.length);
        assertArrayEquals(new byte[]{0x1F, 0, 0, 2, 0, 2}, Arrays.copyOf(rest, 6));
        // Bytes 6 to 9 hold the length of the compressed stream, most significant byte first.
        int length = ((rest[6] & 0xFF) << 24) | ((rest[7] & 0xFF) << 16) | ((rest[8] & 0xFF) << 8) | (rest[9] & 0xFF);
        // Passing true makes the inflater read raw deflate data with no zlib header.
        Inflater inflater = new Inflater(true);
        inflater.setInput(rest, 10, length);
        byte[] raster = new byte[16];
        // The stream must inflate to exactly the 4 raster bytes: 2 bytes wide by 2 rows.
        assertEquals(4, inflater.inflate(raster));
        assertArrayEquals(RecordingPrinter.RASTER, Arrays.copyOf(raster, 4));
        // After the compressed stream come CRLF, then GS V 0 for the cut, then CRLF.
        assertArrayEquals(concat(CRLF, new byte[]{0x1D, 0x56, 0}, CRLF), Arrays.copyOfRange(rest, 10 + length, rest.length));
    }

    @Test
    public void queryIsWrittenAndReplyReadBack() throws Exception {
        RecordingPrinter printer = new RecordingPrinter();
        printer.replies.add(new byte[]{0x12});
        GenericESC esc = ESC.generic(printer);

        assertTrue(esc.state().write().isOk());
        // The state query is DLE EOT 5, sent with the usual CRLF.
        assertArrayEquals(new byte[]{0x10, 0x04, 0x05, 0x0D, 0x0A}, printer.written.toByteArray());
        // The read returns the byte queued on the printer before the query.
        assertArrayEquals(new byte[]{0x12}, esc.read());
        // the queue is cleared by the write: the next query goes out alone
        esc.sn().write();
        assertArrayEquals(new byte[]{0x10, (byte) 0xFF, (byte) 0xEF, (byte) 0xF2, 0x0D, 0x0A},
                Arrays.copyOfRange(printer.written.toByteArray(), 5, 11));
    }

    @Test
    public void clientsWithoutDeviceAreRefused() {
        Lifecycle none = Lifecycle.builder().build();
        // All three clients must refuse a missing device with the same message.
        Runnable[] builds = {
                () -> ESC.generic((ConnectedDevice) null),
                () -> new CompatibleQR285A(none),
                () -> new CompatibleInkJet(none),
        };
        for (Runnable build : builds) {
            try {
                build.run();
                // fail throws an AssertionError, which the catch below does not take, so a build
                // that succeeds ends the test.
                fail();
            } catch (IllegalArgumentException e) {
                assertEquals("The connectedDevice is required", e.getMessage());
            }
        }
    }

    @Test
    public void undecodableImageFailsWhenBuilt() {
        GenericESC esc = ESC.generic(new RecordingPrinter());
        try {
            // Undecodable bytes are refused when the image is added, before anything is written.
            esc.image(EImage.builder().image(new byte[]{1, 2, 3}).build());
            fail();
        } catch (RuntimeException e) {
            assertEquals("Wrong image data", e.getMessage());
        }
    }
}
