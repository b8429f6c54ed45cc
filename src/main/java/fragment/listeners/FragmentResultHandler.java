/*
 * Receives fragment results returned to the total-flux screen, with the branch chosen by the type
 * fixed at construction. Type 0 takes the utilization-factor index under
 * "INDICE_FATTORE_UTILIZZAZIONE", stores it, recalculates and focuses the factor field. Any other
 * type takes the lux text under "LUX_SELEZIONATI", which the zones list sends: "-" clears the lux
 * field, and any other value is written in with the cursor moved to its end and the field focused.
 * The request key is only null-checked and never compared, so each instance must be registered for
 * its own key.
 */
package fragment.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentResultListener;

import app.text.EditTextUtils;
import kotlin.jvm.internal.Intrinsics;
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentFlussoTotale;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public final class FragmentResultHandler implements FragmentResultListener
{
   /**
    * Branch selector: 0 handles the utilization-factor result, and any other value handles the lux
    * result.
    */
   public final int type;
   public final FragmentFlussoTotale fragment;
   
   public FragmentResultHandler(final FragmentFlussoTotale fragment, final int type) {
      this.type = type;
      this.fragment = fragment;
   }
   
   @Override
   public final void onFragmentResult(final String requestKey, final Bundle bundle) {
      switch (this.type) {
         default: {
            final FragmentFlussoTotale fragment = this.fragment;
            Intrinsics.checkNotNullParameter(requestKey, "$noName_0");
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // A missing key gives null, which is not equal to "-", so the lux field is set to null
            // in the branch below.
            final String string = bundle.getString("LUX_SELEZIONATI");
            // "-" means no lux value: the field is cleared
            if (Intrinsics.areEqual(string, "-")) {
               final View clearRoot = fragment.getView();
               EditText clearEditText;
               if (clearRoot == null) {
                  clearEditText = null;
               }
               else {
                  clearEditText = clearRoot.findViewById(R.id.lux_edittext);
               }
               clearEditText.setText(null);
               break;
            }
            final View root = fragment.getView();
            EditText textEditText;
            if (root == null) {
               textEditText = null;
            }
            else {
               textEditText = root.findViewById(R.id.lux_edittext);
            }
            // Writing the text first matters, because moving the cursor afterwards places it after
            // the new value.
            textEditText.setText(string);
            EditText formatEditText;
            if (root == null) {
               formatEditText = null;
            }
            else {
               formatEditText = root.findViewById(R.id.lux_edittext);
            }
            Intrinsics.checkNotNullExpressionValue(formatEditText, "lux_edittext");
            // The cursor moves after setText, so it lands at the end of the new value.
            EditTextUtils.moveCursorToEnd(formatEditText);
            EditText focusEditText;
            if (root == null) {
               focusEditText = null;
            }
            else {
               focusEditText = root.findViewById(R.id.lux_edittext);
            }
            focusEditText.requestFocus();
            break;
         }
         case 0: {
            final FragmentFlussoTotale fragmentFlussoTotale = this.fragment;
            Intrinsics.checkNotNullParameter(requestKey, "$noName_0");
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The index is the list position the user tapped on the utilization-factor screen; a
            // missing key yields 0 from getInt.
            fragmentFlussoTotale.setSelectedIndex(bundle.getInt("INDICE_FATTORE_UTILIZZAZIONE"));
            fragmentFlussoTotale.calcolaFattoreUtilizzazione();
            final View factorRoot = fragmentFlussoTotale.getView();
            EditText factorEditText;
            if (factorRoot == null) {
               factorEditText = null;
            }
            else {
               factorEditText = factorRoot.findViewById(R.id.fattore_utilizzazione_editext);
            }
            // Focus moves to the factor field so the updated value can be seen or edited next.
            factorEditText.requestFocus();
         }
      }
   }
}
