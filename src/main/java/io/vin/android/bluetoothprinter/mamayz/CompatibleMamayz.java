/*
 * Implements the Bluetooth printer protocol over the psdk classic Bluetooth connection and its
 * CPCL command builder. A successful connect creates the shared cpcl builder, and each draw method
 * needs it: it builds one CPCL command from its arguments and writes it to the printer at once.
 * setPage stores the orientation, and print or printAndFeed later read it to pick the print mode,
 * then report the result through a PrintCallback. Text styling is cached in fields so that bold,
 * underline and font commands are sent only when they change. getPrinterStatus writes a status
 * query, reads the reply and maps its first byte to a small status code.
 */
package io.vin.android.bluetoothprinter.mamayz;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.printer.psdk.cpcl.CPCL;
import com.printer.psdk.cpcl.GenericCPCL;
import com.printer.psdk.cpcl.args.CBar;
import com.printer.psdk.cpcl.args.CBox;
import com.printer.psdk.cpcl.args.CImage;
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
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.frame.father.PSDK;

import io.vin.android.bluetoothprinterprotocol.ConnectCallback;
import io.vin.android.bluetoothprinterprotocol.IBluetoothPrinterProtocol;
import io.vin.android.bluetoothprinterprotocol.PrintCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CompatibleMamayz implements IBluetoothPrinterProtocol {
    /**
     * Assigned only in connect, so disconnect and every later call need connect to have been
     * called first.
     */
    private Connection connection;
    /**
     * Stays null until onConnectSuccess, so every draw, print and status call depends on a
     * successful connection.
     */
    private GenericCPCL cpcl;
    /**
     * Written by setPage and read by print and printAndFeed: 0 selects NORMAL mode and any other
     * value selects HORIZONTAL.
     */
    private int orientation = 0;
    /**
     * Last bold, underline and font state sent to the printer, or null before the first text call.
     * These fields are never reset, so their values carry over across pages and reconnects.
     */
    private Boolean temBold;
    private Boolean temUnderline;
    private Font temFont;

    public CompatibleMamayz(Application application){
        // Sets up the ClassicBluetooth singleton, so the object must be built before connect can
        // create a connection.
        ClassicBluetooth.getInstance().initialize(application);
    }

    @Override
    public void connect(String bluetoothAddress, ConnectCallback connectCallback) {
        // Looks up the remote device by its address on the default adapter and registers listeners
        // that forward results to the caller's ConnectCallback.
        connection = ClassicBluetooth.getInstance().createConnection(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothAddress), new ConnectListener() {
            @Override
            public void onConnectSuccess(ConnectedDevice connectedDevice) {
                // cpcl is assigned before the callback, so code inside onConnectSuccess can draw.
                cpcl = CPCL.generic(connectedDevice);
                connectCallback.onConnectSuccess();
            }

            @Override
            public void onConnectFail(String errMsg, Throwable e) {
                // Only the message is passed on, and the Throwable is dropped.
                connectCallback.onConnectFail(errMsg);
            }

            @Override
            public void onConnectionStateChanged(BluetoothDevice device, int state) {

            }
        });
        connection.connect(null);
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public void initWithSocket(BluetoothSocket bluetoothSocket) {

    }

    @Override
    public void resetSocket() {

    }

    @Override
    public void setPage(int width, int height, int orientation) {
        // Only width and height go into the page command, and the orientation is kept for the
        // later print command.
        this.orientation = orientation;
        GenericCPCL _gcpcl = cpcl.page(
                CPage.builder()
                        .width(width)
                        .height(height)
                        .build());
        safeWriteByte(_gcpcl);
    }

    @Override
    public void drawLine(int startX, int startY, int endX, int endY, int lineWidth, int lineStyle) {
        GenericCPCL _gcpcl = cpcl.line(
                CLine.builder()
                        .startX(startX)
                        .startY(startY)
                        .endX(endX)
                        .endY(endY)
                        .lineWidth(lineWidth)
                        .isSolidLine(lineStyle == 0)
                        .build());
        safeWriteByte(_gcpcl);
    }

    @Override
    public void drawRect(int leftTopX, int leftTopY, int rightBottomX, int rightBottomY, int lineWidth, int lineStyle) {
        GenericCPCL _gcpcl = cpcl.box(CBox.builder()
                .topLeftX(leftTopX)
                .topLeftY(leftTopY)
                .bottomRightX(rightBottomX)
                .bottomRightY(rightBottomY)
                .lineWidth(lineWidth)
                .build());
        safeWriteByte(_gcpcl);
    }

    @Override
    public void drawText(int startX, int startY, int width, int height, String text, int fontSize, int textStyle, int color, int rotation) {
        // A zero width or height turns wrapping off, and the whole string is drawn as one line.
        if (width != 0 && height != 0) {
            int widthTmp = 0;
            int startYTmp = startY;
            String textTmp = "";

            // Wrap text: non-single-byte chars count as full font width, others as half
            char[] array = text.toCharArray();
            for (int i = 0; i < array.length; i++) {
                // A char round-trips through byte only for values 0 to 127, so only ASCII counts
                // as half width. For example, chars from 128 to 255 sign-extend and count as full
                // width.
                if (array[i] != (char) (byte) array[i]) {
                    widthTmp += fontSize;
                } else {
                    widthTmp += fontSize / 2;
                }
                // The char that reaches the width stays on the current line. With fontSize 24 and
                // width 100, ASCII adds 12 per char: 8 chars make 96, and the 9th makes 108, so
                // that line holds 9 chars. Full-width chars add 24 each, so a line holds 5 of
                // them.
                if (widthTmp >= width) {
                    textTmp += String.valueOf(array[i]);
                    printTextALL(startX, startYTmp, textTmp, fontSize, textStyle, color, rotation);
                    widthTmp = 0;
                    // Each wrapped line moves down by the font size plus 2 dots, for example 26
                    // for size 24.
                    startYTmp += fontSize + 2;
                    textTmp = "";
                } else {
                    textTmp += String.valueOf(array[i]);
                }
            }
            // Emits the leftover chars that never reached the width.
            if (!textTmp.isEmpty()) {
                printTextALL(startX, startYTmp, textTmp, fontSize, textStyle, color, rotation);
            }
        } else {
            printTextALL(startX, startY, text, fontSize, textStyle, color, rotation);
        }
    }

    private void printTextALL(int startX, int startY, String text, int fontSize, int textStyle, int color, int rotation) {
        Rotation rotate;
        // Any rotation other than 90, 180 or 270 is drawn unrotated.
        switch (rotation) {
            case 90:
                rotate = Rotation.ROTATION_90;
                break;
            case 180:
                rotate = Rotation.ROTATION_180;
                break;
            case 270:
                rotate = Rotation.ROTATION_270;
                break;
            case 0:
            default:
                rotate = Rotation.ROTATION_0;
                break;
        }

        Font font;
        // Maps the requested pixel size to a fixed printer font. Sizes not listed, such as 30,
        // fall back to TSS24.
        switch (fontSize) {
            case 72:
                font = Font.TSS24_MAX2;
                break;
            case 96:
                font = Font.TSS32_MAX2;
                break;
            case 64:
                font = Font.TSS32_MAX1;
                break;
            case 40:
                font = Font.TSS20_MAX1;
                break;
            case 16:
                font = Font.TSS16;
                break;
            case 20:
                font = Font.TSS20;
                break;
            case 24:
                font = Font.TSS24;
                break;
            case 32:
                font = Font.TSS32;
                break;
            case 48:
                font = Font.TSS24_MAX1;
                break;
            default:
                font = Font.TSS24;
                break;
        }

        // A textStyle of 1 means bold and 4 means underline, and any other value turns both off.
        // The command is issued on the first call, and after that only when the wanted state
        // differs from the cached one.
        if(temBold!=null){
            if(temBold != (textStyle == 1)){
                temBold = textStyle == 1;
                cpcl.bold(textStyle == 1);
            }
        }
        else{
            temBold = textStyle == 1;
            cpcl.bold(textStyle == 1);
        }

        if(temUnderline!=null){
            if(temUnderline != (textStyle == 4)){
                temUnderline = textStyle == 4;
                cpcl.underline(textStyle == 4);
            }
        }
        else{
            temUnderline = textStyle == 4;
            cpcl.underline(textStyle == 4);
        }

        // Font values are enum constants, so comparing them by identity is enough to see a change.
        if(temFont!=null){
            if(temFont != font){
                temFont = font;
                cpcl.mag(CMag.builder().font(font).build());
            }
        }
        else{
            temFont = font;
            cpcl.mag(CMag.builder().font(font).build());
        }

        GenericCPCL _gcpcl = cpcl.text(CText.builder()
                .textX(startX)
                .textY(startY)
                .font(font)
                .content(text)
                .rotation(rotate)
                .bold(textStyle == 1)
                .underline(textStyle == 4)
                .build());

        // A color of 1 adds an inverse command over the same text, font and rotation. Any other
        // color draws plain text.
        if (color == 1) {
            _gcpcl.inverse(CInverse.builder()
                    .x(startX)
                    .y(startY)
                    .font(font)
                    .content(text)
                    .rotation(rotate)
                    .build());
        }

        safeWriteByte(_gcpcl);
    }

    @Override
    public void drawBarCode(int startX, int startY, int height, int lineWidth, String text, int type, int rotation) {
        CodeRotation rotate;
        // Barcodes have only two rotations here: 90 and 270 both map to ROTATION_90, and 180 or
        // any other value maps to ROTATION_0.
        switch (rotation) {
            case 90:
            case 270:
                rotate = CodeRotation.ROTATION_90;
                break;
            case 0:
            case 180:
            default:
                rotate = CodeRotation.ROTATION_0;
                break;
        }
        CodeType codeType;
        // Only types 1, 2 and 6 are mapped, and every other type, including unknown ones, prints
        // as CODE128.
        switch (type) {
            case 1:
                codeType = CodeType.CODE39;
                break;
            case 2:
                codeType = CodeType.CODE93;
                break;
            case 6:
                codeType = CodeType.UPCA;
                break;
            case 0:
            default:
                codeType = CodeType.CODE128;
                break;
        }
        GenericCPCL _gcpcl = cpcl.bar(CBar.builder()
                .x(startX)
                .y(startY)
                .lineWidth(lineWidth)
                .height(height)
                .content(text)
                .codeType(codeType)
                .codeRotation(rotate)
                .build());
        safeWriteByte(_gcpcl);
    }

    @Override
    public void drawQRCode(int startX, int startY, String text, int unitWidth, int level, int rotation) {
        CodeRotation rotate;
        switch (rotation) {
            case 90:
            case 270:
                rotate = CodeRotation.ROTATION_90;
                break;
            case 0:
            case 180:
            default:
                rotate = CodeRotation.ROTATION_0;
                break;
        }
        CorrectLevel correctLevel;
        // Levels 0 to 3 map to L, M, Q and H, and out-of-range values fall back to L.
        switch (level) {
            case 1:
                correctLevel = CorrectLevel.M;
                break;
            case 2:
                correctLevel = CorrectLevel.Q;
                break;
            case 3:
                correctLevel = CorrectLevel.H;
                break;
            case 0:
            default:
                correctLevel = CorrectLevel.L;
                break;
        }
        GenericCPCL _gcpcl = cpcl.qrcode(CQRCode.builder()
                .x(startX)
                .y(startY)
                .content(text)
                .width(unitWidth)
                .codeRotation(rotate)
                .level(correctLevel)
                .build());
        safeWriteByte(_gcpcl);
    }

    @Override
    public void drawImage(int startX, int startY, Bitmap bitmap, int width, int height) {
        GenericCPCL _gcpcl = cpcl.image(CImage.builder()
                .startX(startX)
                .startY(startY)
                .image(bitmap2Bytes(bitmap))
                .width(width)
                .height(height)
                .compress(false)
                .build());
        safeWriteByte(_gcpcl);
    }

    @Override
    public void feedToNextLabel() {
        // Writes a single feed command on its own, outside any print call.
        GenericCPCL _gcpcl = cpcl.feed();
        safeWriteByte(_gcpcl);
    }

    @Override
    public int getPrinterWidth() {
        return 0;
    }

    @Override
    public int getPrinterStatus() {
        GenericCPCL _gcpcl = cpcl.status();
        // A failed write, read or sleep leaves result null, which printerStatus turns into -1.
        byte[] result = safeWriteAndReadByte(_gcpcl);
        return printerStatus(result);
    }

    @Override
    public boolean isFullySupport() {
        return true;
    }

    @Override
    public void print(PrintCallback printCallback) {
        GenericCPCL _gcpcl = cpcl.print(CPrint.builder()
                .mode(orientation == 0 ? CPrint.Mode.NORMAL : CPrint.Mode.HORIZONTAL)
                .build());
        safeWriteByteCallback(_gcpcl,printCallback);
    }

    @Override
    public void printAndFeed(PrintCallback printCallback) {
        // Adds a form command before print, unlike print, which sends the print command alone.
        GenericCPCL _gcpcl = cpcl.form().print(CPrint.builder()
                .mode(orientation == 0 ? CPrint.Mode.NORMAL : CPrint.Mode.HORIZONTAL)
                .build());
        safeWriteByteCallback(_gcpcl,printCallback);
    }

    /**
     * If the write reports not OK, this calls onPrintFail(0) once. Any exception, including one
     * from onPrintSuccess, ends in onPrintFail(1).
     */
    private void safeWriteByteCallback(PSDK psdk,PrintCallback printCallback) {
        try {
            WroteReporter reporter = psdk.write();
            if (!reporter.isOk()) {
                printCallback.onPrintFail(0);
                return;
            }
            printCallback.onPrintSuccess();
        } catch (Exception e) {
            printCallback.onPrintFail(1);
        }
    }

    /**
     * Any write failure, whether reported by the reporter or thrown, ends in the empty catch, so
     * drawing calls never learn of it.
     */
    private void safeWriteByte(PSDK psdk) {
        try {
            WroteReporter reporter = psdk.write();
            if (!reporter.isOk()) {
                throw new IOException("写入数据失败", reporter.getException());
            }
        } catch (Exception e) {
        }
    }

    private byte[] safeWriteAndReadByte(PSDK psdk) {
        try {
            WroteReporter reporter = psdk.write();
            if (!reporter.isOk()) {
                throw new IOException("写入数据失败", reporter.getException());
            }
            // Waits 100 ms after the write before reading, then reads with a 2000 ms timeout. The
            // calling thread is blocked for that whole time.
            Thread.sleep(100);
            return psdk.read(
                    ReadOptions.builder()
                            .timeout(2000)
                            .build()
            );
        } catch (Exception e) {
            // An interrupted sleep, a failed write and a failed read all end here as null.
            return null;
        }
    }

    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG output is lossless, and the whole encoded image is held in memory before being sent.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    // Maps the printer's status response to 0 (ok), 1-4 (status bit set) or -1 (no response)
    public int printerStatus(byte[] Rep) {
        if (Rep == null) {
            return -1;
        }
        // Only the first byte decides the result, apart from the two-byte reply check just below.
        if (Rep[0] == 0) { // 正常
            return 0;
        } else if (Rep[0] == 0x4F && Rep.length > 1 && Rep[1] == 0x4B) { // "OK"
            return 0;
        } else if ((Rep[0] & 0x10) != 0) {
            return 1;
        } else if ((Rep[0] & 0x01) != 0) {
            return 2;
        } else if ((Rep[0] & 0x08) != 0) {
            return 3;
        } else if ((Rep[0] & 0x04) != 0) {
            return 4;
        }
        // A first byte with none of the tested bits, such as 0x02, counts as normal.
        return 0;
    }
}
