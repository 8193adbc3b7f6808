package com.galnotra.psdk.canvas.opts;

import com.galnotra.psdk.canvas.conversion.FCFastAndroidCanvas;
import com.galnotra.psdk.canvas.conversion.ICompatibleFCBoxOptDrawer;
import com.galnotra.psdk.canvas.types.BasicOptTypes;
import com.galnotra.psdk.canvas.types.FcBoxDrawException;

import lombok.Builder;
import lombok.ToString;

/**
 * 文本, with its top left at (x, y).
 */
@Builder
@ToString
public class FCTextOpt extends BasicOptTypes implements ICompatibleFCBoxOptDrawer {
    private int x;

    private int y;

    /**
     * Text height in dots, e.g. 24 for a 24-dot font.
     */
    private int fontType;

    private boolean isBold;

    private String content;

    @Override
    public void draw(FCFastAndroidCanvas ffac) throws FcBoxDrawException {
        // fontType is used directly as the text size in dots, so a value like 24 gives 24-dot
        // text.
        ffac.drawText(x, y, content, fontType, isBold);
    }
}
