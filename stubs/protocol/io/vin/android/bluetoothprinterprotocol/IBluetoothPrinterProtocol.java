// Stand-in for io.vin.android.bluetoothprinterprotocol (an outside library not available here):
// the printer protocol the Mamayz adapters implement, with just the members they override.
package io.vin.android.bluetoothprinterprotocol;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

/**
 * A Bluetooth label printer: connect, lay out one page with draw calls, print it.
 */
public interface IBluetoothPrinterProtocol {
    void connect(String bluetoothAddress, ConnectCallback connectCallback);

    void disconnect();

    void initWithSocket(BluetoothSocket bluetoothSocket);

    void resetSocket();

    void setPage(int width, int height, int orientation);

    void drawLine(int startX, int startY, int endX, int endY, int lineWidth, int lineStyle);

    void drawRect(int leftTopX, int leftTopY, int rightBottomX, int rightBottomY, int lineWidth, int lineStyle);

    void drawText(int startX, int startY, int width, int height, String text, int fontSize, int textStyle, int color, int rotation);

    void drawBarCode(int startX, int startY, int height, int lineWidth, String text, int type, int rotation);

    void drawQRCode(int startX, int startY, String text, int unitWidth, int level, int rotation);

    void drawImage(int startX, int startY, Bitmap bitmap, int width, int height);

    void feedToNextLabel();

    int getPrinterWidth();

    int getPrinterStatus();

    boolean isFullySupport();

    void print(PrintCallback printCallback);

    void printAndFeed(PrintCallback printCallback);
}
