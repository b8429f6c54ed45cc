/*
 * Clears the luxmeter's minimum and maximum when the unit changes.
 */
package fragment.listeners;

import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentLuxmetro;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Unit spinner of FragmentLuxmetro: the minimum and maximum are in the previous unit, so they are
 * dropped and the next reading starts them again.
 */
public final class LuxUnitSpinnerListener implements Function1<Integer, Unit>
{
   public final FragmentLuxmetro fragment;

   public LuxUnitSpinnerListener(final FragmentLuxmetro fragment) {
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(final Integer position) {
      // position is not read, so any selection clears both to 0, as CalibrationSeekBarListener
      // does.
      fragment.setMinLux(0);
      fragment.setMaxLux(0);
      return Unit.INSTANCE;
   }
}
