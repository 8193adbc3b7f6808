package com.printer.psdk.device.usb.java;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.io.File;
import java.io.IOException;

/**
 * Makes a native library shipped on the class path findable for JNA's Native.load: JNA takes the
 * file for this platform ({@code <jna resource prefix>/<mapped name>}, e.g.
 * linux-aarch64/libAiYinLIB.so) from the class path, and its folder becomes a search path for the
 * library.
 */
public final class NativeLoader {

    private NativeLoader() {
    }

    /**
     * Synchronized so that concurrent calls do not extract and register the same library at once.
     */
    public static synchronized void loadNativeLibrary(String name) throws IOException {
        // Throws IOException when no file for this platform is on the class path.
        File file = Native.extractFromResourcePath(name);
        // Keyed by name, so a later Native.load(name) also searches the extracted file's folder.
        NativeLibrary.addSearchPath(name, file.getParent());
    }
}
