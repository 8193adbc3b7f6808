/*
 * Turns a bitmap file held in memory into a DOWNLOAD clause. The clause carries the fixed values
 * 165 and 90, the index, the file length as four bytes, and then every file byte as a decimal
 * number. clause() reads the pixel-data offset and the row width from the header as little-endian
 * 32-bit values, then walks the bytes in order. Header bytes pass unchanged, and pixel bytes
 * either pass unchanged or are bit-inverted with row padding zeroed, depending on bytes 54 to 56.
 * The builder only gathers index and data, and data must be set before clause() runs.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TDownloadBmpFlash extends BasicTSPLArg<TDownloadBmpFlash> {
    private int index;
    private byte[] data;

    public String header() {
        return "DOWNLOAD";
    }

    public CommandClause clause() {
        int model = 1;
        byte[] b = this.data;

        // When bytes 54, 55 and 56 are all 255, model 0 sends pixel bytes as they are; in every
        // other case, including files shorter than 57 bytes, they are inverted.
        if (b.length >= 57 && (b[54] & 0xff) == 255 && (b[55] & 0xff) == 255 && (b[56] & 0xff) == 255) {
            model = 0;
        }

        int bmpSize = b.length;
        // Bytes 10..13, least significant first, give the offset where pixel rows begin; getUint
        // keeps each byte in 0..255 so the sum stays non-negative. The header reads up to index 25
        // need at least 26 bytes, or they throw ArrayIndexOutOfBoundsException.
        long bmpoffset = getUint(b[13]) * 256L * 256L * 256L;
        bmpoffset += getUint(b[12]) * 256L * 256L;
        bmpoffset += getUint(b[11]) * 256L;
        bmpoffset += getUint(b[10]);

        long width = getUint(b[21]) * 256L * 256L * 256L;
        width += getUint(b[20]) * 256L * 256L;
        width += getUint(b[19]) * 256L;
        width += getUint(b[18]);

        long hight = getUint(b[25]) * 256L * 256L * 256L;
        hight += getUint(b[24]) * 256L * 256L;
        hight += getUint(b[23]) * 256L;
        hight += getUint(b[22]);

        long paddedLineBytes = 0;
        // Stored rows are padded to a multiple of 32 bits: width 100 gives (100/32+1)*4 = 16 bytes
        // per row, of which lineBytes = 13 hold pixels, and only lastByteBits = 4 bits of the 13th
        // byte are used.
        if (width % 32 != 0) {
            paddedLineBytes = (width / 32 + 1) * 4;
        } else {
            paddedLineBytes = width / 32 * 4;
        }

        long lastByteBits = width % 8;
        long lineBytes = 0;
        if (width % 8 != 0)
            lineBytes = width / 8 + 1;
        else {
            lineBytes = width / 8;
        }

        String datastring = "";
        // Every byte goes out as its own decimal value, in file order.
        List<String> datastrings = new ArrayList<>(bmpSize);

        for (int i = 0; i < bmpSize; i++) {
            if (i < bmpoffset) {
                datastring = intToString(b[i]);

            } else {
                if (model == 0) {
                    datastring = intToString(b[i]);
                } else {
                    if (lastByteBits == 0) {
                        // The byte's position within its padded row picks the case: pixel bytes
                        // are inverted and bytes past lineBytes become 0. For b[i] = 15, ~b[i] is
                        // -16 and intToString adds 256, so it goes out as 240.
                        if ((i - bmpoffset) % paddedLineBytes < lineBytes) {
                            datastring = intToString(~b[i]);
                        } else {
                            datastring = intToString(0);
                        }
                    } else {
                        if ((i - bmpoffset) % paddedLineBytes < (lineBytes - 1)) {
                            datastring = intToString((byte) ~b[i]);
                        } else if ((i - bmpoffset) % paddedLineBytes == (lineBytes - 1)) {
                            // Only the high lastByteBits bits are pixels; the mask keeps them and
                            // clears the padding bits, within 0..255.
                            datastring = intToString(~b[i] & (0xff << (8 - lastByteBits) & 0xff));
                        } else {
                            datastring = intToString(0);
                        }
                    }
                }
            }
            datastrings.add(datastring);
        }
        // The length goes out as four bytes, least significant first: a length of 1078 becomes 54,
        // 4, 0, 0.
        return TSPLCommand.with(header())
                .append("165")
                .append("90")
                .append(index)
                .append(bmpSize % 256)
                .append((bmpSize >> 8) % 256)
                .append((bmpSize >> 16) % 256)
                .append((bmpSize >> 24) % 256)
                .append(String.join(",", datastrings))
                .append("0")
                .clause();
    }


    /**
     * Maps a sign-extended byte from -128..-1 to 128..255; values already in 0..255 pass through.
     */
    private int getUint(int data) {
        if (data < 0)
            return data + 256;
        else
            return data;
    }

    /**
     * Adds 256 once, so any input in -256..255 comes out as its 0..255 unsigned form in decimal
     * text; ~b[i] of a byte always lies in -128..127.
     */
    private String intToString(int bytes) {

        if (bytes < 0) {
            bytes += 256;
        }
        return String.valueOf(bytes);

    }

    TDownloadBmpFlash(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    public static TDownloadBmpFlashBuilder builder() {
        return new TDownloadBmpFlashBuilder();
    }


    /**
     * Unset, index is 0 and data is null, and clause() then throws NullPointerException at
     * b.length.
     */
    public static class TDownloadBmpFlashBuilder {
        private int index;
        private byte[] data;

        TDownloadBmpFlashBuilder() {
        }


        public TDownloadBmpFlashBuilder index(int index) {
            this.index = index;
            return this;
        }


        public TDownloadBmpFlashBuilder data(byte[] data) {
            this.data = data;
            return this;
        }

        public TDownloadBmpFlash build() {
            return new TDownloadBmpFlash(index, data);
        }

        public String toString() {
            return "TDownloadBmpFlash.TDownloadBmpFlashBuilder(index=" + this.index + ", data=" + Arrays.toString(this.data) + ")";
        }
    }
}
