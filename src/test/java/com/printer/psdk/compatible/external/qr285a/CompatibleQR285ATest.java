/*
 * Checks that the QR285A-compatible client sends an image as an ESC/POS raster followed by the
 * position command, in exactly that byte order.
 */
package com.printer.psdk.compatible.external.qr285a;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.device.adapter.RecordingPrinter;
import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompatibleQR285ATest {

    @Test
    public void printsImageThenPosition() {
        RecordingPrinter printer = new RecordingPrinter();
        byte[] png = AndroidGenericGrayBinaryImageAlgorithm.bitmap2Bytes(RecordingPrinter.bitmap());

        assertTrue(new CompatibleQR285A(Lifecycle.builder().connectedDevice(printer).build())
                .image(EImage.builder().image(png).mode(EImage.Mode.DOUBLE_WIDTH).build())
                .position()
                .write().isOk());

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // GS v 0 with mode byte 1 from DOUBLE_WIDTH, then the little-endian width in bytes and the
        // row count, 2 and 2 here.
        expected.writeBytes(new byte[]{0x1D, 0x76, 0x30, 1, 2, 0, 2, 0});
        expected.writeBytes(RecordingPrinter.RASTER);
        // The stream ends with CR LF, form feed 0x0C and CR LF, written by the image and
        // position() together.
        expected.writeBytes(new byte[]{0x0D, 0x0A, 0x0C, 0x0D, 0x0A});
        assertArrayEquals(expected.toByteArray(), printer.written.toByteArray());
    }
}
