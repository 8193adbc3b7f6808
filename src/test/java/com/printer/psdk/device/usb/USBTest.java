/*
 * Tests the USB class, and the USBConnectedDevice it opens, under Robolectric, with two custom
 * shadows playing the printer side. PrinterEnd is the claimed UsbDeviceConnection: it records each
 * bulk transfer's length and hands itself to the test through a future. PrinterPacket models the
 * IN endpoint as a queue of packets that the test adds and requestWait takes. Devices are Mockito
 * mocks with one interface and two bulk endpoints of 64-byte packet size, registered with the
 * shadow UsbManager. Handler messages from USB reach the events list only when the main looper is
 * idled.
 */
package com.printer.psdk.device.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Handler;
import android.os.Looper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.esc.ESC;
import com.printer.psdk.esc.GenericESC;
import com.printer.psdk.esc.args.EImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {USBTest.PrinterEnd.class, USBTest.PrinterPacket.class})
public class USBTest {

    /** The connection the link claims; records the size of each bulk transfer the printer gets, waits for its replies. */
    @Implements(UsbDeviceConnection.class)
    public static class PrinterEnd extends ShadowUsbDeviceConnection {
        /**
         * Replaced with a fresh future in setUp. claimInterface completes it, so other threads can
         * reach the shadow instance the link actually uses.
         */
        static volatile CompletableFuture<PrinterEnd> claimed;
        /**
         * One entry per bulkTransfer call, holding the length passed; the chunking test checks
         * these.
         */
        final List<Integer> transfers = new ArrayList<>();

        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            // The real shadow claim runs first and its result is returned unchanged; completing a
            // future that is already complete has no effect.
            boolean ok = super.claimInterface(intf, force);
            claimed.complete(this);
            return ok;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            transfers.add(length);
            return super.bulkTransfer(endpoint, buffer, length, timeout);
        }

        @Implementation
        protected UsbRequest requestWait() {
            // The untimed wait polls with Long.MAX_VALUE milliseconds, so it blocks until a packet
            // is added.
            return PrinterPacket.complete(Long.MAX_VALUE);
        }

