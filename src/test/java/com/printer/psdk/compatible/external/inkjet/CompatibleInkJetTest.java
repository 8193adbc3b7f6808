/*
 * Checks the inkjet-compatible client against a recording device: clearing, placing an image,
 * printing two copies and querying state go out as one exact byte stream, and read() hands back
 * the reply queued beforehand.
 */
package com.printer.psdk.compatible.external.inkjet;

import com.printer.psdk.device.adapter.RecordingPrinter;
import com.printer.psdk.imagep.android.AndroidSourceImage;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompatibleInkJetTest {

    @Test
    public void clearsPrintsImageAndQueriesState() throws Exception {
        RecordingPrinter printer = new RecordingPrinter();
        printer.replies.add("OK\r\n".getBytes(StandardCharsets.US_ASCII));
        CompatibleInkJet inkJet = new CompatibleInkJet(Lifecycle.builder().connectedDevice(printer).build());
        AndroidSourceImage image = AndroidSourceImage.of(RecordingPrinter.bitmap());
        byte[] png = image.bytes();

        assertTrue(inkJet.cls()
                .image(IImage.<AndroidSourceImage>builder().x(5).y(8).image(image).build())
                .print(2)
                .write().isOk());
        assertTrue(inkJet.state().write().isOk());

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The image goes out as its encoded PNG bytes, preceded by their length, not as a raster.
        expected.writeBytes(("CLS\r\nBITMAP 5,8,10,2,0,0," + png.length + ",").getBytes(StandardCharsets.US_ASCII));
        expected.writeBytes(png);
        // The bitmap clause ends with two line ends, the PRINT clause with one, and the ESC ! ?
        // state query with two.
        expected.writeBytes("\r\n\r\nPRINT 1,2\r\n\u001b!?\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(expected.toByteArray(), printer.written.toByteArray());
        // read() yields the reply queued before the writes.
        assertArrayEquals("OK\r\n".getBytes(StandardCharsets.US_ASCII), inkJet.read());
    }
}
