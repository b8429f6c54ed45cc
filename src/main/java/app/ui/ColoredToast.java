/*
 * Builds toasts that use a custom colored layout when it can be inflated, and otherwise fall back
 * to a standard text toast. The toast is returned unshown, so callers must call show().
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ColoredToast {

  public static Toast makeTextFromResource(Context context, int resource, int duration) {
    return makeColoredToast(context, context.getString(resource), duration);
  }

  public static Toast makeColoredToast(Context context, String message, int duration) {
    // Any failure in the custom path, including a missing resource or a context that is not an
    // Activity, falls back to Toast.makeText with the same message and duration.
    try {
      // throws NotFoundException when the colored toast resources are missing
      ContextCompat.getColor(context, R.color.colored_toast_background);

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // The context is cast to Activity to look up the container view used as the inflation root,
      // so any other Context type lands in the generic catch.
      View toastLayout = inflater.inflate(R.layout.colored_toast, (ViewGroup) ((Activity)context).findViewById(R.id.colored_toast_container));
      ((TextView) toastLayout.findViewById(R.id.textView)).setText(message);
      toastLayout.findViewById(R.id.imageView).setVisibility(View.GONE);
      Toast toast = new Toast(context);
      // Anchored at the bottom of the screen, 70 pixels up from the edge.
      toast.setGravity(Gravity.BOTTOM, 0, 70);
      toast.setDuration(duration);
      toast.setView(toastLayout);
      return toast;

    } catch (Resources.NotFoundException e) {
      return Toast.makeText(context, message, duration);
    } catch (Exception e) {
      return Toast.makeText(context, message, duration);
    }
  }

}
