/*
 * Stand-in for libQRCPCLSDK, the native library com.qr.printer.QRSDK loads (outside code that cannot be had here).
 * It holds only what the SDK calls, QRSDK.CheckValidPrinter: a fresh random 4-byte challenge (values 0..255) in
 * slots 0..3, and in slots 4..7 an expected answer of -1, which no reply byte (compared as 0..255) can equal.
 * Printer verification therefore always refuses. The Maven build compiles it with gcc into the library the tests
 * load from java.library.path.
 */
#include <jni.h>
#include <sys/random.h>

JNIEXPORT jintArray JNICALL Java_com_qr_printer_QRSDK_CheckValidPrinter(JNIEnv *env, jclass cls, jint printer_type) {
    (void) cls;
    (void) printer_type;
    unsigned char challenge[4];
    jint data[8];
    /* Requests this small are filled whole by the kernel's random source. */
    getrandom(challenge, sizeof challenge, 0);
    for (int i = 0; i < 4; i++) {
        data[i] = challenge[i];
        data[4 + i] = -1;
    }
    jintArray result = (*env)->NewIntArray(env, 8);
    if (result == NULL) {
        return NULL;
    }
    (*env)->SetIntArrayRegion(env, result, 0, 8, data);
    return result;
}
