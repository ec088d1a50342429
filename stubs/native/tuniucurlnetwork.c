/*
 * Stand-in for libtuniucurlnetwork, the native library that AppInfoOperateProvider loads in its
 * static initializer. The probes themselves are measured in Java (com.veltezo.app.curl), so the
 * library only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
