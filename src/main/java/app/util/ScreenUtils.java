/*
 * Reports whether the screen size class is large or extra-large.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

  public static boolean isTablet(Context ctx) {
    // Masks out the size bits of screenLayout and compares them with the two tablet size classes.
    return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
           (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

}
