/*
 * Enables or disables the efficacy inputs when the lamp unit changes.
 */
package fragment.listeners;

import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentQuantitaCorpiIlluminanti;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lamp unit spinner of FragmentQuantitaCorpiIlluminanti: 0 is watt, 1 is lumen. Only a power in
 * watt needs the luminous efficacy, so its source spinner and field are enabled for watt alone.
 */
public final class UnitSpinnerListener implements Function1<Integer, Unit>
{
   public final FragmentQuantitaCorpiIlluminanti fragment;

   public UnitSpinnerListener(final FragmentQuantitaCorpiIlluminanti fragment) {
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(final Integer position) {
      // Any position other than 0 counts as lumen here and disables both views.
      final boolean watt = position == 0;
      // A disabled view keeps its content, so a value typed earlier stays visible. requireView
      // throws IllegalStateException once the view is gone.
      fragment.requireView().findViewById(R.id.light_source_spinner).setEnabled(watt);
      fragment.requireView().findViewById(R.id.eff_luminosa_edittext).setEnabled(watt);
      return Unit.INSTANCE;
   }
}
