/*
 * Switches which height field is active when the light type changes, then recomputes the room
 * index.
 */
package fragment.listeners;

import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentFlussoTotale;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Light-type spinner of FragmentFlussoTotale: position 0 (direct/semi-direct light) uses the
 * luminaire height, any other the ceiling height. The matching field is enabled and the room
 * index is computed again from it.
 */
public final class LightTypeListener implements Function1<Integer, Unit>
{
   public final FragmentFlussoTotale fragment;

   public LightTypeListener(final FragmentFlussoTotale fragment) {
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(final Integer position) {
      // The fields are switched before the index is computed, so the computation sees the new
      // light type.
      fragment.updateDistanceFields(position == 0);
      fragment.calcolaIndiceLocale();
      return Unit.INSTANCE;
   }
}
