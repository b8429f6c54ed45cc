/*
 * Turns illuminance into luminous flux for two button forms on a FragmentLuxToLumen screen, chosen
 * by the kind given at construction. Kind 0 multiplies an illuminance by an area read through the
 * fragment's surface-unit spinner. Any other kind reads illuminance, an angle and a height with
 * its length-unit spinner and passes them to IlluminanceCalculator.computeFlux. Both branches hide
 * the keyboard first and then write a lumen result that the branch's ResultsAnimator reveals. On a
 * NessunParametroException or ParametroNonValidoException they show a message, blank the result
 * text and hide it instead. Exceptions of any other type propagate out of onClick.
 */
package app.lighting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxToLumen;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import app.lighting2.IlluminanceCalculator;
import app.ui.ResultsAnimator;
import app.util.NumberUtils;
import kotlin.jvm.internal.Intrinsics;
import app.text.EditTextUtils;

public final class LumenFromLuxListener
        implements View.OnClickListener
{
    /**
     * A value of 0 selects the area form; every other value runs the angle and height form.
     */
    public final int kind;
    public final FragmentLuxToLumen fragment;

    public LumenFromLuxListener(FragmentLuxToLumen fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            case 0:
            {
                FragmentLuxToLumen fragment = this.fragment;
                // Hiding the keyboard comes before the try, so it closes even when the input turns
                // out to be missing or invalid.
                fragment.hideKeyboard();

                try
                {
                    View view = fragment.getView();
                    EditText luxEditText = view == null ? null : view.findViewById(R.id.lumen_edittext);
                    // Throws NullPointerException if the fragment has no view yet or the layout
                    // lacks the field; this is not one of the caught exceptions.
                    Intrinsics.checkNotNullExpressionValue(luxEditText, "lumen_edittext");
                    double lux = EditTextUtils.getDouble(luxEditText);

                    EditText areaEditText = view == null ? null : view.findViewById(R.id.area_edittext);
                    Intrinsics.checkNotNullExpressionValue(areaEditText, "area_edittext");
                    Spinner areaSpinner = view == null ? null : view.findViewById(R.id.umisura_area_spinner);
                    Intrinsics.checkNotNullExpressionValue(areaSpinner, "umisura_area_spinner");
                    // The area depends on both the typed number and the spinner's selected unit,
                    // since both go to getSurfaceValue.
                    double area = fragment.getSurfaceValue(areaEditText, areaSpinner);

                    // Runs before the multiplication, so an area it rejects never yields a lumen
                    // value.
                    IlluminanceCalculator.validateArea(area);
                    // Example: 500 lux over an area of 20 gives 10000, shown with the limit 2 and
                    // followed by the lumen unit string.
                    double lumen = lux * area;
                    String resultText = String.format("%s %s", NumberUtils.formatWithMaxFraction(lumen, 2), fragment.getString(R.string.unit_lumen));

                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview)))
                            .setText(resultText);

                    ResultsAnimator resultsAnimator = fragment.resultAnimator;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.showWithScroll(view == null ? null : view.findViewById(R.id.scrollview));
                        // Each path returns or throws, so this case never falls through into
                        // default.
                        return;
                    }
                    // Reached only while resultAnimator is null; the call throws
                    // UninitializedPropertyAccessException, so the throw null is never run. The
                    // message names animationRisultati1 even though the field is resultAnimator.
                    Intrinsics.throwUninitializedPropertyAccessException("animationRisultati1");
                    throw null;
                }
                catch (NessunParametroException nParamException)
                {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
                    // The try's view variable is out of scope here, so the view is looked up again
                    // to blank the stale result before hiding it.
                    View view = fragment.getView();
                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview)))
                            .setText(null);
                    ResultsAnimator resultsAnimator = fragment.resultAnimator;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.hideResults();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("animationRisultati1");
                    throw null;
                }
                catch (ParametroNonValidoException paramException)
                {
                    // The exception itself goes to the fragment's dialog, unlike the fixed alert
                    // text used for missing input.
                    fragment.showErrorDialog(paramException);
                    View view = fragment.getView();
                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview)))
                            .setText(null);
                    ResultsAnimator resultsAnimator = fragment.resultAnimator;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.hideResults();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("animationRisultati1");
                    throw null;
                }
            }
            default:
            {
                FragmentLuxToLumen fragment = this.fragment;

                fragment.hideKeyboard();

                try
                {
                    View view = fragment.getView();
                    // This form has its own illuminance field, lumen_edittext_2, so the two forms
                    // read separate inputs.
                    EditText luxEditText = view == null ? null : view.findViewById(R.id.lumen_edittext_2);
                    Intrinsics.checkNotNullExpressionValue(luxEditText, "lumen_edittext_2");
                    double lux = EditTextUtils.getDouble(luxEditText);

                    EditText angleEditText = view == null ? null : view.findViewById(R.id.angolo_edittext);
                    Intrinsics.checkNotNullExpressionValue(angleEditText, "angolo_edittext");
                    double angle = EditTextUtils.getDouble(angleEditText);

                    EditText heightEditText = view == null ? null : view.findViewById(R.id.altezza_edittext);
                    Intrinsics.checkNotNullExpressionValue(heightEditText, "altezza_edittext");
                    Spinner heightSpinner = view == null ? null : view.findViewById(R.id.umisura_altezza_spinner);
                    Intrinsics.checkNotNullExpressionValue(heightSpinner, "umisura_altezza_spinner");
                    // Only the height goes through a unit spinner; lux and angle are read as
                    // plain numbers.
                    double height = fragment.getLengthValue(heightEditText, heightSpinner);

                    // Arguments go in the order illuminance, angle, height; all are doubles, so a
                    // swapped order would still compile.
                    double lumen = IlluminanceCalculator.computeFlux(lux, angle, height);
                    String resultText = String.format("%s %s", NumberUtils.formatWithMaxFraction(lumen, 2), fragment.getString(R.string.unit_lumen));

                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview_2)))
                            .setText(resultText);

                    // The second form reports through secondResultAnimator and
                    // risultato_textview_2, leaving the first form's result untouched.
                    ResultsAnimator resultsAnimator = fragment.secondResultAnimator;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.showWithScroll(view == null ? null : view.findViewById(R.id.scrollview));
                        return;
                    }
                    // Same guard as in the first form, here for secondResultAnimator.
                    Intrinsics.throwUninitializedPropertyAccessException("animationRisultati2");
                    throw null;
                }
                catch (NessunParametroException nParamException)
                {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
                    // Blanks only the second form's result, using a freshly fetched view.
                    View view = fragment.getView();
                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview_2)))
                            .setText(null);
                    ResultsAnimator resultsAnimator = fragment.secondResultAnimator;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.hideResults();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("animationRisultati2");
                    throw null;
                }
                catch (ParametroNonValidoException paramException)
                {
                    fragment.showErrorDialog(paramException);
                    // Same recovery as the first form's invalid-value case, applied to
                    // risultato_textview_2 and the second animator.
                    View view = fragment.getView();
                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview_2)))
                            .setText(null);
                    ResultsAnimator resultsAnimator = fragment.secondResultAnimator;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.hideResults();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("animationRisultati2");
                    throw null;
                }
            }
        }
    }
}
