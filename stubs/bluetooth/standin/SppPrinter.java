/*
 * Stand-in for a Bluetooth label printer, the far side of the desktop Bluetooth test. It runs in a
 * JVM of its own on BlueCove's emulator stack (bluecove-emu), started with
 *   -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryPort=<port of the test JVM's emulator>
 * It makes its device discoverable, advertises a serial-port (SPP) service, takes every byte sent
 * to it, prints each TSPL line it receives to stdout as "GOT <line>", and answers the TSPL status
 * query <ESC>!? with its status byte; "CLOSED" tells that the link ended. With the argument
 * --no-service it is a discoverable device that offers no service. Closing its stdin ends it.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public final class SppPrinter {

    public static void main(String[] args) throws IOException {
        LocalDevice local = LocalDevice.getLocalDevice();
        local.setDiscoverable(DiscoveryAgent.GIAC);
        boolean spp = args.length == 0 || !"--no-service".equals(args[0]);
        StreamConnectionNotifier notifier = spp ? (StreamConnectionNotifier) Connector.open(
            "btspp://localhost:" + new UUID(0x1101) + ";name=Printer") : null;
        Thread stop = new Thread(() -> {
            try {
                while (System.in.read() >= 0) {
                    // wait for the test to close stdin
                }
            } catch (IOException ignored) {
            }
            System.exit(0);
        });
        stop.start();
        System.out.println("READY " + local.getBluetoothAddress());
        while (spp) {
            StreamConnection connection = notifier.acceptAndOpen();
            try {
                serve(connection.openInputStream(), connection.openOutputStream());
            } catch (IOException e) {
                System.out.println("LINK " + e.getMessage());
            } finally {
                connection.close();
            }
        }
    }

    private static void serve(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            line.write(b);
            byte[] got = line.toByteArray();
            int n = got.length;
            if (n >= 3 && got[n - 3] == 0x1B && got[n - 2] == '!' && got[n - 1] == '?') {
                System.out.println("GOT <ESC>!?");
                out.write(0);
                out.flush();
                line.reset();
            } else if (b == '\n') {
                System.out.println("GOT " + new String(got, StandardCharsets.UTF_8).trim());
                line.reset();
            }
        }
        System.out.println("CLOSED");
    }
}
