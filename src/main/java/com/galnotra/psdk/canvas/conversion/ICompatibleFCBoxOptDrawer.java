package com.galnotra.psdk.canvas.conversion;

import com.galnotra.psdk.canvas.types.FcBoxDrawException;

/**
 * 画板元素: draws itself on the preview canvas.
 */
public interface ICompatibleFCBoxOptDrawer {

    /**
     * Encoding failures are reported as FcBoxDrawException. ffac must be the current page's
     * canvas.
     */
    void draw(FCFastAndroidCanvas ffac) throws FcBoxDrawException;
}
