package com.galnotra.psdk.canvas.types;

/**
 * 画板元素的基类: every option drawn on the preview canvas extends it.
 */
public abstract class BasicOptTypes {
}
