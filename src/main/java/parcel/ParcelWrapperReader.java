/*
 * Reads a strong binder from the parcel and wraps it as an IObjectWrapper. The parcel is recycled
 * afterwards, so callers must not use it again.
 */
package parcel;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ParcelWrapperReader {
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }
}
