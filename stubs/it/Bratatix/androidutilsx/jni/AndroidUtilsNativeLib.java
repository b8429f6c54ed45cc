// Stand-in for the author's native library "androidutils-native-lib" (not served by any registry;
// its JNI code is not in this repository). Plain Java methods that decode nothing and pass no
// check: every store/version check answers "not valid" (0), and the texts are empty.
package it.Bratatix.androidutilsx.jni;

import android.content.Context;

public final class AndroidUtilsNativeLib {
    private AndroidUtilsNativeLib() {
    }

    public static int lfrew23FromJNI() {
        return 0;
    }

    /** Version of the store check for this flavour: 0, not valid. */
    public static float b874rdFromJNI(Context context, String flavor) {
        return 0f;
    }

    /** Version of the check of one pro key package: 0, not valid. */
    public static float bs2olhFromJNI(Context context, String packageName, String flavor) {
        return 0f;
    }

    public static String dejcr6FromJNI(Context context, String packageName) {
        return "";
    }

    public static String j74fijFromJNI(Context context) {
        return "";
    }
}
