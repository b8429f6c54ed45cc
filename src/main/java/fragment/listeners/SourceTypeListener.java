/*
 * Adapts the photobiological risk form to the source type chosen in a spinner.
 */
package fragment.listeners;

import android.view.View;
import android.widget.EditText;

import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRischioFotobiologico;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Source-type spinner of FragmentRischioFotobiologico (0 spotlight, 1 bulb, 2 tube): sets the
 * default beam angle, and for a tube uses the diameter field as the tube length and shows the
 * tube-width row.
 */
public final class SourceTypeListener implements Function1<Integer, Unit>
{
   public final FragmentRischioFotobiologico fragment;

   public SourceTypeListener(final FragmentRischioFotobiologico fragment) {
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(final Integer position) {
      // updateAngle runs first and receives only the fragment, the same call EnclosureListener
      // makes.
      FragmentRischioFotobiologico.updateAngle(fragment);
      // Only position 2 counts as a tube; 0 and 1 both get the diameter hint.
      final boolean tube = position == 2;
      // The width field's parent is set to GONE, so the whole row takes no space. A value already
      // typed into the field is not cleared.
      final View root = fragment.requireView();
      ((View)root.findViewById(R.id.larghezza_tubo_edittext).getParent()).setVisibility(tube ? View.VISIBLE : View.GONE);
      ((EditText)root.findViewById(R.id.diametro_edittext)).setHint(tube ? R.string.lunghezza_tubo : R.string.diametro_sorgente);
      return Unit.INSTANCE;
   }
}
