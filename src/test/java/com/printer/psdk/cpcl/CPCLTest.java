/*
 * Checks the generic CPCL client against a recording device: a full label goes out as exact
 * GBK-encoded CPCL text, images go out as CG rasters or ZG blocks at their own or a given size,
 * status and serial-number queries are written and their queued replies read, and a missing device
 * or a failing connection check is refused.
 */
package com.printer.psdk.cpcl;

import static com.printer.psdk.device.adapter.RecordingPrinter.concat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.cpcl.args.CBar;
import com.printer.psdk.cpcl.args.CBox;
import com.printer.psdk.cpcl.args.CImage;
import com.printer.psdk.cpcl.args.CImagezg;
import com.printer.psdk.cpcl.args.CInverse;
import com.printer.psdk.cpcl.args.CLine;
import com.printer.psdk.cpcl.args.CMag;
import com.printer.psdk.cpcl.args.CPage;
import com.printer.psdk.cpcl.args.CPrint;
import com.printer.psdk.cpcl.args.CQRCode;
import com.printer.psdk.cpcl.args.CText;
import com.printer.psdk.cpcl.mark.CodeRotation;
import com.printer.psdk.cpcl.mark.CodeType;
import com.printer.psdk.cpcl.mark.CorrectLevel;
import com.printer.psdk.cpcl.mark.Font;
import com.printer.psdk.cpcl.mark.Rotation;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.RecordingPrinter;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.lifecycle.SimpleCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Inflater;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CPCLTest {

    /** What the printer got since the last call. */
    private static byte[] take(RecordingPrinter device) {
        byte[] bytes = device.written.toByteArray();
        device.written.reset();
        return bytes;
    }

    @Test
    public void labelIsSentAsCpclText() {
        RecordingPrinter device = new RecordingPrinter();
        GenericCPCL cpcl = CPCL.generic(device);
        cpcl.page(CPage.builder().width(576).height(400).build())
                .mag(CMag.builder().font(Font.TSS24_MAX1).build());
        // Writes the same text and inverse pair once per rotation, in the enum's declared order,
        // which the expected string follows.
        for (Rotation rotation : Rotation.values()) {
            cpcl.text(CText.builder().textX(100).textY(200).font(Font.TSS24_MAX1).rotation(rotation)
                            .content("AB中").bold(true).underline(true).build())
                    .inverse(CInverse.builder().x(100).y(200).font(Font.TSS24_MAX1).rotation(rotation)
                            .content("AB中").build());
        }
        cpcl.bar(CBar.builder().x(10).y(300).content("12345678").lineWidth(2).height(50)
                        .codeType(CodeType.CODE39).codeRotation(CodeRotation.ROTATION_90).build())
                .qrcode(CQRCode.builder().x(300).y(300).content("hello").width(4).level(CorrectLevel.M).build())
                .line(CLine.builder().startX(0).startY(0).endX(576).endY(0).lineWidth(2).build())
                .line(CLine.builder().startX(0).startY(10).endX(576).endY(10).lineWidth(1).isSolidLine(false).build())
                .box(CBox.builder().topLeftX(10).topLeftY(10).bottomRightX(600).bottomRightY(380).lineWidth(3).build())
                .waterMark(50)
                .form()
                .print(CPrint.builder().build())
                .write();

        // Bold and underline precede every TEXT, whose suffix is empty or the angle. Each inverse
        // line spans 96 dots along the text and is 48 thick, starting from origin 100,200: at 0° x
        // runs 100 to 196, at 90° y runs 104 to 200, at 180° x runs 4 to 100 at y 152 (200 − 48),
        // and at 270° x is 52 (100 − 48) with y from 200 to 296.
        String text = "SETBOLD 1\r\nUNDERLINE ON\r\nTEXT%s 24 0 100 200 AB中\r\nINVERSE-LINE %s 48\r\n";
        // Rotation 90 turns the barcode into VBARCODE, the dashed line becomes LPLINE, the QR
        // block uses bare \n inside, and the box's right edge of 600 comes out as 575, one below
        // the 576-dot page width.
        String expected = "! 0 200 200 400 1\r\nPAGE-WIDTH 576\r\nSETMAG 2 2\r\n"
                + String.format(text, "", "100 200 196 200")
                + String.format(text, "90", "100 104 100 200")
                + String.format(text, "180", "4 152 100 152")
                + String.format(text, "270", "52 200 52 296")
                + "VBARCODE 39 1 2 50 10 300 12345678\r\n"
                + "SETQRVER 1\nBARCODE QR 300 300 M 2 U 4\nMA,hello\nENDQR\r\n"
                + "LINE 0 0 576 0 2\r\nLPLINE 0 10 576 10 1\r\n"
                + "BOX 10 10 575 380 3\r\nWAT 50\r\nFORM\r\nPRINT\r\n";
        // Chinese text goes out in GBK, the charset of the printer's GB fonts
        assertArrayEquals(expected.getBytes(Charset.forName("GBK")), take(device));
    }

    @Test
    public void imagesAreSentAsRaster() throws Exception {
        // 20 x 10, the left 8 columns black
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 10; y++) for (int x = 0; x < 8; x++) bitmap.setPixel(x, y, Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // 20 columns pack into 3 bytes a row; only the first byte, the 8 black columns, is 0xFF,
        // and 10 rows make 30 bytes.
        byte[] raster = new byte[30];
        for (int row = 0; row < 10; row++) raster[row * 3] = (byte) 0xFF;

        // the image command ends its data with a line end, and the arg adds its own
        RecordingPrinter device = new RecordingPrinter();
        GenericCPCL cpcl = CPCL.generic(device);
        cpcl.image(CImage.builder().startX(5).startY(6).image(png.toByteArray()).build()).write();
        // The CG fields are byte width 3, height 10, then x 5 and y 6.
        assertArrayEquals(concat("CG 3 10 5 6 ".getBytes(), raster, "\r\n\r\n".getBytes()), take(device));

        cpcl.image(CImage.builder().image(png.toByteArray()).compress(true).build()).write();
        byte[] sent = take(device);
        // Splitting into at most 7 fields keeps the binary payload, which may hold spaces, whole
        // in the last field.
        String[] fields = new String(sent, StandardCharsets.ISO_8859_1).split(" ", 7);
        assertEquals("ZG 3 10 0 0", String.join(" ", Arrays.copyOf(fields, 5)));
        int length = Integer.parseInt(fields[5]);
        // The payload starts right after the sixth field and its space; the total adds 4 bytes for
        // the two trailing CR LF pairs.
        int start = String.join(" ", Arrays.copyOf(fields, 6)).length() + 1;
        assertEquals(start + length + 4, sent.length);
        // Inflating the payload must give back the plain 30-byte raster, so ZG data is
        // zlib-compressed.
        assertArrayEquals(raster, inflate(Arrays.copyOfRange(sent, start, start + length)));

        // at the size given, twice as large: each black byte becomes two
        byte[] scaled = new byte[100];
        // 40 columns need 5 bytes a row and the 16 black columns fill the first two; 20 rows make
        // 100 bytes.
        for (int row = 0; row < 20; row++) scaled[row * 5] = scaled[row * 5 + 1] = (byte) 0xFF;
        cpcl.image(CImage.builder().image(png.toByteArray()).width(40).height(20).build()).write();
        assertArrayEquals(concat("CG 5 20 0 0 ".getBytes(), scaled, "\r\n\r\n".getBytes()), take(device));
        cpcl.imagezg(CImagezg.builder().image(png.toByteArray()).width(40).height(20).build()).write();
        // imagezg at a given size sends the raster uncompressed, with its length 100 before the
        // data.
        assertArrayEquals(concat("ZG 5 20 0 0 100 ".getBytes(), scaled, "\r\n\r\n".getBytes()), take(device));
    }

    @Test
    public void queriesAreWrittenAndRepliesRead() throws Exception {
        RecordingPrinter device = new RecordingPrinter();
        GenericCPCL cpcl = CPCL.generic(device);
        device.replies.add(new byte[]{0x00});
        cpcl.status().write();
        // The status query is 10 04 05 followed by CR LF, while the serial-number query below goes
        // out as its four bytes with no line end.
        assertArrayEquals(new byte[]{0x10, 0x04, 0x05, '\r', '\n'}, take(device));
        assertArrayEquals(new byte[]{0x00}, cpcl.read());

        device.replies.add("SN0042".getBytes());
        cpcl.sn().write();
        assertArrayEquals(new byte[]{0x10, (byte) 0xFF, (byte) 0xEF, (byte) 0xF2}, take(device));
        assertEquals("SN0042", new String(cpcl.read()));
    }

    @Test
    public void clientIsRefusedWithoutADeviceOrWhenTheCheckFails() {
        try {
            // A null device is refused with IllegalArgumentException.
            CPCL.generic((ConnectedDevice) null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The connectedDevice is required", e.getMessage());
        }
        RecordingPrinter device = new RecordingPrinter();
        try {
            // A lifecycle whose check always fails makes the client disconnect the device and
            // throw.
            CPCL.generic(new Lifecycle(Lifecycle.builder().connectedDevice(device)) {
                @Override
                public boolean check(SimpleCheck check) {
                    return false;
                }
            });
            fail();
        } catch (RuntimeException e) {
            assertEquals("The device is disconnected", e.getMessage());
            assertTrue(device.disconnected);
        }
    }

    /**
     * Decompresses with a single inflate call into a 1024-byte buffer, which holds the 30-byte
     * raster used here.
     */
    private static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        byte[] out = new byte[1024];
        int n = inflater.inflate(out);
        return Arrays.copyOf(out, n);
    }
}
