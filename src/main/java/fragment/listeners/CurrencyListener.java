/*
 * Saves the currency chosen in a spinner to the preferences.
 */
package fragment.listeners;

import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRisparmioLampade;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Currency spinner of FragmentRisparmioLampade: the chosen symbol is saved under "valuta", which
 * the fragment selects again when it is opened.
 */
public final class CurrencyListener implements Function1<Integer, Unit>
{
   public final FragmentRisparmioLampade fragment;

   public CurrencyListener(final FragmentRisparmioLampade fragment) {
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(final Integer position) {
      // position indexes getCurrencies() in the spinner's order. apply updates the in-memory value
      // at once and writes it to disk in the background.
      fragment.getPreferences().edit().putString("valuta", fragment.getCurrencies().get(position)).apply();
      return Unit.INSTANCE;
   }
}
