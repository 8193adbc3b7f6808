/*
 * Adapts the generic Bluetooth printer protocol to a TSPL label printer reached over classic
 * Bluetooth, using the psdk device and TSPL libraries. connect opens the link, and its success
 * callback stores a GenericTSPL bound to the connected device. Each draw method turns the
 * protocol's integer codes (orientation, line type, font size, barcode type, correction level)
 * into TSPL argument objects, chains one command onto that shared builder and writes at once.
 * print and printAndFeed report the write result through a PrintCallback, and getPrinterStatus
 * sends a state query, reads the reply and parses it. Calls must go constructor, connect and its
 * success callback, setPage, draw calls, then print.
 */
package io.vin.android.bluetoothprinter.mamayz;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.tspl.GenericTSPL;
import com.printer.psdk.tspl.TSPL;
import com.printer.psdk.tspl.args.TBarCode;
import com.printer.psdk.tspl.args.TBox;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TLine;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TQRCode;
import com.printer.psdk.tspl.args.TReverse;
import com.printer.psdk.tspl.args.TText;
import com.printer.psdk.tspl.mark.CodeType;
import com.printer.psdk.tspl.mark.CorrectLevel;
import com.printer.psdk.tspl.mark.Font;
import com.printer.psdk.tspl.mark.LineM;
import com.printer.psdk.tspl.mark.Rotation;

import io.vin.android.bluetoothprinterprotocol.ConnectCallback;
import io.vin.android.bluetoothprinterprotocol.IBluetoothPrinterProtocol;
import io.vin.android.bluetoothprinterprotocol.PrintCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * For tspl label printer.
 */
public class CompatibleMamayzTspl implements IBluetoothPrinterProtocol {
    /**
     * Created anew by each connect call; disconnect uses it, so connect must have run first.
     */
    private Connection connection;
    /**
     * Builder bound to the connected device; it is shared by every command method and written by
     * the safeWrite helpers.
     */
    private GenericTSPL tspl;

    public CompatibleMamayzTspl(Application application) {
        // Initializes the ClassicBluetooth singleton with the application before any connection is
        // created.
        ClassicBluetooth.getInstance().initialize(application);
    }

