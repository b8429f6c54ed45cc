/*
 * Opens a URI in whatever activity handles ACTION_VIEW, and shows a colored toast instead of
 * throwing when that fails.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.ui.ColoredToast;

public class BrowserLauncher {

  public final Context context;

  public BrowserLauncher(Context context) {
    this.context = context;
  }

  public void openUrl(String uri) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    try {
      context.startActivity(browserIntent);
    } catch (ActivityNotFoundException ex) {
      Toast toast = ColoredToast.makeColoredToast(context, "Browser not found", Toast.LENGTH_SHORT);
      toast.show();
    } catch (Exception ex) {
      Toast toast = ColoredToast.makeColoredToast(context, "Browser error", Toast.LENGTH_SHORT);
      toast.show();
    }
  }

}
