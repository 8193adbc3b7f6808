package com.printer.psdk.device.usb.java;

import com.sun.jna.Platform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Makes a native library shipped on the class path findable for JNA's Native.load: the file for
 * this platform ({@code <jna resource prefix>/<mapped name>}, e.g. linux-aarch64/libAiYinLIB.so) is
 * copied to a temporary folder, and that folder is added to jna.library.path.
 */
public final class NativeLoader {

    private NativeLoader() {
    }

    public static synchronized void loadNativeLibrary(String name) throws IOException {
        String fileName = System.mapLibraryName(name);
        String resource = "/" + Platform.RESOURCE_PREFIX + "/" + fileName;
        try (InputStream in = NativeLoader.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("找不到本地库 " + resource);
            }
            Path dir = Files.createTempDirectory("psdk-native");
            Path file = dir.resolve(fileName);
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            // 进程退出时删除临时文件（先删文件，再删目录）
            dir.toFile().deleteOnExit();
            file.toFile().deleteOnExit();
            String path = System.getProperty("jna.library.path");
            System.setProperty("jna.library.path",
                path == null || path.isEmpty() ? dir.toString() : dir + File.pathSeparator + path);
        }
    }
}
