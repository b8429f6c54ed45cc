/*
 * Number helpers for rounding up, formatting with limited fraction digits, and converting dp to
 * pixels.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {

  public static double ceilToDecimals(double number, int numDecimals) {
    double multiplier;
    // Numbers up to 1 always use three decimals; e.g. (2.341, 2) gives 2.35 and (0.12345, 2) gives
    // 0.124.
    if (number > 1.0d) {
      multiplier = Math.pow(10.0d, numDecimals);
    } else {
      multiplier = Math.pow(10.0d, 3.0d);
    }
    return Math.ceil(multiplier * number) / multiplier;
  }

  public static String formatFull(double unrounded) {
    return formatWithMaxFraction(unrounded, 16);
  }

  public static String formatWithMaxFraction(double number, int maxFractionDigits) {
    NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
    // Small values keep at least three fraction digits; e.g. (0.12345, 1) formats as "0.123".
    if (number < 1.0 && maxFractionDigits < 3) {
      maxFractionDigits = 3;
    }
    format.setMinimumFractionDigits(0);
    format.setMaximumFractionDigits(maxFractionDigits);
    format.setGroupingUsed(false);
    return format.format(number);
  }

  public static float dpToPixels(Context context, float dp) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    return displayMetrics.density * dp;
  }

  public static String formatSignificantDigits(double number, int significantDigits) {
    int leading = 0;
    if (!(number < 0.0)) {
      // Counts the digits of the integer part; e.g. 123.456 with 5 significant digits gives 3,
      // leaving 2 fraction digits for "123.46".
      for (int temp = (int)number; temp != 0; temp /= 10) {
        leading++;
      }
    }
    return formatWithMaxFraction(number, significantDigits - leading);
  }
}
