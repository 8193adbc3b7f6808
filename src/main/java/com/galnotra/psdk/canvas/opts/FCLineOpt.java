/*
 * Carries a solid line's end points and thickness and draws it in black through the canvas with a
 * stroke paint of width dots.
 */
package com.galnotra.psdk.canvas.opts;

import com.galnotra.psdk.canvas.conversion.FCFastAndroidCanvas;
import com.galnotra.psdk.canvas.conversion.ICompatibleFCBoxOptDrawer;
import com.galnotra.psdk.canvas.types.BasicOptTypes;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;

import lombok.Builder;
import lombok.ToString;

/**
 * 实线, from (beginX, beginY) to (endX, endY), width dots thick.
 */
@Builder
@ToString
public class FCLineOpt extends BasicOptTypes implements ICompatibleFCBoxOptDrawer {
    private int beginX;

    private int beginY;

    private int endX;

    private int endY;

    /**
     * A width of 0 gives Android's hairline, one pixel wide at any scale.
     */
    private int width;

    @Override
    public void draw(FCFastAndroidCanvas ffac) throws FcBoxDrawException {
        ffac.drawLine(beginX, beginY, endX, endY, width);
    }
}
