package com.printer.psdk.algorithm.common.data.impls;

import com.printer.psdk.algorithm.common.data.SmartCompressAlgorithm;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * ZC compression: a whole zlib stream (two-byte header, deflate data, adler-32) made by
 * {@link Deflater}. TSPL and CPCL send it whole; the ESC image command drops the two-byte header.
 * ZC 压缩算法, 输出完整的 zlib 数据流
 */
public class ZCDataCompressor implements SmartCompressAlgorithm {

    @Override
    public byte[] compress(byte[] src) throws AlgorithmException {
        if (src == null) {
            throw new AlgorithmException("No data to compress");
        }
        // Default level with the zlib wrapper, which is what gives the two-byte header and the
        // adler-32 trailer.
        Deflater deflater = new Deflater();
        try {
            deflater.setInput(src);
            deflater.finish();
            // The capacity is only a starting guess, and the stream grows as needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(src.length / 2 + 16);
            byte[] buffer = new byte[4096];
            // One deflate call fills at most 4096 bytes, so the loop runs until finished. An empty
            // src still yields a short, valid zlib stream.
            while (!deflater.finished()) {
                int len = deflater.deflate(buffer);
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // end frees the native zlib memory, even when deflate throws.
            deflater.end();
        }
    }
}
