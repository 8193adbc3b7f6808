/*
 * Runs ClassicBluetooth on BlueCove's emulated stack. This JVM hosts the emulator's RMI registry
 * on a free port, and two child JVMs on that registry run the SppPrinter class, one with a serial
 * port service and one started with --no-service. Each child prints READY and its Bluetooth
 * address on stdout, which is how the tests pick their device. A single discovery in the class
 * setup records every device found, keyed by address. The printer child also prints a line for
 * each command it gets, which the first test reads back in order.
 */
package com.printer.psdk.device.bluetooth.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.tspl.GenericTSPL;
import com.printer.psdk.tspl.TSPL;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TText;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.intel.bluetooth.emu.DeviceManagerService;

import standin.SppPrinter;

/**
 * This JVM hosts BlueCove's emulated radio; the stand-in printer (stubs/bluetooth) and a device
 * without any service run in JVMs of their own on it. One discovery finds both.
 */
public class ClassicBluetoothTest {

    private static final List<Process> standIns = new ArrayList<>();
    private static final Map<String, RemoteDevice> found = new ConcurrentHashMap<>();
    private static boolean discoveryCompleted;
    private static BufferedReader printerOut;
    private static String printerAddress;
    private static String plainAddress;

    @BeforeClass
    public static void startStandInsAndDiscover() throws Exception {
        // Binding port 0 and closing it at once yields a free port. The registry properties are
        // set before getInstance and before the children start, since all of them must use the
        // same port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistry", "true");
        System.setProperty("bluecove.emu.rmiRegistryPort", String.valueOf(port));
        ClassicBluetooth bluetooth = ClassicBluetooth.getInstance();

        // Each child first prints "READY " and its address, and readLine blocks until that line
        // comes. Both devices therefore exist before discovery starts.
        printerOut = start(port);
        printerAddress = printerOut.readLine().substring("READY ".length());
        plainAddress = start(port, "--no-service").readLine().substring("READY ".length());

        CountDownLatch completed = new CountDownLatch(1);
        bluetooth.setDiscoveryListener(new JDiscoveryListen() {
            @Override
            public void onDeviceFound(RemoteDevice btDevice) {
                found.put(btDevice.getBluetoothAddress(), btDevice);
            }

            @Override
            public void onDiscoveryCompleted() {
                completed.countDown();
            }

            @Override
            public void onDiscoveryError(String error) {
            }
        });
        bluetooth.startDiscovery();
        // Stays false if completion does not arrive within 30 seconds; the first test asserts it.
        discoveryCompleted = completed.await(30, TimeUnit.SECONDS);
    }

    private static BufferedReader start(int port, String... args) throws Exception {
        // The child classpath joins the locations holding SppPrinter, BlueCove's LocalDevice and
        // the emulator's DeviceManagerService. The child runs on this JVM's Java home with the
        // same registry port.
        List<String> command = new ArrayList<>(List.of(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", codeSource(SppPrinter.class) + File.pathSeparator + codeSource(LocalDevice.class)
                + File.pathSeparator + codeSource(DeviceManagerService.class),
            "-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryPort=" + port,
            SppPrinter.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        standIns.add(process);
        return new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    private static String codeSource(Class<?> type) throws Exception {
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        for (Process process : standIns) {
            process.getOutputStream().close();
            // Closing stdin comes first; a child that has not ended after 10 seconds is destroyed.
            if (!process.waitFor(10, TimeUnit.SECONDS)) {
                process.destroy();
            }
        }
    }

    /** The ConnectedDevice handed over, or the failure message. */
    private static Object connect(RemoteDevice device) throws InterruptedException {
        // Whichever callback fires first fills the queue. If neither answers, poll returns null
        // after 40 seconds, and the callers' assertions then reject it.
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        ClassicBluetooth.getInstance().connect(device, new JConnectListener() {
            @Override
            public void onConnectSuccess(ConnectedDevice device) {
                result.add(device);
            }

            @Override
            public void onConnectFail(String error) {
                // String.valueOf turns a null message into text, because the queue rejects null
                // elements.
                result.add(String.valueOf(error));
            }
        });
        return result.poll(40, TimeUnit.SECONDS);
    }

    @Test(timeout = 90000)
    public void discoveredPrinterTakesATsplLabelAndAnswersItsStatusQuery() throws Exception {
        assertTrue(discoveryCompleted);
        Object connected = connect(found.get(printerAddress));
        assertTrue(String.valueOf(connected), connected instanceof ClassicConnectedDevice);
        ConnectedDevice device = (ConnectedDevice) connected;

        GenericTSPL tspl = TSPL.generic(device);
        assertTrue(tspl.page(TPage.builder().width(40).height(30).build()).cls()
            .text(TText.builder().x(10).y(10).content("ABC").build()).print(1).write().isOk());
        // The status query is written on its own after the label, and its one-byte reply 0 is what
        // read returns.
        tspl.status().write();
        assertArrayEquals(new byte[]{0}, tspl.read());

        // The printer child reports each received command as a GOT line in the order sent. The
        // TEXT line is matched loosely because its middle arguments are not fixed by this test.
        assertEquals("GOT SIZE 40 mm,30 mm", printerOut.readLine());
        assertEquals("GOT CLS", printerOut.readLine());
        assertTrue(printerOut.readLine().matches("GOT TEXT 10,10,.*\"ABC\""));
        assertEquals("GOT PRINT 1,1", printerOut.readLine());
        assertEquals("GOT <ESC>!?", printerOut.readLine());
        device.disconnect();
        assertEquals(ConnectionState.DISCONNECTED, device.connectionState());
        assertEquals("CLOSED", printerOut.readLine());
    }

    @Test
    public void connectToADeviceWithoutSerialPortServiceFailsThroughTheListener() throws Exception {
        assertTrue(found.containsKey(plainAddress));
        // Connecting to the device without a serial port service fails through onConnectFail, with
        // exactly this message.
        assertEquals("未找到SPP服务", connect(found.get(plainAddress)));
    }
}
