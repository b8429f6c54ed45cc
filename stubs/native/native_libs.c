/*
 * Stand-in for the app's own native libraries "androidutils-native-lib" and "f-native-lib" (JNI code that
 * no registry serves). The build compiles this file into both libraries so that System.loadLibrary succeeds
 * on the test JVM. The one native method the app declares itself, ActivityBilling.hppkFromJNI (the store's
 * public key), answers an empty string: no key, so no purchase signature verifies. The Java side
 * (stubs/it/Bratatix/androidutilsx/jni) declares no native methods, decodes nothing and passes no licence or
 * store check.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_it_Bratatix_calcoliilluminotecnici_ui_activity_ActivityBilling_hppkFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