    @Override
    public void connect(String bluetoothAddress, final ConnectCallback connectCallback) {
        // Android's getRemoteDevice rejects a malformed address with an IllegalArgumentException,
        // so a bad address throws here rather than reaching onConnectFail.
        connection = ClassicBluetooth.getInstance()
                .createConnection(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothAddress),
                        new ConnectListener() {
                            @Override
                            public void onConnectSuccess(ConnectedDevice connectedDevice) {
                                // tspl is assigned only here, before connectCallback runs.
                                // Every draw, print and status method dereferences it, so they
                                // need a completed connection.
                                tspl = TSPL.generic(connectedDevice);
                                connectCallback.onConnectSuccess();
                            }

                            @Override
                            public void onConnectionStateChanged(BluetoothDevice bluetoothDevice, int state) {

                            }

                            @Override
                            public void onConnectFail(String errMsg, Throwable throwable) {
                                // Only the message is passed on; the throwable is dropped.
                                connectCallback.onConnectFail(errMsg);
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
    public void setPage(int pageWidth, int pageHeight, int orientation) {
        // Orientation 0 maps to UP_OUT and any other value to DOWN_OUT. Gap sensing, cut, speed 6
        // and density 6 are fixed here, and the chain ends with CLS, which clears the printer's
        // image buffer before new drawing.
        GenericTSPL _gtspl = tspl.page(TPage.builder()
                .width(pageWidth)
                .height(pageHeight)
                .build())
                .direction(TDirection.builder()
                        .direction(orientation == 0 ? TDirection.Direction.UP_OUT : TDirection.Direction.DOWN_OUT)
                        .mirror(TDirection.Mirror.NO_MIRROR)
                        .build())
                .gap(true)
                .cut(true)
                .speed(6)
                .density(6)
                .cls();
        safeWriteByte(_gtspl);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int lineWidth, int lineType) {
        // lineType 0 draws a solid line and any other value a dotted one.
        GenericTSPL _gtspl = tspl.line(TLine.builder()
                .start_x(x1)
                .start_y(y1)
                .end_x(x2)
                .end_y(y2)
                .width(lineWidth)
                .line(lineType == 0 ? LineM.SOLID_LINE : LineM.DOTTED_LINE_M1)
                .build());
        safeWriteByte(_gtspl);
    }

    @Override
    public void drawRect(int startX, int startY, int endX, int endY, int lineWidth, int lineType) {
        // Only corners and line width reach the box command.
        GenericTSPL _gtspl = tspl.box(TBox.builder()
                .startX(startX)
                .startY(startY)
                .endX(endX)
                .endY(endY)
                .width(lineWidth)
                .build());
        safeWriteByte(_gtspl);
    }

    @Override
    public void drawText(int startX, int startY, int boxWidth, int boxHeight, String text, int fontSize, int fontStyle, int color, int orientation) {
        // A zero box width or height prints the whole text as one line with no wrapping.
        if (boxWidth == 0 || boxHeight == 0) {
            printTextALL(startX, startY, text, fontSize, fontStyle, color, orientation);
        } else {
            // Wrap the text: wide (non-single-byte) chars take a full font size, others half.
            int count = 0, nstartY = startY;
            String ntext = "";
            char[] ch = text.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                // Casting to byte keeps the low 8 bits and sign-extends them back, so only chars 0
                // to 127 compare equal and count as half width. Example at fontSize 24 and
                // boxWidth 100: ASCII adds 12 per char, the ninth char reaches 108, so each line
                // holds 9 chars; CJK adds 24, so each line holds 5.
                if ((char) (byte) ch[i] != ch[i]) {
                    count += fontSize;
                } else {
                    count += fontSize / 2;
                }
                // The char that reaches the width is still put on the current line before it is
                // printed, and the next line starts 2 dots below the previous one. boxHeight does
                // not limit the number of lines.
                if (count >= boxWidth) {
                    ntext += String.valueOf(ch[i]);
                    printTextALL(startX, nstartY, ntext, fontSize, fontStyle, color, orientation);
                    count = 0;
                    nstartY = nstartY + fontSize + 2;
                    ntext = "";
                } else {
                    ntext += String.valueOf(ch[i]);
                }
            }
            // Prints the leftover chars that never reached the box width.
            if (!ntext.isEmpty()) {
                printTextALL(startX, nstartY, ntext, fontSize, fontStyle, color, orientation);
            }
        }
    }

    private void printTextALL(int startX, int startY, String text, int fontSize, int fontStyle, int color, int orientation) {
        int xmulti = 1;
        int ymulti = 1;
        Rotation rotation;
        Font font;
        // Orientations other than 0, 90, 180 and 270 fall back to no rotation.
        switch (orientation) {
            case 0:
                rotation = Rotation.ROTATION_0;
                break;
            case 90:
                rotation = Rotation.ROTATION_90;
                break;
            case 180:
                rotation = Rotation.ROTATION_180;
                break;
            case 270:
                rotation = Rotation.ROTATION_270;
                break;
            default:
                rotation = Rotation.ROTATION_0;
                break;
        }
        // Sizes 16 to 32 use the matching font at scale 1. Larger sizes scale a base font: 40 is
        // TSS20 doubled, 48 to 64 double TSS24 to TSS32, and 72 to 96 triple TSS24 to TSS32. Any
        // other size prints as TSS24 at scale 1.
        switch (fontSize) {
            case 16:
                font = Font.TSS16;
                break;
            case 20:
                font = Font.TSS20;
                break;
            case 24:
                font = Font.TSS24;
                break;
            case 28:
                font = Font.TSS28;
                break;
            case 32:
                font = Font.TSS32;
                break;
            case 40:
                xmulti = 2;
                ymulti = 2;
                font = Font.TSS20;
                break;
            case 48:
                xmulti = 2;
                ymulti = 2;
                font = Font.TSS24;
                break;
            case 56:
                xmulti = 2;
                ymulti = 2;
                font = Font.TSS28;
                break;
            case 64:
                xmulti = 2;
                ymulti = 2;
                font = Font.TSS32;
                break;
            case 72:
                xmulti = 3;
                ymulti = 3;
                font = Font.TSS24;
                break;
            case 84:
                xmulti = 3;
                ymulti = 3;
                font = Font.TSS28;
                break;
            case 96:
                xmulti = 3;
                ymulti = 3;
                font = Font.TSS32;
                break;
            default:
                font = Font.TSS24;
                break;
        }
        GenericTSPL _gtspl = tspl.text(TText.builder()
                .x(startX)
                .y(startY)
                .font(font)
                .xmulti(xmulti)
                .ymulti(ymulti)
                .isBold(fontStyle == 1)
                .content(text)
                .rotation(rotation)
                .build());
        // Color 1 prints the text reversed by inverting a box sized from the text.
        if (color == 1) {
            int startx = startX;
            int starty = startY;
            int endx = 0;
            int endy = 0;
            int width = 0;
            try {
                // GB2312 gives one byte per ASCII char and two per CJK char, and each byte is
                // taken as half the font size. If the encoding is unsupported, width stays 0.
                width = text.getBytes("GB2312").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int height = fontSize;
            switch (orientation) {
                case 90:
                    startx = startX;
                    endx = startX + fontSize;
                    starty = startY - width * (fontSize / 2);
                    endy = startY - width * (fontSize / 2);
                    height = width * (fontSize / 2);
                    break;
                case 180:
                    startx = startX - width * (fontSize / 2);
                    endx = startX;
                    starty = startY - fontSize;
                    endy = startY - fontSize;
                    break;
                case 270:
                    startx = startX - fontSize;
                    endx = startX;
                    starty = startY;
                    endy = startY;
                    height = width * (fontSize / 2);
                    break;
                default:
                    // Unrotated example: "AB中" at fontSize 24 gives 4 bytes, so the box spans from
                    // startX to startX + 48 and is 24 high.
                    endx = startX + width * (fontSize / 2);
                    break;
            }
            // This is added to _gtspl before the one write below, so it must stay above
            // safeWriteByte.
            _gtspl.reverse(TReverse.builder()
                    .x(startx)
                    .y(starty)
                    .width(endx - startx)
                    .height(height)
                    .build());
        }
        safeWriteByte(_gtspl);
    }

    @Override
    public void drawBarCode(int startX, int startY, int height, int lineWidth, String text, int type, int orientation) {
        Rotation rotation;
        // 90 and 270 turn as given. 180 and other values print unrotated.
        if (orientation == 90) {
            rotation = Rotation.ROTATION_90;
        } else if (orientation == 270) {
            rotation = Rotation.ROTATION_270;
        } else {
            rotation = Rotation.ROTATION_0;
        }
        CodeType codeType;
        // Types 0 to 7 select the listed symbologies; any other value falls back to Code 128.
        switch (type) {
            case 0:
                codeType = CodeType.CODE_128;
                break;
            case 1:
                codeType = CodeType.CODE_39;
                break;
            case 2:
                codeType = CodeType.CODE_93;
                break;
            case 3:
                codeType = CodeType.CODE_CODABAR;
                break;
            case 4:
                codeType = CodeType.CODE_EAN8;
                break;
            case 5:
                codeType = CodeType.CODE_EAN13;
                break;
            case 6:
                codeType = CodeType.CODE_UPCA;
                break;
            case 7:
                codeType = CodeType.CODE_UPCE;
                break;
            default:
                codeType = CodeType.CODE_128;
                break;
        }
        GenericTSPL _gtspl = tspl.barcode(TBarCode.builder()
                .x(startX)
                .y(startY)
                .cellwidth(lineWidth)
                .height(height)
                .content(text)
                .codeType(codeType)
                .rotation(rotation)
                .build());
        safeWriteByte(_gtspl);
    }

    @Override
    public void drawQRCode(int startX, int startY, String text, int width, int level, int orientation) {
        Rotation rotation;
        // Rotation is chosen as in drawBarCode, so 180 also prints unrotated here.
        if (orientation == 90) {
            rotation = Rotation.ROTATION_90;
        } else if (orientation == 270) {
            rotation = Rotation.ROTATION_270;
        } else {
            rotation = Rotation.ROTATION_0;
        }
        CorrectLevel correctLevel;
        // Levels 0 to 3 map to L, M, Q and H; any other value falls back to L.
        switch (level) {
            case 0:
                correctLevel = CorrectLevel.L;
                break;
            case 1:
                correctLevel = CorrectLevel.M;
                break;
            case 2:
                correctLevel = CorrectLevel.Q;
                break;
            case 3:
                correctLevel = CorrectLevel.H;
                break;
            default:
                correctLevel = CorrectLevel.L;
                break;
        }
        GenericTSPL _gtspl = tspl.qrcode(TQRCode.builder()
                .x(startX)
                .y(startY)
                .content(text)
                .cellWidth(width)
                .rotation(rotation)
                .correctLevel(correctLevel)
                .build());
        safeWriteByte(_gtspl);
    }

    @Override
    public void drawImage(int startX, int startY, Bitmap bitmap, int width, int height) {
        // The bitmap is sent as PNG bytes with compression off, and width and height are passed as
        // given, not read from the bitmap.
        GenericTSPL _gtspl = tspl.image(TImage.builder()
                .x(startX)
                .y(startY)
                .image(bitmap2Bytes(bitmap))
                .width(width)
                .height(height)
                .compress(false)
                .build());
        safeWriteByte(_gtspl);
    }

    @Override
    public void feedToNextLabel() {
        // Sends only a gap-sensing command, without a print.
        GenericTSPL _gtspl = tspl.gap(true);
        safeWriteByte(_gtspl);
    }

    @Override
    public int getPrinterWidth() {
        return 0;
    }

    @Override
    public int getPrinterStatus() {
        GenericTSPL _gtspl = tspl.state();
        // A missing or timed-out reply gives -1, as in the CPCL adapter.
        byte[] reply = safeWriteAndReadByte(_gtspl);
        return printerStatus(reply);
    }

    @Override
    public void print(PrintCallback printCallback) {
        // Prints one copy of the buffered label.
        GenericTSPL _gtspl = tspl.print(1);
        safeWriteByteCallback(_gtspl, printCallback);
    }

    @Override
    public void printAndFeed(PrintCallback printCallback) {
        // Adds gap sensing before printing one copy.
        GenericTSPL _gtspl = tspl.gap(true).print(1);
        safeWriteByteCallback(_gtspl, printCallback);
    }

    @Override
    public boolean isFullySupport() {
        return true;
    }

    /**
     * A write that is not ok calls onPrintFail(0) once. Any exception, including one thrown by
     * onPrintSuccess, gives onPrintFail(1).
     */
    private void safeWriteByteCallback(PSDK psdk, PrintCallback printCallback) {
        try {
            final WroteReporter wroteReporter = psdk.write();
            if (!wroteReporter.isOk()) {
                printCallback.onPrintFail(0);
                return;
            }
            printCallback.onPrintSuccess();
        } catch (Exception e) {
            printCallback.onPrintFail(1);
        }
    }

    /**
     * Write failures and exceptions end in the empty catch, so draw methods return without
     * reporting whether the bytes reached the printer.
     */
    private void safeWriteByte(PSDK psdk) {
        try {
            final WroteReporter wroteReporter = psdk.write();
            if (!wroteReporter.isOk()) {
                // The IOException carries the reporter's exception but is caught by the handler
                // just below.
                throw new IOException("写入数据失败", wroteReporter.getException());
            }
        } catch (Exception e) {
        }
    }

    private byte[] safeWriteAndReadByte(PSDK psdk) {
        try {
            final WroteReporter wroteReporter = psdk.write();
            if (!wroteReporter.isOk()) {
                // A failed write skips the sleep and read, so the method returns null.
                throw new IOException("写入数据失败", wroteReporter.getException());
            }
            // This blocks the calling thread for 100 ms and then for a read of up to 2000 ms. Any
            // failure returns null, which printerStatus reports as -1.
            Thread.sleep(100);
            return psdk.read(ReadOptions.builder().timeout(2000).build());
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 将图片转换成Byte
     */
    private byte[] bitmap2Bytes(Bitmap bm) {
        // PNG is lossless, so Android ignores the quality value of 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Parses the status reply: 1 = open, 2 = no paper, -1 = no reply, otherwise 0.
     */
    public int printerStatus(byte[] Rep) {
        String state;
        int status = 0;
        if (Rep == null) {
            return -1;
        }
        try {
            // The reply is decoded as GB2312 and split on spaces and commas, and only the second
            // token is checked.
            state = new String(Rep, "gb2312");

            String[] statusStrs = state.split("[ ,]");
            // A reply with a single token, such as one word and no separator, gives 0.
            if (statusStrs.length < 2) {
                return status;
            }

            // Example: "S,NOPAPER" splits into two tokens and gives 2; "S LIBOPEN" gives 1.
            if (statusStrs[1].equals("LIBOPEN")) {

                status = 1;
            } else if (statusStrs[1].equals("NOPAPER")) {
                status = 2;
            } else if (statusStrs[1].equals("PAPER")) {
                status = 0;
            } else {
                status = 0;
            }
        } catch (UnsupportedEncodingException e) {
            // If decoding fails, status keeps its initial 0.
            e.printStackTrace();
        }
        return status;
    }
}
