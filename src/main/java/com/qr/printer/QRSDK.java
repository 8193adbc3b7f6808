package com.qr.printer;

/**
 * A failed library load makes class initialization throw, so no method here can run.
 */
public class QRSDK{

    public static final String Author = "jdoe(sampledev@mail.example)微信：sampledevQQ: 10000000";

    // Loads the native libQRCPCLSDK library that backs the methods below.
    static {
         System.loadLibrary("QRCPCLSDK");
    }

    /**
     * Renaming these methods or changing their signatures breaks binding to the native library's
     * symbols.
     */
    public static native int PrinterInit();

    public static native boolean CheckPrinter(String strPrinter);

    public static native int [] CheckValidPrinter(int printer_type);

}
