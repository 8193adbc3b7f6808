/*
 * Checks the two IBluetoothPrinterProtocol adapters, CompatibleMamayz, which emits CPCL, and
 * CompatibleMamayzTspl, which emits TSPL, against an SppPrinter on Robolectric's shadow Bluetooth.
 * Each test clears the ClassicBluetooth singleton and connects through an adapter with a Recorder
 * that appends callback names to events. The drawing tests draw one fixed label and poll what the
 * printer received until the closing print command appears. Other tests feed status replies
 * through the printer's answer function, and break the socket to see connect and print failures
 * reported through the callbacks. events is a CopyOnWriteArrayList, which allows appends from
 * threads other than the test's.
 */
package io.vin.android.bluetoothprinter.mamayz;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.device.bluetooth.classic.SppPrinter;

import io.vin.android.bluetoothprinterprotocol.ConnectCallback;
import io.vin.android.bluetoothprinterprotocol.IBluetoothPrinterProtocol;
import io.vin.android.bluetoothprinterprotocol.PrintCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MamayzTest {
    /**
     * This is the one remote device in every test; printer() and socket() look it up by the same
     * string that connect() passes to the adapter.
     */
    private static final String ADDRESS = "00:11:22:33:44:77";
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Application app;

    /** Records the callbacks; a connected printer gets its page set from inside onConnectSuccess. */
    private class Recorder implements ConnectCallback, PrintCallback {
        final IBluetoothPrinterProtocol printer;

        Recorder(IBluetoothPrinterProtocol printer) { this.printer = printer; }
        @Override public void onConnectSuccess() {
            events.add("connected");
            // Both expected outputs begin with this 400x240 page, so the tests rely on this
            // callback having run before drawLabel's first draw call.
            printer.setPage(400, 240, 0);
        }
        @Override public void onConnectFail(String errMsg) { events.add("connect fail"); }
        @Override public void onPrintSuccess() { events.add("printed"); }
        @Override public void onPrintFail(int code) { events.add("print fail " + code); }
    }

    @Before
    public void setUp() throws Exception {
        // The private static ClassicBluetooth instance is cleared through reflection, so no
        // connection left by an earlier test carries over.
        Field instance = ClassicBluetooth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Without this grant, the adapter's Bluetooth calls would be refused by the permission
        // check.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    private SppPrinter printer(Function<byte[], byte[]> answer) throws Exception {
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(ADDRESS);
        // answer maps each request to a reply: the drawing tests pass one that always returns
        // null, and statuses() passes one that answers only its query.
        return new SppPrinter(device, answer);
    }

    private Recorder connect(IBluetoothPrinterProtocol printer) {
        Recorder recorder = new Recorder(printer);
        printer.connect(ADDRESS, recorder);
        return recorder;
    }

    /** Every drawing call of the protocol, then print or printAndFeed. */
    private static void drawLabel(IBluetoothPrinterProtocol printer, Recorder recorder, boolean feed) {
        printer.drawText(10, 10, 0, 0, "收货人 张三", 24, 0, 0, 0);
        // Text style 1 and rotation 90 come out as SETBOLD 1 and TEXT90 in CPCL, and as rotation
        // 90 with B1 in TSPL.
        printer.drawText(10, 40, 0, 0, "bold", 24, 1, 0, 90);
        // Color 1 adds an inverse area over the text: INVERSE-LINE from x 10 to 70 in CPCL, and
        // REVERSE 10,70,60,24 in TSPL, so the five characters span 60 dots.
        printer.drawText(10, 70, 0, 0, "white", 24, 0, 1, 0);
        // The 100x60 box splits the text: the expected outputs hold "abcdefghi" at y 100 and "jk"
        // at y 126.
        printer.drawText(10, 100, 100, 60, "abcdefghijk", 24, 0, 0, 0);
        printer.drawLine(0, 0, 300, 0, 2, 0);
        // Line style 1 becomes LPLINE in CPCL and the trailing ",0,1" in TSPL.
        printer.drawLine(0, 5, 300, 5, 2, 1);
        printer.drawRect(0, 0, 390, 230, 2, 0);
        printer.drawBarCode(10, 150, 50, 2, "123456", 0, 0);
        printer.drawQRCode(300, 150, "QR", 4, 1, 0);
        // A width of 16 dots gives 2 bytes a row; the single black pixel at x 0 is 0x80, followed
        // by three zero bytes in both CG and BITMAP.
        Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        printer.drawImage(200, 10, bitmap, 16, 2);
        if (feed) printer.printAndFeed(recorder);
        else printer.print(recorder);
    }

    /** What the printer took, once it holds the given ending. */
    private static String received(SppPrinter printer, String end) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds in all, because the bytes can still
        // be arriving after the call returns.
        for (int i = 0; i < 100; i++) {
            String text = new String(printer.received(), StandardCharsets.ISO_8859_1);
            if (text.endsWith(end)) return text;
            Thread.sleep(50);
        }
        // On timeout the failure shows whatever did arrive.
        throw new AssertionError(new String(printer.received(), StandardCharsets.ISO_8859_1));
    }

    /** The GBK bytes of the text, one char each, as received() shows them. */
    private static String gbk(String text) {
        // ISO-8859-1 maps each byte to one char, so GBK bytes compare char for char with the text
        // received() gives.
        return new String(text.getBytes(Charset.forName("GBK")), StandardCharsets.ISO_8859_1);
    }

    private static String lines(String... lines) {
        // Every line, the last one included, ends with CRLF; an empty string gives a bare CRLF
        // line.
        return String.join("\r\n", lines) + "\r\n";
    }

    @Test
    public void cpclAdapterDrawsAndPrints() throws Exception {
        SppPrinter printer = printer(request -> null);
        CompatibleMamayz mamayz = new CompatibleMamayz(app);
        // print() without feed, so the CPCL stream ends with an empty line and then PRINT; the QR
        // block inside it breaks its lines with a bare \n.
        drawLabel(mamayz, connect(mamayz), false);
        // bold and underline stay as pushed: each TEXT states them again
        assertEquals(lines("! 0 200 200 240 1", "PAGE-WIDTH 400",
                "SETBOLD 0", "UNDERLINE OFF", "SETMAG 1 1", "SETBOLD 0", "UNDERLINE OFF", "TEXT 24 0 10 10 " + gbk("收货人 张三"),
                "SETBOLD 1", "SETBOLD 1", "UNDERLINE OFF", "TEXT90 24 0 10 40 bold",
                "SETBOLD 0", "SETBOLD 0", "UNDERLINE OFF", "TEXT 24 0 10 70 white", "INVERSE-LINE 10 70 70 70 24",
                "SETBOLD 0", "UNDERLINE OFF", "TEXT 24 0 10 100 abcdefghi",
                "SETBOLD 0", "UNDERLINE OFF", "TEXT 24 0 10 126 jk",
                "LINE 0 0 300 0 2", "LPLINE 0 5 300 5 2", "BOX 0 0 390 230 2", "BARCODE 128 1 2 50 10 150 123456",
                "SETQRVER 1\nBARCODE QR 300 150 M 2 U 4\nMA,QR\nENDQR",
                "CG 2 2 200 10 \u0080\0\0\0", "", "PRINT"), received(printer, "PRINT\r\n"));
        // Exactly one success of each kind, in order, and no failure.
        assertEquals(Arrays.asList("connected", "printed"), events);
        // The printer is interrupted at the end so it does not run on into the next test.
        printer.interrupt();
    }

    @Test
    public void tsplAdapterDrawsAndPrints() throws Exception {
        SppPrinter printer = printer(request -> null);
        CompatibleMamayzTspl mamayz = new CompatibleMamayzTspl(app);
        // printAndFeed puts one more "GAP 2 mm,0 mm" before "PRINT 1,1"; setPage(400, 240, 0)
        // appears as SIZE, followed by the adapter's direction, gap, cutter, speed and density
        // lines.
        drawLabel(mamayz, connect(mamayz), true);
        assertEquals(lines("SIZE 400 mm,240 mm", "DIRECTION 0,0", "GAP 2 mm,0 mm", "SET CUTTER BATCH", "SPEED 6",
                "DENSITY 6", "CLS",
                "TEXT 10,10,\"TSS24.BF2\",0,1,1,\"" + gbk("收货人 张三") + "\"",
                "TEXT 10,40,\"TSS24.BF2\",90,1,1,B1,\"bold\"",
                "TEXT 10,70,\"TSS24.BF2\",0,1,1,\"white\"", "REVERSE 10,70,60,24",
                "TEXT 10,100,\"TSS24.BF2\",0,1,1,\"abcdefghi\"", "TEXT 10,126,\"TSS24.BF2\",0,1,1,\"jk\"",
                "LINE 0,0,300,0,2,0,0", "LINE 0,5,300,5,2,0,1", "BOX 0,0,390,230,2",
                "BARCODE 10,150,\"128\",50,0,0,2,2,\"123456\"", "QRCODE 300,150,M,4,A,0,M2,S7,\"QR\"",
                "BITMAP 200,10,2,2,0,\u0080\0\0\0", "GAP 2 mm,0 mm", "PRINT 1,1"), received(printer, "PRINT 1,1\r\n"));
        assertEquals(Arrays.asList("connected", "printed"), events);
        printer.interrupt();
    }

    /** The codes getPrinterStatus gives for the printer's replies to its status query, in turn. */
    private List<Integer> statuses(IBluetoothPrinterProtocol mamayz, byte[] query, byte[]... replies) throws Exception {
        Iterator<byte[]> next = Arrays.asList(replies).iterator();
        // A request counts as the query when it ends with the query bytes, so a query sent after
        // other bytes still matches; replies go out in the order given, one for each match.
        SppPrinter printer = printer(request -> request.length >= query.length && Arrays.equals(query,
                Arrays.copyOfRange(request, request.length - query.length, request.length)) ? next.next() : null);
        connect(mamayz);
        List<Integer> codes = new ArrayList<>();
        // One getPrinterStatus call per reply, so each reply is used exactly once; a further query
        // would make next.next() throw.
        for (byte[] ignored : replies) codes.add(mamayz.getPrinterStatus());
        printer.interrupt();
        return codes;
    }

    @Test
    public void statusRepliesBecomeCodes() throws Exception {
        // ready, paper out, cover open, a one-byte status that starts like "OK"
        assertEquals(Arrays.asList(0, 2, 1, 2), statuses(new CompatibleMamayz(app), new byte[]{0x10, 0x04, 0x05, '\r', '\n'},
                new byte[]{0}, new byte[]{0x01}, new byte[]{0x10}, new byte[]{0x4F}));
        // TSPL replies are text: PAPER, NOPAPER and LIBOPEN give codes 0, 2 and 1.
        assertEquals(Arrays.asList(0, 2, 1), statuses(new CompatibleMamayzTspl(app),
                new byte[]{0x10, (byte) 0xFF, 0x60, 0x01}, "STATE PAPER".getBytes(StandardCharsets.US_ASCII),
                "STATE NOPAPER".getBytes(StandardCharsets.US_ASCII),
                "STATE LIBOPEN".getBytes(StandardCharsets.US_ASCII)));
    }

    /** The socket the next connection gets. */
    private BluetoothSocket socket() throws Exception {
        // The shadow is reset first, so the socket made here is the one the next connection gets.
        ShadowBluetoothDevice.reset();
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(ADDRESS);
        return device.createRfcommSocketToServiceRecord(Connection.SPP_UUID);
    }

    @Test
    public void failedConnectIsReported() throws Exception {
        // Both adapters run in turn, each against a socket of its own.
        for (IBluetoothPrinterProtocol mamayz : Arrays.asList(new CompatibleMamayz(app), new CompatibleMamayzTspl(app))) {
            // A closed socket makes the adapter's connect fail, which should reach onConnectFail.
            socket().close();
            connect(mamayz);
        }
        // One failure per adapter and no "connected" event.
        assertEquals(Arrays.asList("connect fail", "connect fail"), events);
    }

    @Test
    public void failedPrintIsReportedOnce() throws Exception {
        for (IBluetoothPrinterProtocol mamayz : Arrays.asList(new CompatibleMamayz(app), new CompatibleMamayzTspl(app))) {
            // Closing only the output sink lets the connect succeed but makes the print's write
            // fail.
            shadowOf(socket()).getOutputStreamSink().close();
            mamayz.print(connect(mamayz));
        }
        // Each adapter reports its failure once, with code 0, after a successful connect.
        assertEquals(Arrays.asList("connected", "print fail 0", "connected", "print fail 0"), events);
    }
}
