/*
 * Handles the buttons on the total-flux screen, with one class serving three actions chosen by the
 * type given at construction. Type 0 opens the indoor-areas list, and type 1 reads the room index
 * and the ceiling and wall choices, then opens the utilization-factor screen. Any other type
 * computes the required luminous flux from the screen's fields and shows it with an animation.
 * Inputs that are missing or invalid produce an alert and hide the results. Every throwable,
 * checked ones included, is rethrown unwrapped through rethrowUnchecked.
 */
package fragment.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import kotlin.Pair;
import app.lighting2.LightingConstants;
import app.catalog.SheetCatalog;
import app.scheda.SchedaElement;
import app.text.EditTextUtils;
import app.ui.ResultsAnimator;
import app.util.FragmentSwitcher;
import kotlin.jvm.internal.Intrinsics;
import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentFattoreUtilizzazione;
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentFlussoTotale;
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentAreeIlluminazioneInterni;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.Arrays;

public final class FragmentClickListener implements View.OnClickListener
{
   /**
    * Branch selector for onClick: 0 opens the areas list, 1 opens the utilization-factor screen,
    * and every other value runs the flux calculation.
    */
   public final int type;
   /**
    * Screen whose views are read on each click and whose navigator and dialogs are reused.
    */
   public final FragmentFlussoTotale fragment;
   
   public FragmentClickListener(final FragmentFlussoTotale fragment, final int type) {
      this.type = type;
      this.fragment = fragment;
   }
   
