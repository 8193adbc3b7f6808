/*
 * Holds an x, y position and a bitmap index as a drawable option built through Lombok, and can be
 * passed wherever an ICompatibleFCBoxOptDrawer is drawn onto an FCFastAndroidCanvas.
 */
package com.galnotra.psdk.canvas.opts;

import com.galnotra.psdk.canvas.conversion.FCFastAndroidCanvas;
import com.galnotra.psdk.canvas.conversion.ICompatibleFCBoxOptDrawer;
import com.galnotra.psdk.canvas.types.BasicOptTypes;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;

import lombok.Builder;
import lombok.ToString;

@Builder
@ToString
public class BitmapIndexOpt extends BasicOptTypes implements ICompatibleFCBoxOptDrawer {
    /**
     * The fields have no setters, so they are filled through the generated builder.
     */
    private int x;

    private int y;

    private int bmpIndex;

    @Override
    public void draw(FCFastAndroidCanvas ffac) throws FcBoxDrawException {
        // no op
    }
}
