/*
 * Handles the two buttons of the lamp power-factor correction screen, chosen by type. Type 0 reads
 * five fields, checks each against a range, computes the reactive power and the capacitance, and
 * writes both into the result text. An empty or out-of-range field hides the results and shows a
 * dialog instead. Any other type opens the correction tables as a new fragment.
 */
package fragment.listeners;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.catalog.SheetCatalog;
import app.lighting2.RangeValidator;
import app.text.EditTextUtils;
import app.util.NumberUtils;
import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRifasamentoLampade;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTabelleRifasamento;
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * Buttons of FragmentRifasamentoLampade: type 0 computes the reactive power and the capacitor that
 * raise the lamp's power factor from cosPhi to the desired one, type 1 opens the correction tables.
 */
public final class ButtonClickListener implements View.OnClickListener
{
   /**
    * 0 is the calculate button; every other value goes to the default branch.
    */
   public final int type;
   public final FragmentRifasamentoLampade fragment;

   public ButtonClickListener(final FragmentRifasamentoLampade fragment, final int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(final View view) {
      switch (this.type) {
         case 0: {
            // The keyboard is hidden first, so it does not cover the result or the dialog.
            fragment.hideKeyboard();
            final View root = fragment.requireView();
            try {
               // The fields are read in order, and the first one that throws ends the try. Only
               // one message is shown, for the first empty or bad field.
               final double tensione = RangeValidator.checkRange(EditTextUtils.getDouble(root.findViewById(R.id.tensione_edittext)), 1, 450, R.string.tensione_non_valida);
               final double frequenza = RangeValidator.checkRange(EditTextUtils.getDouble(root.findViewById(R.id.frequenzaEditText)), 0.1, 400, R.string.frequenza_non_valida);
               // The upper bound is Integer.MAX_VALUE widened to a double.
               final double potenza = RangeValidator.checkRange(EditTextUtils.getDouble(root.findViewById(R.id.potenza_edittext)), 1, Integer.MAX_VALUE, R.string.potenza_non_valida);
               // The 0.01 lower bound keeps acos below π/2, where tan grows without limit. A
               // desired value lower than cosPhi gives a negative reactive power and capacitance.
               final double cosPhi = RangeValidator.checkRange(EditTextUtils.getDouble(root.findViewById(R.id.cosPhiEditText)), 0.01, 1, R.string.cosphi_non_valido);
               final double cosPhiDesiderato = RangeValidator.checkRange(EditTextUtils.getDouble(root.findViewById(R.id.cosPhiDesideratoEditText)), 0.01, 1, R.string.cosphi_non_valido);
               // Q = P(tan φ1 − tan φ2): 100 W from 0.5 to 1 gives about 173.21 var.
               final double potenzaReattiva = potenza * (Math.tan(Math.acos(cosPhi)) - Math.tan(Math.acos(cosPhiDesiderato)));
               // C = Q / (V² · 2πf), in µF: 173.21 var at 230 V, 50 Hz gives about 10.4 µF.
               final double microfarad = potenzaReattiva / (Math.pow(tensione, 2) * (frequenza * 2 * Math.PI)) * 1000000;
               ((TextView)root.findViewById(R.id.risultato_textview)).setText(String.format("%s %s\n\n%s %s",
                       NumberUtils.formatWithMaxFraction(potenzaReattiva, 2),
                       fragment.getString(R.string.unit_volt_ampere_reactive),
                       NumberUtils.formatWithMaxFraction(microfarad, 1),
                       fragment.getString(R.string.unit_microfarad)));
               // Reached only when every field passed, after the new text is set.
               fragment.resultsHolder.showWithScroll((ScrollView)root.findViewById(R.id.scrollview));
            }
            catch (NessunParametroException ex) {
               fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
               // An earlier result would no longer match the fields, so it is hidden as well.
               fragment.resultsHolder.hideResults();
            }
            catch (ParametroNonValidoException ex) {
               // The exception carries the message resource, or the value and label, that the
               // dialog shows.
               fragment.showErrorDialog(ex);
               fragment.resultsHolder.hideResults();
            }
            return;
         }
         default: {
            // Looks up the catalog element for the tables class and builds its fragment through
            // the shared factory.
            final Fragment tables = GeneralFragmentCalcolo.Companion.createFragment(new SheetCatalog().findElementByType(FragmentTabelleRifasamento.class));
            fragment.getActivityNavigator().commitFragment(tables, true, true);
         }
      }
   }
}
