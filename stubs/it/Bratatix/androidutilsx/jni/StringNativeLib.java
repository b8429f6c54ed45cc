// Stand-in for the author's native string library (not served by any registry; its JNI code is not
// in this repository): holds no key, so the text is empty.
package it.Bratatix.androidutilsx.jni;

public final class StringNativeLib {
    private StringNativeLib() {
    }

    public static String str347951FromJNI() {
        return "";
    }
}
