/*
 * Turns luminous flux into illuminance for two button forms on a FragmentLumenToLux screen, chosen
 * by the kind given at construction. Kind 0 divides a lumen value by an area read through the
 * fragment's surface-unit spinner, after IlluminanceCalculator.validateArea. Any other kind reads
 * lumens, an angle and a height with its length-unit spinner and hands them to
 * IlluminanceCalculator.computeIlluminance. On success the lux value goes into the branch's result
 * text and is revealed by its ResultsAnimator. A NessunParametroException or
 * ParametroNonValidoException instead shows a message, clears that text and hides it. It looks up
 * the same view ids as LumenFromLuxListener, and other exception types propagate out of onClick.
 */
package app.lighting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLumenToLux;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import app.lighting2.IlluminanceCalculator;
import app.ui.ResultsAnimator;
import app.util.NumberUtils;
import kotlin.jvm.internal.Intrinsics;
import app.text.EditTextUtils;

public final class LuxFromLumenListener
        implements View.OnClickListener
{
    /**
     * A value of 0 selects the area form; any other value runs the angle and height form.
     */
    public final int kind;
    /**
     * Supplies the view, unit conversions, dialogs and the two animators; the animators must be
     * initialised before the first click.
     */
    public final FragmentLumenToLux fragment;

    public LuxFromLumenListener(FragmentLumenToLux fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        switch (this.kind)
        {
            case 0:
            {
                FragmentLumenToLux fragment = this.fragment;
                // Hiding the keyboard comes first, so it closes even when the input turns out to
                // be missing or invalid.
                fragment.hideKeyboard();

                try
                {
                    View view = fragment.getView();
                    EditText lumenEditText = view == null ? null : view.findViewById(R.id.lumen_edittext);
                    // Throws NullPointerException if the fragment has no view yet or the layout
                    // lacks the field; neither catch below handles that.
                    Intrinsics.checkNotNullExpressionValue(lumenEditText, "lumen_edittext");
                    double lumenValue = EditTextUtils.getDouble(lumenEditText);

                    EditText areaEditText = view == null ? null : view.findViewById(R.id.area_edittext);
                    Intrinsics.checkNotNullExpressionValue(areaEditText, "area_edittext");
                    Spinner areaUnitSpinner = view == null ? null : view.findViewById(R.id.umisura_area_spinner);
                    Intrinsics.checkNotNullExpressionValue(areaUnitSpinner, "umisura_area_spinner");

                    // The typed area and the selected unit both go to getSurfaceValue, so the
                    // divisor follows the spinner's unit.
                    double areaValue = fragment.getSurfaceValue(areaEditText, areaUnitSpinner);
                    // Checked before dividing, so an area it rejects never reaches the division
                    // and no result is shown.
                    IlluminanceCalculator.validateArea(areaValue);
                    // Example: 1000 lumens over an area of 20 gives 50 lux, formatted with the
                    // limit 2 and followed by the lux unit string.
                    double lux = lumenValue / areaValue;
                    String resultText = String.format("%s %s", NumberUtils.formatWithMaxFraction(lux, 2), fragment.getString(R.string.unit_lux));

                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview)))
                            .setText(resultText);
                    ResultsAnimator resultsAnimator = fragment.animationRisultati;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.showWithScroll(view == null ? null : view.findViewById(R.id.scrollview));
                        // Every path of this case returns or throws, so control never falls into
                        // default.
                        return;
                    }
                    else
                    {
                        // Reached only while animationRisultati is null; the call throws
                        // UninitializedPropertyAccessException, and the throw null after it is
                        // never run.
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati");
                        throw null;
                    }
                }
                catch (NessunParametroException nParamException)
                {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
                    // The try's view variable is out of scope here, so it is fetched again. The
                    // old result is blanked so it cannot stay visible beside the alert.
                    View view = fragment.getView();
                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview))).setText(null);
                    ResultsAnimator resultsAnimator = fragment.animationRisultati;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.hideResults();
                        return;
                    }
                    else
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati");
                        throw null;
                    }
                }
                catch (ParametroNonValidoException paramException)
                {
                    // The caught exception itself goes to the fragment's error dialog, unlike the
                    // fixed alert used for missing input.
                    fragment.showErrorDialog(paramException);
                    View view = fragment.getView();
                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview)))
                            .setText(null);
                    ResultsAnimator resultsAnimator = fragment.animationRisultati;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.hideResults();
                        return;
                    }
                    else
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati");
                        throw null;
                    }
                }
            }
            default:
            {
                FragmentLumenToLux fragment = this.fragment;
                fragment.hideKeyboard();

                try
                {
                    View view = fragment.getView();
                    // The second form has its own lumen field, lumen_edittext_2, separate from the
                    // area form's.
                    EditText lumenEditText2 = view == null ? null : view.findViewById(R.id.lumen_edittext_2);
                    Intrinsics.checkNotNullExpressionValue(lumenEditText2, "lumen_edittext_2");
                    double lumenValue = EditTextUtils.getDouble(lumenEditText2);

                    EditText angleEditText = view == null ? null : view.findViewById(R.id.angolo_edittext);
                    Intrinsics.checkNotNullExpressionValue(angleEditText, "angolo_edittext");
                    double angleValue = EditTextUtils.getDouble(angleEditText);

                    EditText heightEditText = view == null ? null : view.findViewById(R.id.altezza_edittext);
                    Intrinsics.checkNotNullExpressionValue(heightEditText, "altezza_edittext");
                    Spinner heightUnitSpinner = view == null ? null : view.findViewById(R.id.umisura_altezza_spinner);
                    Intrinsics.checkNotNullExpressionValue(heightUnitSpinner, "umisura_altezza_spinner");

                    // Only the height passes through a unit spinner; lumens and angle are used as
                    // typed.
                    double heightValue = fragment.getLengthValue(heightEditText, heightUnitSpinner);
                    // Arguments go in the order lumens, angle, height; all are doubles, so a
                    // swapped order would still compile.
                    double lux = IlluminanceCalculator.computeIlluminance(lumenValue, angleValue, heightValue);
                    String resultText = String.format("%s %s", NumberUtils.formatWithMaxFraction(lux, 2), fragment.getString(R.string.unit_lux));

                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview_2)))
                            .setText(resultText);

                    // Results of this form go to risultato_textview_2 and animationRisultati2, so
                    // the first form's output stays as it was.
                    ResultsAnimator resultsAnimator = fragment.animationRisultati2;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.showWithScroll(view == null ? null : view.findViewById(R.id.scrollview));
                        return;
                    }
                    else
                    {
                        // Same guard as in the first form, for animationRisultati2.
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati2");
                        throw null;
                    }
                }
                catch (NessunParametroException nException)
                {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
                    // Same recovery as the first form, on the second result text and animator.
                    View view = fragment.getView();
                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview_2)))
                            .setText(null);
                    ResultsAnimator resultsAnimator = fragment.animationRisultati2;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.hideResults();
                        return;
                    }
                    else
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati2");
                        throw null;
                    }
                }
                catch (ParametroNonValidoException paramException)
                {
                    // The invalid-value case mirrors the first form, clearing only
                    // risultato_textview_2 before hiding it.
                    fragment.showErrorDialog(paramException);
                    View view = fragment.getView();
                    ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview_2)))
                            .setText(null);
                    ResultsAnimator resultsAnimator = fragment.animationRisultati2;
                    if (resultsAnimator != null)
                    {
                        resultsAnimator.hideResults();
                        return;
                    }
                    else
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati2");
                        throw null;
                    }
                }
            }
        }
    }
}
