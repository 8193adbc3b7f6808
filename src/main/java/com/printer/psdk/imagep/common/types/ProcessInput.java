package com.printer.psdk.imagep.common.types;

import com.printer.psdk.imagep.common.thr.ImagepException;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * 图片处理的输入
 */
@Getter
@Setter
@AllArgsConstructor
public class ProcessInput<T extends ISourceImage> {

    private T image;

    /**
     * The encoded bytes the image came from, when the caller has them.
     */
    private byte[] originBytes;

    public ProcessInput(T image) {
        this(image, null);
    }

    /**
     * The bytes given with the image, else the image encoded as PNG.
     */
    public byte[] getOriginBytes() throws ImagepException {
        if (originBytes == null && image != null) {
            // The PNG is encoded once and kept for later calls. With neither image nor bytes this
            // returns null.
            originBytes = image.bytes();
        }
        return originBytes;
    }
}