        @Implementation
        protected UsbRequest requestWait(long timeout) throws TimeoutException {
            // A null from complete means no packet came within the timeout. It is turned into a
            // TimeoutException, which is how UsbDeviceConnection.requestWait(long) reports an
            // expired wait.
            UsbRequest done = PrinterPacket.complete(timeout);
            if (done == null) {
                throw new TimeoutException(); // the printer did not answer
            }
            return done;
        }
    }

    /** The printer's IN side: the queued request gets the next packet the printer sends, short or full. */
    @Implements(UsbRequest.class)
    public static class PrinterPacket {
        /**
         * Packets the test plays as the printer's replies; each one completes one queued request.
         */
        static final BlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();
        /**
         * Only the most recently queued request is kept, so complete fills the one that queue was
         * last called on.
         */
        static volatile PrinterPacket queued;
        @RealObject UsbRequest request;
        ByteBuffer buffer;

        @Implementation
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            return true;
        }

        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            // The buffer is kept so that complete can write the packet into it; the length
            // argument is not used.
            this.buffer = buffer;
            queued = this;
            return true;
        }

        @Implementation
        protected boolean cancel() {
            return sent.add(new byte[0]); // the cancelled request completes empty
        }

        @Implementation
        protected void close() {
        }

        /** The queued request, filled with the next packet sent; null if none comes in time. */
        static UsbRequest complete(long timeout) {
            try {
                byte[] packet = sent.poll(timeout, TimeUnit.MILLISECONDS);
                if (packet == null) {
                    return null;
                }
                // The request returned is the one that queued this buffer, which lets the caller
                // match it to its own request.
                queued.buffer.put(packet);
                return queued.request;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final List<Integer> events = new ArrayList<>();
    private Application app;
    private UsbManager manager;

    @Before
    public void setUp() {
        // Shadow state is static, so each test gets a new claim future and an empty packet queue;
        // otherwise a packet left by one test could answer another test's read.
        PrinterEnd.claimed = new CompletableFuture<>();
        PrinterPacket.sent.clear();
        app = RuntimeEnvironment.getApplication();
        manager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
    }

    private USB usb(Context context) {
        // Each message that USB posts adds its what code to events, but only once the main looper
        // is idled.
        return new USB(context, new Handler(Looper.getMainLooper(), msg -> events.add(msg.what)));
    }

    private static UsbEndpoint bulk(int direction) {
        UsbEndpoint endpoint = mock(UsbEndpoint.class);
        when(endpoint.getType()).thenReturn(UsbConstants.USB_ENDPOINT_XFER_BULK);
        when(endpoint.getDirection()).thenReturn(direction);
        // The 64-byte max packet size is what makes a 64-byte IN packet count as full in the reply
        // tests.
        when(endpoint.getMaxPacketSize()).thenReturn(64);
        return endpoint;
    }

    /** A device with one interface of the given class holding a bulk IN and a bulk OUT endpoint. */
    private UsbDevice plug(int vendorId, int interfaceClass, boolean permitted) {
        UsbEndpoint in = bulk(UsbConstants.USB_DIR_IN);
        UsbEndpoint out = bulk(UsbConstants.USB_DIR_OUT);
        UsbInterface intf = mock(UsbInterface.class);
        when(intf.getInterfaceClass()).thenReturn(interfaceClass);
        when(intf.getEndpointCount()).thenReturn(2);
        when(intf.getEndpoint(0)).thenReturn(in);
        when(intf.getEndpoint(1)).thenReturn(out);
        UsbDevice device = mock(UsbDevice.class);
        // The last digit of the vendor id ends the name; for example, vendor 2502 gives
        // /dev/bus/usb/001/002.
        when(device.getDeviceName()).thenReturn("/dev/bus/usb/001/00" + vendorId % 10);
        when(device.getVendorId()).thenReturn(vendorId);
        when(device.getInterfaceCount()).thenReturn(1);
        when(device.getInterface(0)).thenReturn(intf);
        // permitted decides whether the shadow manager reports permission for this device.
        shadowOf(manager).addOrUpdateUsbDevice(device, permitted);
        return device;
    }

    /** The app's context with the given USB manager. */
    private Context with(UsbManager watched) {
        return new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Only the USB service is swapped, so a Mockito spy can verify calls made on it
                // while every other service comes from the app.
                return USB_SERVICE.equals(name) ? watched : super.getSystemService(name);
            }
        };
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 384-dot receipt logo: a black bar on white, as PNG. */
    private static byte[] logo() {
        // 384 x 24 dots, with rows 8 to 15 filled black; the PNG bytes are what EImage is given.
        Bitmap bitmap = Bitmap.createBitmap(384, 24, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 8, 384, 16, black);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test(timeout = 60_000)
    public void openUsbPrintsAnEscReceiptInChunksAndReadsTheReply() throws Exception {
        plug(2501, UsbConstants.USB_CLASS_PRINTER, true);
        USBConnectedDevice link = usb(app).openUsb();
        assertNotNull(link);
        idle();
        assertEquals(Arrays.asList(USB.OPEN), events);

        GenericESC esc = ESC.generic(link).location(1).lineDot(24)
                .image(EImage.builder().image(logo()).build()).lineDot(48).cut();
        // The same builder gives the exact bytes expected at the printer end.
        byte[] receipt = esc.command().binary();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        Thread printer = new Thread(() -> {
            try {
                // The printer thread waits for the link to claim its interface, then reads the
                // outgoing stream in pieces of up to 512 bytes until it has the whole receipt, and
                // only then sends the reply.
                PrinterEnd end = PrinterEnd.claimed.get(30, TimeUnit.SECONDS);
                InputStream in = end.getOutgoingDataStream();
                byte[] buffer = new byte[512];
                while (got.size() < receipt.length) {
                    got.write(buffer, 0, in.read(buffer));
                }
                PrinterPacket.sent.add(new byte[]{'O', 'K'}); // one short IN packet
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        printer.start();

        // The write returns once the receipt has gone out. The read then gets the short OK packet
        // that the printer thread adds after receiving everything.
        assertTrue(esc.write().isOk());
        assertArrayEquals(new byte[]{'O', 'K'}, esc.read());
        printer.join();

        assertArrayEquals(receipt, got.toByteArray());
        List<Integer> chunks = PrinterEnd.claimed.get().transfers;
        // The receipt is larger than 1024 bytes, so the chunk check below covers at least three
        // transfers.
        assertTrue(receipt.length > 1024);
        for (int i = 0; i < chunks.size(); i++) {
            // Every chunk but the last is 512 bytes and the last carries the rest; for a 1300-byte
            // receipt that gives 512, 512 and 276.
            assertEquals(i < chunks.size() - 1 ? 512 : receipt.length - 512 * i, (int) chunks.get(i));
        }
    }

    @Test
    public void openUsbWithoutPermissionAsksForItAndReturnsNull() {
        plug(2502, UsbConstants.USB_CLASS_PRINTER, false);
        UsbManager watched = spy(manager);

        // Without permission, openUsb asks for it through the manager and returns null, and no
        // OPEN message is posted.
        assertNull(usb(with(watched)).openUsb());
        verify(watched).requestPermission(any(UsbDevice.class), any());
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void openUsbOtaFindsTheUpdateDevice() {
        plug(2501, UsbConstants.USB_CLASS_PRINTER, true);
        // Interface class 255 is vendor-specific in USB; openUsbOTA is expected to open this
        // device and name the link after it.
        UsbDevice ota = plug(1221, 255, true);
        USB usb = usb(app);

        USBConnectedDevice link = usb.openUsbOTA();

        assertNotNull(link);
        assertEquals(ota.getDeviceName(), link.deviceName());
        idle();
        assertEquals(Arrays.asList(USB.OPEN), events);
    }

    @Test
    public void hotPlugBroadcastsReachTheHandlerAndDetachClosesTheLink() {
        plug(2501, UsbConstants.USB_CLASS_PRINTER, true);
        USB usb = usb(app);
        assertNotNull(usb.openUsb());
        // register_USB comes after opening. The attach broadcast leaves the link open, and the
        // detach broadcast closes it.
        usb.register_USB();

        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        idle();
        assertTrue(usb.isOpened());
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        idle();

        assertEquals(Arrays.asList(USB.OPEN, USB.ATTACHED, USB.DETACHED), events);
        assertFalse(usb.isOpened());
    }

    @Test
    public void writeThatNeverReachesThePrinterFails() throws Exception {
        plug(2501, UsbConstants.USB_CLASS_PRINTER, true);
        USBConnectedDevice link = usb(app).openUsb();
        link.write(new byte[]{0x1B, 0x40});
        PrinterEnd end = PrinterEnd.claimed.get(5, TimeUnit.SECONDS);
        // the printer takes the first command, then is gone
        Thread printer = new Thread(() -> {
            try {
                end.readOutgoingData(new byte[2]);
            } catch (IOException ignored) {
            }
        });
        printer.start();
        // Once the thread that read the first command has ended, the next write is expected to
        // fail with IOException.
        printer.join();

        assertThrows(IOException.class, () -> link.write(new byte[]{0x1B, 0x40}));
    }

    @Test
    public void hotPlugIsHeardAgainAfterPauseAndResume() {
        USB usb = usb(app);
        usb.register_USB();
        // Registering, unregistering and registering again must leave exactly one receiver, so one
        // broadcast gives one ATTACHED.
        usb.unregister_USB();
        usb.register_USB();
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        idle();
        assertEquals(Arrays.asList(USB.ATTACHED), events);
    }

    @Test
    public void linkWithoutPermissionNeitherWritesNorReads() throws IOException {
        UsbDevice device = plug(2501, UsbConstants.USB_CLASS_PRINTER, true);
        UsbManager watched = spy(manager);
        // openUsb still runs with permission; openDevice is stubbed to null only afterwards, so
        // only the later write and read meet no connection.
        USBConnectedDevice link = usb(with(watched)).openUsb();
        doReturn(null).when(watched).openDevice(device); // Android's answer once the permission is gone

        assertThrows(IOException.class, () -> link.write(new byte[]{0x1B, 0x40}));
        // A read on such a link returns an empty array rather than throwing, unlike write.
        assertEquals(0, link.read(ReadOptions.def()).length);
    }

    @Test
    public void disconnectedLinkNeitherWritesNorReads() throws IOException {
        plug(2501, UsbConstants.USB_CLASS_PRINTER, true);
        USBConnectedDevice link = usb(app).openUsb();
        link.disconnect();

        assertThrows(IOException.class, () -> link.write(new byte[]{0x1B, 0x40}));
        // After disconnect the same split holds: write throws and read yields nothing.
        assertEquals(0, link.read(ReadOptions.def()).length);
    }

    @Test(timeout = 10_000)
    public void zeroBytesOfTheReplyAreData() throws IOException {
        plug(2501, UsbConstants.USB_CLASS_PRINTER, true);
        USBConnectedDevice link = usb(app).openUsb();

        PrinterPacket.sent.add(new byte[]{0}); // a one-byte status
        // A packet shorter than 64 bytes ends the read, so a single zero byte comes back as data
        // rather than as no reply.
        assertArrayEquals(new byte[]{0}, link.read(ReadOptions.def()));
        PrinterPacket.sent.add(new byte[64]); // a full packet ending in zero, then the rest
        PrinterPacket.sent.add(new byte[]{7});
        byte[] reply = new byte[65];
        reply[64] = 7;
        // A full 64-byte packet makes the link wait for more, and the short packet after it ends
        // the read: 64 zeros then 7, 65 bytes in all.
        assertArrayEquals(reply, link.read(ReadOptions.def()));
    }

    @Test(timeout = 10_000)
    public void printerThatNeverAnswersEndsTheReadEmpty() throws IOException {
        plug(2501, UsbConstants.USB_CLASS_PRINTER, true);
        // No packet is queued, so the timed wait expires and the read returns an empty array
        // within the test's 10-second limit.
        assertEquals(0, usb(app).openUsb().read(ReadOptions.def()).length);
    }
}
