/*
 * Fills the efficacy field from the light source chosen in a spinner.
 */
package fragment.listeners;

import android.widget.EditText;

import app.lighting2.LightSource;
import app.text.EditTextUtils;
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentQuantitaCorpiIlluminanti;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Light-source spinner of FragmentQuantitaCorpiIlluminanti: writes the typical luminous efficacy
 * of the chosen source into the efficacy field. The spinner lists LightSource.values() in order.
 */
public final class LightSourceSpinnerListener implements Function1<Integer, Unit>
{
   public final FragmentQuantitaCorpiIlluminanti fragment;

   public LightSourceSpinnerListener(final FragmentQuantitaCorpiIlluminanti fragment) {
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(final Integer position) {
      final EditText efficacyEditText = fragment.requireView().findViewById(R.id.eff_luminosa_edittext);
      // values()[position] needs the spinner to list every LightSource in declaration order. A
      // position past the end throws ArrayIndexOutOfBoundsException.
      efficacyEditText.setText(String.valueOf(LightSource.values()[position].getEfficacy()));
      // After setText the cursor is at the start, so it is moved past the new value and the user
      // can edit from the end.
      EditTextUtils.moveCursorToEnd(efficacyEditText);
      return Unit.INSTANCE;
   }
}
