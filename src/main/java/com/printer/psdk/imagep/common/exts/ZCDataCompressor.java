package com.printer.psdk.imagep.common.exts;

import com.printer.psdk.algorithm.common.thr.AlgorithmException;
import com.printer.psdk.imagep.common.thr.ImagepException;

/**
 * ZC compression for the image processors: the same zlib stream as
 * {@link com.printer.psdk.algorithm.common.data.impls.ZCDataCompressor}, failing with ImagepException.
 */
public class ZCDataCompressor {

    public byte[] compress(byte[] src) throws ImagepException {
        try {
            // A new algorithm compressor is made per call. Only AlgorithmException is translated,
            // and runtime exceptions pass through unchanged.
            return new com.printer.psdk.algorithm.common.data.impls.ZCDataCompressor().compress(src);
        } catch (AlgorithmException e) {
            throw new ImagepException(e.getMessage(), e);
        }
    }
}
