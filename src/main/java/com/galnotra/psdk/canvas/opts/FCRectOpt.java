/*
 * Carries a rectangle's edges and stroke thickness and draws only its outline in black through the
 * canvas.
 */
package com.galnotra.psdk.canvas.opts;

import com.galnotra.psdk.canvas.conversion.FCFastAndroidCanvas;
import com.galnotra.psdk.canvas.conversion.ICompatibleFCBoxOptDrawer;
import com.galnotra.psdk.canvas.types.BasicOptTypes;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;

import lombok.Builder;
import lombok.ToString;

/**
 * 矩形边框, width dots thick.
 */
@Builder
@ToString
public class FCRectOpt extends BasicOptTypes implements ICompatibleFCBoxOptDrawer {
    private int left;

    private int top;

    private int right;

    private int bottom;

    /**
     * The stroke is centred on the edges, so width 4 reaches 2 dots outside the box and 2 inside.
     */
    private int width;

    @Override
    public void draw(FCFastAndroidCanvas ffac) throws FcBoxDrawException {
        ffac.drawRect(left, top, right, bottom, width);
    }
}
