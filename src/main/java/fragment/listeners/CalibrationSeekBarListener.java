/*
 * Reacts to the luxmeter's calibration seek bar: it shows the value as a percentage and clears the
 * stored minimum and maximum.
 */
package fragment.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentLuxmetro;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * Calibration seek bar of FragmentLuxmetro: shows the percentage, and drops the minimum and
 * maximum, which were taken with the old calibration.
 */
public final class CalibrationSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
   public final FragmentLuxmetro fragment;

   public CalibrationSeekBarListener(final FragmentLuxmetro fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
      ((TextView)fragment.requireView().findViewById(R.id.calibrazioneTextView)).setText(progress + " %");
      // fromUser is not checked, so every change sets both to 0, whether it comes from a drag or
      // from setProgress in code.
      fragment.setMinLux(0);
      fragment.setMaxLux(0);
   }

   /**
    * Start and stop of a touch need no action, because each progress step is already handled.
    */
   @Override
   public void onStartTrackingTouch(final SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(final SeekBar seekBar) {
   }
}
