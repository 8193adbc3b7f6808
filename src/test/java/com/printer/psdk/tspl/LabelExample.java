/*
 * Prints one label through TSPL.generic onto a device whose writes all land in target/label.prn,
 * then checks that the write succeeded and that the file ends with the print command. FileDevice
 * empties the file when it is built and appends each write after that, so the file holds the bytes
 * of one run only. Reads return nothing, and the device always reports CONNECTED.
 */
package com.printer.psdk.tspl;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.tspl.args.TBarCode;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TQRCode;
import com.printer.psdk.tspl.args.TText;
import com.printer.psdk.tspl.mark.Font;
import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import static org.junit.Assert.assertTrue;

/**
 * The README's example: one label through {@code TSPL.generic(device)}, written to target/label.prn.
 */
public class LabelExample {

    /** A printer that is a file: every write is appended to it. */
    static class FileDevice implements ConnectedDevice {
        private final Path file;

        FileDevice(Path file) throws IOException {
            this.file = file;
            // Writing zero bytes creates or truncates the file, so a rerun does not append to the
            // last label; if the target directory is missing this throws IOException.
            Files.write(file, new byte[0]);
        }

        @Override public String deviceName() { return file.toString(); }
        @Override public ConnectionState connectionState() { return ConnectionState.CONNECTED; }
        @Override public void write(byte[] binary) throws IOException {
            // APPEND is given without CREATE, so this depends on the file the constructor made.
            Files.write(file, binary, StandardOpenOption.APPEND);
        }
        /**
         * The device never answers a query.
         */
        @Override public byte[] read(ReadOptions options) { return new byte[0]; }
        @Override public void disconnect() { }
    }

    @Test
    public void printLabel() throws IOException {
        Path file = Paths.get("target", "label.prn");
        // The chain queues the page, text, barcode and QR commands in call order, and write()
        // sends them all to the FileDevice.
        boolean ok = TSPL.generic(new FileDevice(file))
                .page(TPage.builder().width(40).height(30).build())
                .gap(true)
                .cls()
                .text(TText.builder().x(20).y(20).font(Font.TSS24).content("Hello 你好").build())
                .barcode(TBarCode.builder().x(20).y(60).height(60).cellwidth(2).content("1234567890").build())
                .qrcode(TQRCode.builder().x(220).y(110).cellWidth(4).content("psdk").build())
                .print(1)
                .write()
                .isOk();
        // print(1) ends the stream with "PRINT 1,1" and CRLF; the file is decoded as GBK, the
        // charset the label text is encoded in.
        assertTrue(ok && new String(Files.readAllBytes(file), "GBK").endsWith("PRINT 1,1\r\n"));
    }
}
