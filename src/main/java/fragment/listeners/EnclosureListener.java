/*
 * Recomputes the beam angle when the enclosure spinner changes.
 */
package fragment.listeners;

import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRischioFotobiologico;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Enclosure spinner of FragmentRischioFotobiologico (0 transparent, 1 opaque): sets the default
 * beam angle for the source type and enclosure.
 */
public final class EnclosureListener implements Function1<Integer, Unit>
{
   public final FragmentRischioFotobiologico fragment;

   public EnclosureListener(final FragmentRischioFotobiologico fragment) {
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(final Integer position) {
      // position is not passed on: updateAngle gets only the fragment, which is the same call
      // SourceTypeListener makes for the other spinner.
      FragmentRischioFotobiologico.updateAngle(fragment);
      return Unit.INSTANCE;
   }
}
