/*
 * ProgressDialog whose window background comes from a color resource, with factory methods that
 * configure, show and return a dialog in one call. Both factories set the message, indeterminate
 * mode, cancelability and cancel listener, then call show(), so the caller gets a dialog that is
 * already visible.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ColoredProgressDialog extends ProgressDialog {

  public ColoredProgressDialog(Context context) {
    super(context);

    // If the color resource is missing, the NotFoundException is swallowed and the default window
    // background stays.
    try {
      int transparentRed = ContextCompat.getColor(getContext(), R.color.colored_progress_dialog_background);
      getWindow().setBackgroundDrawable(new ColorDrawable(transparentRed));
    } catch (Resources.NotFoundException ignored) {
    }
  }

  /**
   * Fixed settings: determinate progress, cancelable by the user, and no cancel listener.
   */
  public static ColoredProgressDialog create(Context context, CharSequence title, CharSequence message) {
    ColoredProgressDialog dialog = new ColoredProgressDialog(context);
    dialog.setTitle(null);
    dialog.setMessage(message);
    dialog.setIndeterminate(false);
    dialog.setCancelable(true);
    dialog.setOnCancelListener(null);
    dialog.show();
    return dialog;
  }

  /**
   * Same steps as create, with indeterminate mode, cancelability and the cancel listener chosen by
   * the caller.
   */
  public static ColoredProgressDialog createCancelable(
          Context context,
          CharSequence title,
          CharSequence message,
          boolean indeterminate,
          boolean cancelable,
          DialogInterface.OnCancelListener cancelListener
  ) {
    ColoredProgressDialog dialog = new ColoredProgressDialog(context);
    dialog.setTitle(null);
    dialog.setMessage(message);
    dialog.setIndeterminate(indeterminate);
    dialog.setCancelable(cancelable);
    dialog.setOnCancelListener(cancelListener);
    dialog.show();
    return dialog;
  }

  /**
   * The two overrides only delegate to ProgressDialog.
   */
  @Override
  public void setProgressStyle(int style) {
    super.setProgressStyle(style);
  }

  @Override
  public void show() {
    super.show();
  }
}