   @Override
   public final void onClick(final View view) {
      // A single try covers every branch, so any throwable from them reaches the catch at the
      // bottom.
      try {
         switch (this.type) {
            default: {
               final FragmentFlussoTotale fragment = this.fragment;
               Intrinsics.checkNotNullParameter(fragment, "this$0");
               // When getShouldHideFavorite is true, the calculation is skipped and the billing
               // activity opens instead.
               if (fragment.getShouldHideFavorite()) {
                  fragment.openBillingActivity();
               }
               else {
                  // Results are hidden before parsing, so a failed input never leaves an earlier
                  // result on screen.
                  fragment.hideResults();
                  try {
                     final View luxRoot = fragment.getView();
                     final EditText luxEditText = (EditText)((luxRoot == null) ? null : luxRoot.findViewById(R.id.lux_edittext));
                     Intrinsics.checkNotNullExpressionValue(luxEditText, "lux_edittext");
                     // A parsing failure here or in any later field jumps to one of the two catch
                     // blocks below, and nothing after that point runs.
                     final double lux = EditTextUtils.getDouble(luxEditText);
                     final View lengthRoot = fragment.getView();
                     final EditText lengthEditText = (EditText)((lengthRoot == null) ? null : lengthRoot.findViewById(R.id.lunghezza_edittext));
                     Intrinsics.checkNotNullExpressionValue(lengthEditText, "lunghezza_edittext");
                     final View lengthUnitRoot = fragment.getView();
                     final Spinner lengthUnitSpinner = (Spinner)((lengthUnitRoot == null) ? null : lengthUnitRoot.findViewById(R.id.umisura_lunghezza_spinner));
                     Intrinsics.checkNotNullExpressionValue(lengthUnitSpinner, "umisura_lunghezza_spinner");
                     final double lengthValue = fragment.getLengthValue(lengthEditText, lengthUnitSpinner);
                     final View widthRoot = fragment.getView();
                     final EditText widthEditText = (EditText)((widthRoot == null) ? null : widthRoot.findViewById(R.id.larghezza_edittext));
                     Intrinsics.checkNotNullExpressionValue(widthEditText, "larghezza_edittext");
                     final View widthUnitRoot = fragment.getView();
                     final Spinner widthUnitSpinner = (Spinner)((widthUnitRoot == null) ? null : widthUnitRoot.findViewById(R.id.umisura_larghezza_spinner));
                     Intrinsics.checkNotNullExpressionValue(widthUnitSpinner, "umisura_larghezza_spinner");
                     // Area is the product of the length and width values, each read by
                     // getLengthValue together with its own unit spinner.
                     final double area = lengthValue * fragment.getLengthValue(widthEditText, widthUnitSpinner);
                     final View factorRoot = fragment.getView();
                     final EditText factorEditText = (EditText)((factorRoot == null) ? null : factorRoot.findViewById(R.id.fattore_utilizzazione_editext));
                     Intrinsics.checkNotNullExpressionValue(factorEditText, "fattore_utilizzazione_editext");
                     final double utilizationFactor = EditTextUtils.getDouble(factorEditText);
                     // The maintenance factor is picked by the selected position of
                     // manutenzione_spinner, so that spinner's entries must line up with this
                     // array's indices.
                     final float[] maintenanceFactors = LightingConstants.maintenanceFactors;
                     final View maintenanceRoot = fragment.getView();
                     // Lumens = lux × area / (utilization factor × maintenance factor), truncated
                     // toward zero by the int cast. Example: 300 lux over a 5 × 4 room (area 20)
                     // with factor 0.5 and a selected maintenance factor of 0.8 gives 6000 / 0.4 =
                     // 15000. A zero denominator yields infinity, which the cast turns into
                     // Integer.MAX_VALUE.
                     final int lumen = (int)(lux * area / (utilizationFactor * maintenanceFactors[((Spinner)((maintenanceRoot == null) ? null : maintenanceRoot.findViewById(R.id.manutenzione_spinner))).getSelectedItemPosition()]));
                     final View resultRoot = fragment.getView();
                     final TextView textView = (TextView)((resultRoot == null) ? null : resultRoot.findViewById(R.id.risultato_textview));
                     // Produces text such as "15000 " followed by the localized lumen unit string.
                     final String string = String.format("%d %s", Arrays.copyOf(new Object[] { lumen, fragment.getString(R.string.unit_lumen) }, 2));
                     Intrinsics.checkNotNullExpressionValue(string, "java.lang.String.format(format, *args)");
                     textView.setText(string);
                     final ResultsAnimator resultDisplay = fragment.resultDisplay;
                     // An unset resultDisplay throws the uninitialized-property error under the
                     // name "animationRisultati".
                     if (resultDisplay == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati");
                        throw null;
                     }
                     final View scrollRoot = fragment.getView();
                     // The result is shown together with the screen's scroll view, passed in so
                     // the display can scroll to it.
                     resultDisplay.showWithScroll((ScrollView)((scrollRoot == null) ? null : scrollRoot.findViewById(R.id.scrollview)));
                  }
                  catch (NessunParametroException ex) {
                     fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
                     final ResultsAnimator resultDisplay2 = fragment.resultDisplay;
                     if (resultDisplay2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati");
                        throw null;
                     }
                     resultDisplay2.hideResults();
                  }
                  catch (ParametroNonValidoException ex) {
                     fragment.showErrorDialog(ex);
                     final ResultsAnimator resultDisplay3 = fragment.resultDisplay;
                     if (resultDisplay3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati");
                        throw null;
                     }
                     resultDisplay3.hideResults();
                  }
               }
               return;
            }
            // Opens the utilization-factor screen, seeded with the room index and the selected
            // positions of the ceiling and wall spinners.
            case 1: {
               final FragmentFlussoTotale fragment = this.fragment;
               try {
                  final View root = fragment.getView();
                  final EditText indexEditText = (root == null) ? null : root.findViewById(R.id.indiceLocaleEditText);
                  Intrinsics.checkNotNullExpressionValue(indexEditText, "indiceLocaleEditText");
                  final double roomIndex = EditTextUtils.getDouble(indexEditText);
                  final FragmentSwitcher activityNavigator = fragment.getActivityNavigator();
                  final FragmentFattoreUtilizzazione.Companion companion = FragmentFattoreUtilizzazione.Companion;
                  // Only the spinner positions are passed, so the factor screen must use the same
                  // ordering for these choices.
                  final int ceilingPosition = ((Spinner)((root == null) ? null : root.findViewById(R.id.soffitto_spinner))).getSelectedItemPosition();
                  activityNavigator.commitFragment(companion.newInstance(roomIndex, ceilingPosition, ((Spinner)((root == null) ? null : root.findViewById(R.id.pareti_spinner))).getSelectedItemPosition()), true, true);
               }
               catch (NessunParametroException ex) {
                  fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
               }
               return;
            }
            // Opens the areas list with its catalog entry under "BUNDLE_KEY_ELEMENT", and with
            // "RETURN_RESULT" set to true so that a chosen lux value comes back to this screen.
            case 0: {
               final FragmentFlussoTotale fragment = this.fragment;
               final FragmentSwitcher activityNavigator = fragment.getActivityNavigator();
               final Fragment areasFragment = new FragmentAreeIlluminazioneInterni();
               final SchedaElement element = new SheetCatalog().findElementByType(FragmentAreeIlluminazioneInterni.class);
               areasFragment.setArguments(BundleKt.bundleOf(new Pair[] { new Pair("BUNDLE_KEY_ELEMENT", element), new Pair("RETURN_RESULT", Boolean.TRUE) }));
               activityNavigator.commitFragment(areasFragment, true, true);
               return;
            }
         }
      }
      catch (Throwable cause) {
         // Lets the throwable leave onClick unchanged, even though onClick declares no checked
         // exceptions.
         throw rethrowUnchecked(cause);
      }
   }
   
   // Rethrows any throwable unchanged, checked ones included, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
      // Generic erasure removes the cast to T at runtime, so the original object is thrown as is,
      // and the compiler accepts it without a throws clause on callers.
      throw (T) thrown;
   }
}
