/*
 * Passes the message and cause to zzbbf.zzg, then returns a new RemoteException created with no
 * arguments.
 */
package ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbbf;

public final class RemoteExceptionFactory {
    public static RemoteException createRemoteException(String message, Throwable cause) {
        zzbbf.zzg(message, cause);
        return new RemoteException();
    }
}
