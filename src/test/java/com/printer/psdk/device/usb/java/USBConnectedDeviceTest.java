/*
 * Checks the USB device class against a Unix domain socket at the path in the AIYIN_PRINTER
 * environment variable, with the test playing the printer's end. One test binds the socket, sends
 * a command through the device, answers it and checks that disconnect closes the link. The other
 * removes the socket, so a write has nothing to reach and must fail.
 */
package com.printer.psdk.device.usb.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.printer.psdk.device.adapter.ReadOptions;

import java.io.IOException;

import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;

/**
 * The AiYin library stand-in (stubs/aiyin) links to the printer named by AIYIN_PRINTER (set by the
 * pom): here a Unix socket on which this test plays the printer.
 */
public class USBConnectedDeviceTest {

    @Test
    public void commandReachesPrinterReplyIsReadAndDisconnectClosesTheLink() throws Exception {
        Path socket = Path.of(System.getenv("AIYIN_PRINTER"));
        // A socket file left by an earlier run would make bind fail, so it is removed first.
        Files.deleteIfExists(socket);
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(socket));
            USBConnectedDevice device = new USBConnectedDevice();
            byte[] query = "~!T\r\n".getBytes(StandardCharsets.US_ASCII);
            // The device links up no later than this write, which runs before accept, so its
            // connection waits in the listen backlog.
            device.write(query);
            try (SocketChannel printer = server.accept()) {
                ByteBuffer got = ByteBuffer.allocate(64);
                // Stops once all five bytes have arrived, or when read returns -1 because the
                // stream has ended.
                while (got.position() < query.length && printer.read(got) >= 0) {
                    // the command may come in pieces
                }
                assertArrayEquals(query, Arrays.copyOf(got.array(), got.position()));

                byte[] model = "STAND-IN\r".getBytes(StandardCharsets.US_ASCII);
                printer.write(ByteBuffer.wrap(model));
                assertArrayEquals(model, device.read(ReadOptions.builder().timeout(2000).build()));

                device.disconnect();
                // A read of -1 is end of stream: the device has closed its side of the link.
                assertEquals(-1, printer.read(ByteBuffer.allocate(1)));
            }
        } finally {
            Files.deleteIfExists(socket);
        }
    }

    @Test
    public void writeWithNoPrinterFails() throws Exception {
        // With no socket file there is nothing to connect to, so the write must throw an
        // IOException.
        Files.deleteIfExists(Path.of(System.getenv("AIYIN_PRINTER")));
        byte[] query = "~!T\r\n".getBytes(StandardCharsets.US_ASCII);
        assertThrows(IOException.class, () -> new USBConnectedDevice().write(query));
    }
}
