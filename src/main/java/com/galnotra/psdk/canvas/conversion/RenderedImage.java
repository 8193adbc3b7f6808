/*
 * Carries what CommandToBitmap.render returns: the page converted to bytes, its pixel width and
 * height, and the page bitmap.
 */
package com.galnotra.psdk.canvas.conversion;

import android.graphics.Bitmap;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@EqualsAndHashCode
public class RenderedImage {

    /**
     * Bytes produced by bitmap2Bytes from the page.
     */
    private byte[] image;

    private int width;

    private int height;

    private Bitmap bitmap;
}
