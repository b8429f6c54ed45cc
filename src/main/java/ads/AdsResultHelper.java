/*
 * Builds a result from the given source by calling zzC and then zzc, passes it to zzeyc.zzb, and
 * returns it.
 */
package ads;

import com.google.android.gms.internal.ads.zzbbl;
import com.google.android.gms.internal.ads.zzbkh;
import com.google.android.gms.internal.ads.zzeyc;

public final class AdsResultHelper {
    public static zzbbl createAdResult(zzbkh source) {
        zzbbl result = zzbkh.zzC(source).zzc();
        zzeyc.zzb(result);
        return result;
    }
}
