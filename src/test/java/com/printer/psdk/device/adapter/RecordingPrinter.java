package com.printer.psdk.device.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.device.adapter.types.ConnectionState;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/** The printer in the tests: keeps every byte written and answers each read with the next reply. */
public class RecordingPrinter implements ConnectedDevice {
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();
    public final Deque<byte[]> replies = new ArrayDeque<>();
    public boolean disconnected;

    @Override public String deviceName() { return "recorder"; }
    @Override public ConnectionState connectionState() { return ConnectionState.CONNECTED; }
    @Override public void write(byte[] binary) { written.write(binary, 0, binary.length); }
    /**
     * With no reply queued a read gets an empty array, so a read past the scripted replies ends at
     * once instead of blocking or throwing.
     */
    @Override public byte[] read(ReadOptions options) { return replies.isEmpty() ? new byte[0] : replies.poll(); }
    @Override public void disconnect() { disconnected = true; }

    /** 10 x 2 dots on white: dots 0-7 of row 0 and dot 9 of row 1 black, raster FF 00 00 40. */
    public static Bitmap bitmap() {
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) bitmap.setPixel(x, 0, Color.BLACK);
        bitmap.setPixel(9, 1, Color.BLACK);
        return bitmap;
    }

    /**
     * Each 10-dot row packs into 2 bytes, first dot in the high bit and black as 1: row 0 is FF 00
     * (dots 0-7), row 1 is 00 40 (dot 9 is the second bit of its second byte).
     */
    public static final byte[] RASTER = {(byte) 0xFF, 0, 0, 0x40};

    /** The parts one after another. */
    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
