/*
 * Converts between lux and footcandles when one of two buttons on a FragmentLuxFootcandela screen
 * is clicked. The kind given at construction picks the direction. onClick hides the keyboard,
 * reads one number from the fragment's view and scales it by the 0.09290304 factor. It writes the
 * formatted result into that direction's result text and reveals it with the fragment's matching
 * ResultsAnimator. Missing input shows an alert and hides the results instead, and both animators
 * must be set on the fragment before any click.
 */
package app.lighting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxFootcandela;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import app.ui.ResultsAnimator;
import app.util.NumberUtils;
import kotlin.jvm.internal.Intrinsics;
import app.text.EditTextUtils;

public final class FootcandleConversionListener
        implements View.OnClickListener
{
    /**
     * A value of 0 selects lux to footcandles; every other value, not only 1, takes the
     * footcandles to lux branch.
     */
    public final int kind;
    public final FragmentLuxFootcandela fragment;

    public FootcandleConversionListener(FragmentLuxFootcandela fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            switch (this.kind)
            {
                case 0:
                {
                    FragmentLuxFootcandela fragment = this.fragment;

                    fragment.hideKeyboard();

                    try
                    {
                        View view = fragment.getView();
                        EditText editText = view == null ? null : view.findViewById(R.id.lux_edittext);
                        // Throws NullPointerException when the fragment has no view or the layout
                        // lacks the field, before any value is read.
                        Intrinsics.checkNotNullExpressionValue(editText, "lux_edittext");

                        // A NessunParametroException raised here or later in the try lands in the
                        // catch below, which hides the results instead of computing them.
                        double lux = EditTextUtils.getDouble(editText);
                        // 1 ft² = 0.09290304 m²
                        double footcandles = lux * 0.09290304d;
                        // Example: 100 lux gives 9.290304, formatted with the limit 3 and followed
                        // by the footcandle unit string.
                        String resultText = String.format("%s %s", NumberUtils.formatWithMaxFraction(footcandles, 3), fragment.getString(R.string.unit_footcandela));

                        ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview_1)))
                                .setText(resultText);

                        ResultsAnimator resultsAnimator = fragment.resultAnimation1;
                        if (resultsAnimator != null)
                        {
                            resultsAnimator.showWithScroll(view == null ? null : view.findViewById(R.id.scrollview));
                            // Each path of this case returns or throws, so control never falls
                            // through into default.
                            return;
                        }
                        // Reached only while resultAnimation1 is still null; the call throws
                        // UninitializedPropertyAccessException, so the throw null after it is
                        // never executed.
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati1");
                        throw null;
                    }
                    catch (NessunParametroException nParamException)
                    {
                        // The previous result text is not cleared here; only the animator hides
                        // it.
                        fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
                        ResultsAnimator resultsAnimator = fragment.resultAnimation1;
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
                    FragmentLuxFootcandela fragment = this.fragment;

                    fragment.hideKeyboard();

                    try
                    {
                        View view = fragment.getView();
                        EditText footcandleEditText = view == null ? null : view.findViewById(R.id.footcandle_editext);
                        Intrinsics.checkNotNullExpressionValue(footcandleEditText, "footcandle_editext");

                        double footcandleValue = EditTextUtils.getDouble(footcandleEditText);
                        // Dividing by the same factor inverts the first case: 10 footcandles gives
                        // about 107.639 lux.
                        double lux = footcandleValue / 0.09290304d;
                        String resultText = String.format("%s %s", NumberUtils.formatWithMaxFraction(lux, 3), fragment.getString(R.string.unit_lux));
                        ((TextView) (view == null ? null : view.findViewById(R.id.risultato_textview_2)))
                                .setText(resultText);

                        ResultsAnimator resultsAnimator = fragment.resultAnimation2;
                        if (resultsAnimator != null)
                        {
                            resultsAnimator.showWithScroll(view == null ? null : view.findViewById(R.id.scrollview));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("animationRisultati2");
                        throw null;
                    }
                    catch (NessunParametroException nException)
                    {
                        fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri);
                        ResultsAnimator resultsAnimator = fragment.resultAnimation2;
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
        catch (Throwable throwable)
        {
            // Passes checked exceptions not handled above on to the caller unchanged
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable without wrapping it. The unchecked cast to T lets a checked exception
     * pass without a throws clause. The RuntimeException return type lets callers write throw
     * sneakyThrow(...), so the statement visibly ends the path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
