/*
 * Routes taps from many calculator, converter and settings screens through one
 * View.OnClickListener. The constructor that runs fixes an integer kind and stores the screen
 * object, and onClick switches on kind, casts that object back and runs the matching action. Most
 * calculation branches follow one pattern: hide the keyboard, then read and check inputs from the
 * screen's view. They then compute, write a formatted string into a TextView and reveal the
 * results area; on NessunParametroException or ParametroNonValidoException they show a message and
 * hide the results instead. Other branches count logo taps, open dialogs, reset meter bounds or
 * start a list search.
 */
package app.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import app.market.RgbColor
import app.text.EditTextUtils
import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.Bratatix.androidutilsx.ui.TopAboutView
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityProKey
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentCandelaToLumen
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentCandelaToLux
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentConfrontoPotenza
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentExposureConverterBase
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentIlluminanceConverter
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLumenToCandela
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLumenToWatt
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuminanceConverter
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxToCandela
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxToWatt
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbCmyk
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentWattToLumen
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentWattToLux
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentAlimentatoreStrisciaLed
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCalcoloEfficaciaLuminosa
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCodiceTubiFluorescenti
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentIlluminamentoPavimento
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentLuxmetro
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentPotenzaSpecifica
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentQuantitaCorpiIlluminanti
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRischioFotobiologico
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentRisparmioLampade
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentZoneIlluminazioneInterni
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentListaCalcoli
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.util.Locale
import kotlin.math.pow
import app.lighting2.AreaConverter
import app.lighting2.CmykColor
import app.lighting2.IlluminanceCalculator
import app.lighting2.AreaUnits
import app.lighting2.LampCatalog
import app.lighting2.RangeValidator
import app.lighting2.SavingsCalculator
import app.listeners.SaveCustomZoneListener
import app.market.MarketLauncher
import app.listeners2.AppRatingCallback
import scheda.LanguageCheckListener
import app.scheda.LinguaSelection
import app.lighting.LightingTables
import app.util.NumberUtils.formatSignificantDigits
import app.util.formatWithColon
import app.util.NumberUtils.formatWithMaxFraction
import app.util.setBackgroundRes

// Click listener shared by many screens; kind selects which action runs on target.
class CalculatorClickListener : View.OnClickListener {
    /**
     * Set by whichever constructor ran, from 0 to 26, and never changed afterwards. onClick uses
     * it both to pick a branch and to know which concrete type target holds.
     */
    val kind: Int
    /**
     * Stored as Any, so each branch of onClick casts it back to the type its constructor accepted.
     * The kind value and the target type must stay paired, or the cast throws ClassCastException
     * when the view is clicked.
     */
    val target: Any

    /**
     * Every constructor has the same shape: one parameter type and one kind value. Supporting a
     * new screen needs a new constructor with an unused kind and a matching branch in onClick.
     */
    constructor(target: TopAboutView) {
        kind = 0
        this.target = target
    }

    constructor(target: LinguaSelection) {
        kind = 1
        this.target = target
    }

    constructor(target: ActivityProKey) {
        kind = 2
        this.target = target
    }

    constructor(target: FragmentCandelaToLumen) {
        kind = 3
        this.target = target
    }

    constructor(target: FragmentCandelaToLux) {
        kind = 4
        this.target = target
    }

    constructor(target: FragmentConfrontoPotenza) {
        kind = 5
        this.target = target
    }

    constructor(target: FragmentExposureConverterBase) {
        kind = 6
        this.target = target
    }

    constructor(target: FragmentIlluminanceConverter) {
        kind = 7
        this.target = target
    }

    constructor(target: FragmentLumenToCandela) {
        kind = 8
        this.target = target
    }

    constructor(target: FragmentLumenToWatt) {
        kind = 9
        this.target = target
    }

    constructor(target: FragmentLuminanceConverter) {
        kind = 10
        this.target = target
    }

    constructor(target: FragmentLuxToCandela) {
        kind = 11
        this.target = target
    }

    constructor(target: FragmentLuxToWatt) {
        kind = 12
        this.target = target
    }

    constructor(target: FragmentRgbCmyk) {
        kind = 13
        this.target = target
    }

    constructor(target: FragmentWattToLumen) {
        kind = 14
        this.target = target
    }

    constructor(target: FragmentWattToLux) {
        kind = 15
        this.target = target
    }

    constructor(target: FragmentAlimentatoreStrisciaLed) {
        kind = 16
        this.target = target
    }

    constructor(target: FragmentCalcoloEfficaciaLuminosa) {
        kind = 17
        this.target = target
    }

    constructor(target: FragmentCodiceTubiFluorescenti) {
        kind = 18
        this.target = target
    }

    constructor(target: FragmentIlluminamentoPavimento) {
        kind = 19
        this.target = target
    }

    constructor(target: FragmentLuxmetro) {
        kind = 20
        this.target = target
    }

    constructor(target: FragmentPotenzaSpecifica) {
        kind = 21
        this.target = target
    }

    constructor(target: FragmentQuantitaCorpiIlluminanti) {
        kind = 22
        this.target = target
    }

    constructor(target: FragmentRischioFotobiologico) {
        kind = 23
        this.target = target
    }

    constructor(target: FragmentRisparmioLampade) {
        kind = 24
        this.target = target
    }

    constructor(target: FragmentZoneIlluminazioneInterni) {
        kind = 25
        this.target = target
    }

    /**
     * Kind 26 has no labelled branch in onClick, so the else branch handles it by calling
     * startSearch. Because kind is only assigned in these constructors, that else branch is
     * reached only through this one.
     */
    constructor(target: FragmentListaCalcoli) {
        kind = 26
        this.target = target
    }

    /**
     * Dispatches on kind and returns at the end of every branch. Each branch catches only the
     * exceptions it lists. Other exceptions leave onClick, such as the IllegalArgumentException
     * thrown for an unhandled spinner position in several branches.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val aboutView = target as TopAboutView
                // Taps are counted in the TopAboutView's own touchCount, so the count lives on the
                // view and persists from one click to the next.
                val touches = aboutView.touchCount + 1
                aboutView.touchCount = touches
                
                // Only the exact seventh tap fires. The counter is reset to 0 before the callback
                // runs, so taps 1 to 6 only count, tap 7 triggers, and tap 14 triggers again. With
                // no listener set, the count still resets.
                if (touches == 7) {
                    aboutView.touchCount = 0
                    val onLogo7TimesListener = aboutView.on7thTouchLogoListener
                    if (onLogo7TimesListener != null) onLogo7TimesListener.run()
                }
                return
            }

            1 -> {
                val selection = target as LinguaSelection
                // Builds a multi-choice dialog over the selection's language names and checked
                // flags. Each toggle goes to a LanguageCheckListener bound to the same
                // LinguaSelection. The OK button has a null listener, so pressing it only closes
                // the dialog.
                val alertDialog = android.app.AlertDialog.Builder(selection.context).setTitle("Seleziona lingue").setMultiChoiceItems(
                    selection.languageNames, selection.checked, LanguageCheckListener(selection)
                ).setPositiveButton(android.R.string.ok, null).create()
                alertDialog.show()
                return
            }

            2 -> {
                val activity = target as ActivityProKey
                // Opens a store page through AppRatingCallback, passing a package name taken from
                // one of the activity's string resources.
                AppRatingCallback(activity).openStorePage(if ("huawei" == "huawei") activity.getString(R.string.pkg_lck_h) else activity.getString(R.string.pkg_lck))
                return
            }

            3 -> {
                val fragment = target as FragmentCandelaToLumen
                // The keyboard is hidden before parsing, so the result or the error shown below
                // is not covered by it.
                fragment.hideKeyboard()
                try {
                    // The number typed into lumen_edittext is used here as the luminous intensity
                    // in candela, whatever the field's id says.
                    val candela = EditTextUtils.getDouble(
                        fragment.requireView().findViewById(R.id.lumen_edittext)
                    )
                    // Turns the beam angle from angolo_edittext into the solid angle of the cone.
                    // Lumens then follow as intensity times solid angle, shown with at most two
                    // fraction digits.
                    val solidAngle = IlluminanceCalculator.coneSolidAngle(
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.angolo_edittext))
                    )
                    val strLumen = String.format(
                        "%s %s",
                        formatWithMaxFraction(solidAngle * candela, 2),
                        fragment.getString(R.string.unit_lumen)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strLumen)
                    fragment.animationRisultati.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    // A missing input gives the generic enter-all-parameters alert. An
                    // out-of-range input goes to showErrorDialog with the exception itself. Either
                    // way the results area is hidden, so an earlier result does not stay on screen
                    // beside the message.
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.animationRisultati.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.animationRisultati.hideResults()
                }
                return
            }

            4 -> {
                val fragment = target as FragmentCandelaToLux
                fragment.hideKeyboard()
                try {
                    val candela =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.input_edittext))
                    // The distance is read through the fragment together with its unit spinner,
                    // not straight from the EditText text.
                    val distance = fragment.getLengthValue(
                        fragment.requireView().findViewById<EditText>(R.id.distanza_edittext),
                        fragment.requireView().findViewById(R.id.umisura_distanza_spinner) as Spinner
                    )
                    // Rejects distances below 0.1 before the division, keeping the squared
                    // distance away from zero. The upper bound is Int.MAX_VALUE widened to a
                    // double.
                    RangeValidator.checkRange(distance, 0.1, Int.MAX_VALUE.toDouble(), R.string.distanza_non_valida)
                    // Inverse-square law: lux = candela / distance². For 100 cd at a distance of 2
                    // this gives 100 / 4 = 25 lx, shown with at most two fraction digits.
                    val strLux = String.format(
                        "%s %s",
                        formatWithMaxFraction(candela / Math.pow(distance, 2.0), 2),
                        fragment.getString(R.string.unit_lux)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strLux)
                    fragment.animationRisultati.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.animationRisultati.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.animationRisultati.hideResults()
                }
                return
            }

            5 -> {
                val fragment = target as FragmentConfrontoPotenza
                fragment.hideKeyboard()
                try {
                    val watt =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.watt_edittext))
                    val efficacy = EditTextUtils.getDouble(
                        fragment.requireView().findViewById(R.id.eff_luminosa_edittext)
                    )
                    val otherEfficacy = EditTextUtils.getDouble(
                        fragment.requireView().findViewById(R.id.eff_luminosa_edittext_2)
                    )
                    // Both efficacies go through validateEfficacy before the formula runs, and the
                    // second one is the divisor there.
                    IlluminanceCalculator.validateEfficacy(efficacy)
                    IlluminanceCalculator.validateEfficacy(otherEfficacy)
                    // Gives the power that yields the same flux at the other efficacy: watt ×
                    // efficacy / otherEfficacy. For 60 W at 15 lm/W compared with 100 lm/W, 60 ×
                    // 15 = 900 lm, and 900 / 100 = 9 W.
                    val strWatts = String.format(
                        "%s %s",
                        formatWithMaxFraction(
                            (watt * efficacy) / otherEfficacy, 2
                        ),
                        fragment.getString(R.string.unit_watt)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strWatts)
                    fragment.animationRisultati.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.animationRisultati.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.animationRisultati.hideResults()
                }
                return
            }

            6 -> {
                val fragment = target as FragmentExposureConverterBase
                fragment.hideKeyboard()
                // When shouldHideFavorite is true, the click opens the billing activity and no
                // conversion runs. The same gate appears in kinds 7, 10, 19 and 21.
                if (fragment.shouldHideFavorite) {
                    fragment.openBillingActivity()
                } else {
                    try {
                        // The conversion and its display come from the fragment's computeResult
                        // and showResult. On failure this branch calls clearResult rather than
                        // hiding a results animation.
                        val result = fragment.computeResult()
                        fragment.showResult(result)
                    } catch (e: NessunParametroException) {
                        fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                        fragment.clearResult()
                    } catch (e: ParametroNonValidoException) {
                        fragment.showErrorDialog(e)
                        fragment.clearResult()
                    }
                }
                return
            }

            7 -> {
                val fragment = target as FragmentIlluminanceConverter
                fragment.hideKeyboard()
                if (fragment.shouldHideFavorite) {
                    fragment.openBillingActivity()
                } else {
                    try {
                        // A new AreaUnits object is made on every click, so no value from an
                        // earlier conversion carries over into this one.
                        val converter = AreaUnits()
                        val inputValue =
                            EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.input_edittext))
                        val spinner = fragment.requireView().findViewById(R.id.umisura_spinner) as Spinner
                        val unitPos = spinner.selectedItemPosition
                        
                        // The spinner position decides which unit field receives the input;
                        // fillUnits then fills in all the others. Positions 0 to 9 must follow
                        // the spinner entries' order.
                        when (unitPos) {
                            0 -> converter.lux = inputValue
                            1 -> converter.meterCandles = inputValue
                            2 -> converter.centimetreCandles = inputValue
                            3 -> converter.footcandles = inputValue
                            4 -> converter.phots = inputValue
                            5 -> converter.nox = inputValue
                            6 -> converter.lumensPerSquareMetre = inputValue
                            7 -> converter.lumensPerSquareCentimetre = inputValue
                            8 -> converter.lumensPerSquareFoot = inputValue
                            9 -> converter.lumensPerSquareInch = inputValue
                            else -> {
                                val errMsg = "Posizione spinner unit\u00e0 di misura non gestita: $unitPos"
                                throw IllegalArgumentException(errMsg)
                            }
                        }
                        // Runs only after the when has set a field. Its else branch throws first,
                        // so fillUnits is never reached with no input set.
                        converter.fillUnits()
                        
                        // Unit names are resolved from the string resource ids in unitsLabels, in
                        // that order. The values below are listed in spinner-position order.
                        // populateResults receives the two lists side by side, so both orders must
                        // match.
                        val unitLabels = fragment.unitsLabels
                        val unitNames = ArrayList<String>(unitLabels.size)
                        for (resId in unitLabels) unitNames.add(fragment.getString(resId))
                        
                        // Each value keeps up to 10 significant digits, so very large and very
                        // small illuminances keep their precision rather than being cut to a fixed
                        // number of decimals.
                        val unitValues = arrayOf(
                            formatSignificantDigits(converter.lux, 10),
                            formatSignificantDigits(converter.meterCandles, 10),
                            formatSignificantDigits(converter.centimetreCandles, 10),
                            formatSignificantDigits(converter.footcandles, 10),
                            formatSignificantDigits(converter.phots, 10),
                            formatSignificantDigits(converter.nox, 10),
                            formatSignificantDigits(converter.lumensPerSquareMetre, 10),
                            formatSignificantDigits(converter.lumensPerSquareCentimetre, 10),
                            formatSignificantDigits(converter.lumensPerSquareFoot, 10),
                            formatSignificantDigits(converter.lumensPerSquareInch, 10)
                        )
                        
                        // The first argument is null; the values and their names are passed as two
                        // separate lists.
                        fragment.populateResults(null, unitValues.toList(), unitNames)
                        fragment.animationRisultati.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                    } catch (e: NessunParametroException) {
                        // Only NessunParametroException is handled in this branch. The results are
                        // hidden before the alert appears, the reverse of the order used in most
                        // other branches.
                        fragment.animationRisultati.hideResults()
                        fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    }
                }
                return
            }

            8 -> {
                val fragment = target as FragmentLumenToCandela
                fragment.hideKeyboard()
                try {
                    val lumen =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.lumen_edittext))
                    val angle =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.angolo_edittext))
                    // Candela = lumens / solid angle of the beam cone, the inverse of kind 3,
                    // shown with at most two fraction digits.
                    val strCandela = String.format(
                        "%s %s",
                        formatWithMaxFraction(
                            (lumen / IlluminanceCalculator.coneSolidAngle(
                                angle
                            )),
                            2
                        ),
                        fragment.getString(R.string.unit_candela)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strCandela)
                    fragment.resultAnimation.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultAnimation.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultAnimation.hideResults()
                }
                return
            }

            9 -> {
                val fragment = target as FragmentLumenToWatt
                fragment.hideKeyboard()
                try {
                    val lumen =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.lumen_edittext))
                    val efficacy = EditTextUtils.getDouble(
                        fragment.requireView().findViewById(R.id.eff_luminosa_edittext)
                    )
                    // Efficacy is validated before it becomes the divisor.
                    IlluminanceCalculator.validateEfficacy(efficacy)
                    // Watts = lumens / efficacy with one fraction digit. For example, 800 lm at
                    // 100 lm/W gives 8 W.
                    val strWatts = String.format(
                        "%s %s",
                        formatWithMaxFraction((lumen / efficacy), 1),
                        fragment.getString(R.string.unit_watt)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strWatts)
                    fragment.resultAnimation.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultAnimation.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultAnimation.hideResults()
                }
                return
            }

            10 -> {
                val fragment = target as FragmentLuminanceConverter
                fragment.hideKeyboard()
                if (fragment.shouldHideFavorite) {
                    fragment.openBillingActivity()
                } else {
                    try {
                        // The luminance counterpart of kind 7, using AreaConverter and eight
                        // units. A new converter is made on each click, so earlier inputs cannot
                        // leak into this result.
                        val converter = AreaConverter()
                        val inputValue =
                            EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.input_edittext))
                        val spinner = fragment.requireView().findViewById(R.id.umisura_spinner) as Spinner
                        val unitPos = spinner.selectedItemPosition
                        
                        // Positions 0 to 7 must follow the order of the spinner entries. Any other
                        // position throws IllegalArgumentException, which this branch does not
                        // catch.
                        when (unitPos) {
                            0 -> converter.candelasPerSquareMetre = inputValue
                            1 -> converter.candelasPerSquareCentimetre = inputValue
                            2 -> converter.candelasPerSquareFoot = inputValue
                            3 -> converter.candelasPerSquareInch = inputValue
                            4 -> converter.stilbs = inputValue
                            5 -> converter.nits = inputValue
                            6 -> converter.lamberts = inputValue
                            7 -> converter.footlamberts = inputValue
                            else -> {
                                val errMsg = "Posizione spinner unit\u00e0 di misura non gestita: $unitPos"
                                throw IllegalArgumentException(errMsg)
                            }
                        }
                        converter.fillUnits()
                        
                        // Names come from unitIds here, and the value array below must stay in the
                        // same order as those ids.
                        val unitLabels = fragment.unitIds
                        val unitNames = ArrayList<String>(unitLabels.size)
                        for (resId in unitLabels) unitNames.add(fragment.getString(resId))
                        
                        val unitValues = arrayOf(
                            formatSignificantDigits(converter.candelasPerSquareMetre, 10),
                            formatSignificantDigits(converter.candelasPerSquareCentimetre, 10),
                            formatSignificantDigits(converter.candelasPerSquareFoot, 10),
                            formatSignificantDigits(converter.candelasPerSquareInch, 10),
                            formatSignificantDigits(converter.stilbs, 10),
                            formatSignificantDigits(converter.nits, 10),
                            formatSignificantDigits(converter.lamberts, 10),
                            formatSignificantDigits(converter.footlamberts, 10)
                        )
                        
                        fragment.populateResults(null, unitValues.toList(), unitNames)
                        fragment.resultsAnimation.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                    } catch (e: NessunParametroException) {
                        fragment.resultsAnimation.hideResults()
                        fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    }
                }
                return
            }

            11 -> {
                val fragment = target as FragmentLuxToCandela
                fragment.hideKeyboard()
                try {
                    val lux =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.input_edittext))
                    val distance = fragment.getLengthValue(
                        fragment.requireView().findViewById<EditText>(R.id.distanza_edittext),
                        fragment.requireView().findViewById(R.id.umisura_distanza_spinner) as Spinner
                    )
                    // The same 0.1 lower bound as kind 4, applied to the distance returned by
                    // getLengthValue.
                    RangeValidator.checkRange(distance, 0.1, Int.MAX_VALUE.toDouble(), R.string.distanza_non_valida)
                    // The inverse of kind 4: candela = lux × distance². For 25 lx at a distance of
                    // 2 this gives 25 × 4 = 100 cd.
                    val strCandela = String.format(
                        "%s %s",
                        formatWithMaxFraction((lux * Math.pow(
                            distance, 2.0
                        )), 2),
                        fragment.getString(R.string.unit_candela)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strCandela)
                    fragment.resultAnimator.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultAnimator.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultAnimator.hideResults()
                }
                return
            }

            12 -> {
                val fragment = target as FragmentLuxToWatt
                fragment.hideKeyboard()
                try {
                    val lux =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.lux_edittext))
                    // The area comes through getSurfaceValue together with its unit spinner.
                    val area = fragment.getSurfaceValue(
                        fragment.requireView().findViewById<EditText>(R.id.area_edittext),
                        fragment.requireView().findViewById(R.id.umisura_area_spinner) as Spinner
                    )
                    val efficacy = EditTextUtils.getDouble(
                        fragment.requireView().findViewById(R.id.eff_luminosa_edittext)
                    )
                    IlluminanceCalculator.validateEfficacy(efficacy)
                    // Installed power needed: lux × area / efficacy, with one fraction digit. For
                    // 300 lx over an area of 20 at 100 lm/W, 300 × 20 = 6000 lm, and 6000 / 100 =
                    // 60 W.
                    val strWatts = String.format(
                        "%s %s",
                        formatWithMaxFraction(
                            ((lux * area) / efficacy), 1
                        ),
                        fragment.getString(R.string.unit_watt)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strWatts)
                    fragment.resultAnimator.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultAnimator.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultAnimator.hideResults()
                }
                return
            }

            13 -> {
                val fragment = target as FragmentRgbCmyk
                fragment.hideKeyboard()
                try {
                    // The spinner sets the direction. Position 0 reads three RGB fields and shows
                    // CMYK; position 1 reads four CMYK fields and shows RGB.
                    val spinner = fragment.requireView().findViewById(R.id.tipo_spinner) as Spinner
                    // Each successful branch of the when assigns both vals exactly once. The else
                    // branch throws, so both are set before the preview and the text below use
                    // them.
                    val strOutput: String
                    val rgbColor: RgbColor
                    
                    when (spinner.selectedItemPosition) {
                        0 -> {
                            // RGB fields are parsed as doubles and truncated with toInt, so 12.9
                            // becomes 12.
                            val rgbR = EditTextUtils.getDouble(
                                fragment.requireView().findViewById(R.id.editText1)
                            ).toInt()
                            val rgbG = EditTextUtils.getDouble(
                                fragment.requireView().findViewById(R.id.editText2)
                            ).toInt()
                            val rgbB = EditTextUtils.getDouble(
                                fragment.requireView().findViewById(R.id.editText3)
                            ).toInt()
                            
                            rgbColor = RgbColor(rgbR, rgbG, rgbB)
                            // CmykColor.fromRgb does the conversion, and only its four components
                            // are read afterwards. Each is printed with at most three fraction
                            // digits, separated by blank lines.
                            val cmykColor = CmykColor.fromRgb(rgbColor)
                            strOutput = String.format(
                                "C:  %s\n\nM:  %s\n\nY:  %s\n\nK:  %s", 
                                formatWithMaxFraction(cmykColor.cyan, 3), 
                                formatWithMaxFraction(cmykColor.magenta, 3), 
                                formatWithMaxFraction(cmykColor.yellow, 3), 
                                formatWithMaxFraction(cmykColor.black, 3)
                            )
                        }
                        
                        1 -> {
                            val cyan = EditTextUtils.getDouble(
                                fragment.requireView().findViewById(R.id.editText1)
                            )
                            val magenta = EditTextUtils.getDouble(
                                fragment.requireView().findViewById(R.id.editText2)
                            )
                            val yellow = EditTextUtils.getDouble(
                                fragment.requireView().findViewById(R.id.editText3)
                            )
                            val black = EditTextUtils.getDouble(
                                fragment.requireView().findViewById(R.id.editText4)
                            )
                            
                            // Each CMYK component must lie in 0.0..1.0 inclusive. The first one
                            // outside that range throws IllegalArgumentException, which the catch
                            // below turns into the invalid-colour alert.
                            if (cyan in 0.0..1.0) {
                                if (magenta in 0.0..1.0) {
                                    if (yellow in 0.0..1.0) {
                                        if (black in 0.0..1.0) {
                                            // Each channel is (1 − component) × 255 × (1 − black),
                                            // truncated. For C 0, M 0.5, Y 1, K 0.2: R = 1 × 255 ×
                                            // 0.8 = 204, G = 0.5 × 255 × 0.8 = 102, B = 0.
                                            val rgbR = ((1.0 - cyan) * 255.0 *
                                                (1.0 - black)).toInt()
                                            val rgbG = ((1.0 - magenta) * 255.0
                                                * (1.0 - black)).toInt()
                                            val rgbB = ((1.0 - yellow) * 255.0 *
                                                (1.0 - black)).toInt()
                                            
                                            rgbColor = RgbColor(rgbR, rgbG, rgbB)
                                            // Locale.ENGLISH fixes how the integers are formatted,
                                            // whatever the device locale.
                                            strOutput = String.format(Locale.ENGLISH, "R:  %d\n\nG:  %d\n\nB:  %d", 
                                                rgbColor.red, rgbColor.green, rgbColor.blue)
                                        } else {
                                            throw IllegalArgumentException("Invalid black value: $black")
                                        }
                                    } else {
                                        throw IllegalArgumentException("Invalid yellow value: $yellow")
                                    }
                                } else {
                                    throw IllegalArgumentException("Invalid magenta value: $magenta")
                                }
                            } else {
                                throw IllegalArgumentException("Invalid cyan value: $cyan")
                            }
                        }
                        
                        else -> {
                            // The message reads the spinner position again. It is caught below
                            // like the range errors, so the user sees the invalid-colour alert
                            // rather than this text.
                            val errMsg = "Posizione spinner tipo non gestita: " + 
                                fragment.requireView().findViewById<Spinner>(R.id.tipo_spinner).selectedItemPosition
                            throw IllegalArgumentException(errMsg)
                        }
                    }
                    
                    // The preview uses the same RgbColor that produced the text, in either
                    // direction of conversion.
                    fragment.setColorPreview(rgbColor)
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strOutput)
                    fragment.resultAnimator.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    // On failure, the preview and the result text are both reset to null as well
                    // as the results being hidden, so neither keeps the previous colour.
                    fragment.setColorPreview(null)
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(null)
                    fragment.resultAnimator.hideResults()
                } catch (e: IllegalArgumentException) {
                    // This catch covers both the component range checks and the unhandled spinner
                    // position, and reports each of them as an invalid colour.
                    fragment.showAlert(R.string.attenzione, R.string.colore_non_valido)
                    fragment.setColorPreview(null)
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(null)
                    fragment.resultAnimator.hideResults()
                }
                return
            }

            14 -> {
                val fragment = target as FragmentWattToLumen
                fragment.hideKeyboard()
                try {
                    // In this fragment the watt value is read from lumen_edittext.
                    val watt =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.lumen_edittext))
                    val efficacy = EditTextUtils.getDouble(
                        fragment.requireView().findViewById(R.id.eff_luminosa_edittext)
                    )
                    IlluminanceCalculator.validateEfficacy(efficacy)
                    // Flux = watts × efficacy with one fraction digit. For example, 8 W at 100
                    // lm/W gives 800 lm.
                    val strLumen = String.format(
                        "%s %s",
                        formatWithMaxFraction((watt * efficacy), 1),
                        fragment.getString(R.string.unit_lumen)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strLumen)
                    fragment.resultDisplay.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultDisplay.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultDisplay.hideResults()
                }
                return
            }

            15 -> {
                val fragment = target as FragmentWattToLux
                fragment.hideKeyboard()
                try {
                    // In this fragment the watt value is read from lux_edittext.
                    val watt =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.lux_edittext))
                    val area = fragment.getSurfaceValue(
                        fragment.requireView().findViewById<EditText>(R.id.area_edittext),
                        fragment.requireView().findViewById(R.id.umisura_area_spinner) as Spinner
                    )
                    val efficacy = EditTextUtils.getDouble(
                        fragment.requireView().findViewById(R.id.eff_luminosa_edittext)
                    )
                    // Area and efficacy are both validated before the formula, where the area is
                    // the divisor.
                    IlluminanceCalculator.validateArea(area)
                    IlluminanceCalculator.validateEfficacy(efficacy)
                    // Average illuminance = watts × efficacy / area, with two fraction digits. For
                    // 10 W at 100 lm/W over an area of 20: 1000 / 20 = 50 lx.
                    val strLux = String.format(
                        "%s %s",
                        formatWithMaxFraction(
                            ((watt * efficacy) / area), 2
                        ),
                        fragment.getString(R.string.unit_lux)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strLux)
                    fragment.resultDisplay.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultDisplay.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultDisplay.hideResults()
                }
                return
            }

            16 -> {
                val fragment = target as FragmentAlimentatoreStrisciaLed
                fragment.hideKeyboard()
                try {
                    val voltage =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.tensione_edittext))
                    // The voltage is checked against 1..50 before the power field is even read. It
                    // is the divisor of the formula below.
                    RangeValidator.checkRange(voltage, 1.0, 50.0, R.string.tensione_non_valida)
                    val power = EditTextUtils.getDouble(
                        fragment.requireView().findViewById(R.id.potenza_edittext)
                    )
                    // Current = power / voltage with one fraction digit, prefixed with '>' so it
                    // is shown as a lower bound. For 60 W at 12 V the text is '> 5 A'.
                    val strAmpere = String.format(
                        "> %s %s",
                        formatWithMaxFraction((power / voltage), 1),
                        fragment.getString(R.string.unit_ampere)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strAmpere)
                    fragment.resultDisplay.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultDisplay.hideResults()
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultDisplay.hideResults()
                }
                return
            }

            17 -> {
                val fragment = target as FragmentCalcoloEfficaciaLuminosa
                fragment.hideKeyboard()
                try {
                    // computeEfficacy receives lumens first and watts second; the result is shown
                    // with two fraction digits and the lm/W unit string.
                    val strLm_W = String.format(
                        "%s %s",
                        formatWithMaxFraction(
                            IlluminanceCalculator.computeEfficacy(
                                EditTextUtils.getDouble(
                                    fragment.requireView().findViewById(R.id.lumen_edittext)
                                ), EditTextUtils.getDouble(
                                    fragment.requireView().findViewById(R.id.watt_edittext)
                                )
                            ), 2
                        ),
                        fragment.getString(R.string.unit_luminous_efficacy)
                    )
                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(strLm_W)
                    fragment.resultDisplay.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultDisplay.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultDisplay.hideResults()
                }
                return
            }

            18 -> {
                val fragment = target as FragmentCodiceTubiFluorescenti
                fragment.hideKeyboard()
                try {
                    val codeEditText = fragment.requireView().findViewById<EditText>(R.id.codiceEditText)
                    // A LampCatalog is built on each click, and the typed code is read as an
                    // integer for the lookup.
                    val lampCatalog = LampCatalog()
                    val code = EditTextUtils.getInt(codeEditText)
                    val lamp = lampCatalog.findLamp(code)

                    // An unknown code does not throw. It clears the text, shows the invalid
                    // colour-code alert and hides the results.
                    if (lamp == null) {
                        fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(null)
                        fragment.showAlert(R.string.attenzione, R.string.codice_colore_non_valido)
                        fragment.resultDisplay.hideResults()
                    } else {
                        val sb = StringBuilder()
                        val nameStringResId = lamp.nameRes

                        // A nameRes of 0 means the lamp has no string resource, so its own
                        // description text is used instead.
                        if (nameStringResId == 0) {
                            sb.append(lamp.description)
                        } else {
                            sb.append(fragment.getString(nameStringResId))
                        }

                        // A value of 0 in cri or colorTemperature means the field is absent, and
                        // its line is left out. Otherwise each adds a new line, with the CRI
                        // preceded by '~' and the temperature followed by the kelvin unit.
                        if (lamp.cri != 0) {
                            sb.append(
                                String.format(
                                    "\n%s ~%s",
                                    fragment.getString(R.string.resa_cromatica),
                                    lamp.cri
                                )
                            )
                        }

                        if (lamp.colorTemperature != 0) {
                            sb.append(
                                String.format(
                                    "\n%s %s %s",
                                    formatWithColon(
                                        R.string.temperatura_colore,
                                        fragment.requireContext()
                                    ),
                                    lamp.colorTemperature,
                                    fragment.getString(R.string.unit_kelvin)
                                )
                            )
                        }

                        fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(sb.toString())
                        fragment.resultDisplay.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                    }
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultDisplay.hideResults()
                } catch (e: ParametroNonValidoException) {
                    // Any ParametroNonValidoException in this block shows the invalid colour-code
                    // alert, not the exception's own error dialog as other branches do.
                    fragment.showAlert(R.string.attenzione, R.string.codice_colore_non_valido)
                    fragment.resultDisplay.hideResults()
                }
                return
            }

            19 -> {
                val fragment = target as FragmentIlluminamentoPavimento
                fragment.hideKeyboard()

                if (fragment.shouldHideFavorite) {
                    fragment.openBillingActivity()
                } else {
                    try {
                        val lumen =
                            EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.lumen_edittext))

                        // Each input is checked as soon as it is read. Lumens must be positive,
                        // the angle strictly between 0 and 180 degrees, and the height positive.
                        if (lumen <= 0.0) {
                            throw ParametroNonValidoException(lumen, R.string.lumen)
                        }

                        val angle =
                            EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.angolo_edittext))

                        if (angle <= 0.0 || angle >= 180.0) {
                            throw ParametroNonValidoException(angle, R.string.angolo)
                        }

                        var height =
                            EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.altezza_edittext))
                        val spinner =
                            fragment.requireView().findViewById(R.id.umisura_altezza_spinner) as Spinner
                        // The spinner is read once here for the height conversion. It is read
                        // again further down for the area symbol, and its selected item supplies
                        // the radius unit.
                        val unitPos = spinner.selectedItemPosition

                        if (height <= 0.0) {
                            throw ParametroNonValidoException(height, R.string.altezza)
                        }

                        // Half the beam angle in radians gives the cone geometry: slant distance =
                        // height / cos and radius = distance × sin. For a 60° beam at height 2:
                        // distance = 2 / 0.866 ≈ 2.31, radius ≈ 1.15, lit area ≈ π × 1.15² ≈ 4.19.
                        val radians = Math.toRadians(angle / 2)
                        val distance = height / Math.cos(radians)
                        val radius = distance * Math.sin(radians)
                        // The lit area squares the same product as the radius. Both use the height
                        // as typed, before any conversion, so they are in the spinner's unit,
                        // matching the radius label and the area symbol chosen below.
                        val litArea = (distance * Math.sin(radians)).pow(2.0) * Math.PI
                        // Starts at 0.0 and is overwritten inside the try block below. Any throw
                        // there skips the display, so this 0.0 is never shown.
                        var illuminanceValue = 0.0

                        // A ParametroNonValidoException inside this block (a height below 0.1 m)
                        // goes on to the outer catch, which reports it and hides the results.
                        // IllegalArgumentException is not caught here.
                        try {
                            when (unitPos) {
                                0 -> {
                                    // do nothing, already meters
                                }
                                // Multiplying by 0.3048 turns feet into metres, matching the ft²
                                // symbol chosen for position 1 further down. The illuminance is
                                // therefore computed from a height in metres.
                                1 -> height *= 0.3048
                                else -> {
                                    val errMsg = "Indice umisura altezza non valido: $unitPos"
                                    throw IllegalArgumentException(errMsg)
                                }
                            }

                            // Intensity = lumens / solid angle of the beam cone. The illuminance
                            // then follows the inverse-square law over the converted height.
                            val intensity = lumen / IlluminanceCalculator.coneSolidAngle(angle)
                            // The 0.1 lower bound applies to the converted height. For example,
                            // 0.3 ft becomes about 0.091 m and fails, while 0.3 m passes.
                            RangeValidator.checkRange(height, 0.1, Int.MAX_VALUE.toDouble(), R.string.distanza_non_valida)
                            illuminanceValue = intensity / height.pow(2.0)
                        } catch (e: ParametroNonValidoException) {
                            throw e
                        }

                        // Position 0 pairs with m² and position 1 with ft². Any other position
                        // throws an IllegalArgumentException, which no catch here handles.
                        val unitSpinnerPos = fragment.requireView().findViewById<Spinner>(R.id.umisura_altezza_spinner).selectedItemPosition
                        val areaSymbol: String
                        when (unitSpinnerPos) {
                            0 -> areaSymbol = fragment.getString(R.string.unit_meter2)
                            1 -> areaSymbol = fragment.getString(R.string.unit_foot2)
                            else -> {
                                val errMsg = "Posizione spinner umisura altezza non gestita: $unitSpinnerPos"
                                throw IllegalArgumentException(errMsg)
                            }
                        }

                        // The radius line uses the spinner's selected item as its unit text.
                        val radiusStr = String.format(
                            "%s %s %s\n",
                            fragment.getString(R.string.raggio),
                            formatWithMaxFraction(radius, 2),
                            fragment.requireView().findViewById<Spinner>(R.id.umisura_altezza_spinner).selectedItem
                        )
                        val areaStr = String.format(
                            "%s %s %s\n",
                            fragment.getString(R.string.superficie_illuminata),
                            formatWithMaxFraction(litArea, 2),
                            areaSymbol
                        )
                        val lxStr = String.format(
                            "%s %s %s",
                            formatWithColon(R.string.illuminamento_pavimento, fragment.requireContext()),
                            formatWithMaxFraction(illuminanceValue, 2),
                            fragment.getString(R.string.unit_lux)
                        )

                        // The three parts are joined directly. The radius and area strings each
                        // end with a newline, and the illuminance string does not.
                        fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(radiusStr + areaStr + lxStr)
                        fragment.resultsHolder.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                    } catch (e: ParametroNonValidoException) {
                        fragment.showErrorDialog(e)
                        fragment.resultsHolder.hideResults()
                    } catch (e: NessunParametroException) {
                        fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                        fragment.resultsHolder.hideResults()
                    }
                }
                return
            }

            20 -> {
                val fragment = target as FragmentLuxmetro
                // Min and max go back to 0 (unset) together; the next reading starts both again.
                fragment.minLux = 0
                fragment.maxLux = 0
                return
            }

            21 -> {
                val fragment = target as FragmentPotenzaSpecifica
                fragment.hideKeyboard()

                if (fragment.shouldHideFavorite) {
                    fragment.openBillingActivity()
                } else {
                    try {
                        // Reads lamp power as a double and lamp count as an integer. Room length
                        // and width come through getLengthValue with their own unit spinners, and
                        // all five values go to computeLightingResult.
                        val lampPower =
                            EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.potenza_lampada_edittext))
                        val lampCount =
                            EditTextUtils.getInt(fragment.requireView().findViewById(R.id.quantita_lampade_edittext))
                        val illuminance =
                            EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.illuminamento_edittext))
                        val roomLength = fragment.getLengthValue(
                            fragment.requireView().findViewById<EditText>(R.id.lunghezza_locale_edittext),
                            fragment.requireView().findViewById(R.id.umisura_lunghezza_locale_spinner) as Spinner
                        )
                        val roomWidth = fragment.getLengthValue(
                            fragment.requireView().findViewById<EditText>(R.id.larghezza_locale_edittext),
                            fragment.requireView().findViewById(R.id.umisura_larghezza_locale_spinner) as Spinner
                        )
                        val result = IlluminanceCalculator.computeLightingResult(
                            lampPower, lampCount, illuminance, roomLength, roomWidth
                        )

                        val totalPower = fragment.getString(R.string.potenza_totale_installata)
                        val totalPowerVal = formatWithMaxFraction(result.totalPower, 2)
                        val unitW = fragment.getString(R.string.unit_watt)
                        // Each figure is shown with at most two fraction digits. The final text is
                        // total power, a blank line, specific power, then the per-100-lux figure
                        // on the next line.
                        val totalPowerStr = String.format("%s\n%s %s", totalPower, totalPowerVal, unitW)

                        val specPower = fragment.getString(R.string.potenza_specifica)
                        val specPowerVal = formatWithMaxFraction(result.specificPower, 2)
                        val specPowerStr = String.format(
                            "%s\n%s %s/%s", specPower, specPowerVal, unitW, fragment.getString(R.string.unit_meter2)
                        )

                        // The unit text is assembled from string resources as W/m²/100 followed
                        // directly by the lux symbol, with no space before it.
                        val wPerSqmPerLux = String.format(
                            "%s %s/%s/100%s",
                            formatWithMaxFraction(result.powerPer100Lux, 2),
                            unitW,
                            fragment.getString(R.string.unit_meter2),
                            fragment.getString(R.string.unit_lux)
                        )

                        fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(
                            String.format("%s\n\n%s\n%s", totalPowerStr, specPowerStr, wPerSqmPerLux)
                        )

                        fragment.resultsHolder.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                    } catch (e: ParametroNonValidoException) {
                        fragment.showErrorDialog(e)
                        fragment.resultsHolder.hideResults()
                    } catch (e: NessunParametroException) {
                        fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                        fragment.resultsHolder.hideResults()
                    }
                }
                return
            }

            22 -> {
                val fragment = target as FragmentQuantitaCorpiIlluminanti
                fragment.hideKeyboard()

                try {
                    // With spinner position 0, the typed number is multiplied by the efficacy
                    // field; for example, 10 × 100 lm/W = 1000. With position 1 it is used as
                    // typed.
                    var lampFlux =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.potenza_lampada_edittext))
                    val spinner =
                        fragment.requireView().findViewById(R.id.uMisuraLampadaSpinner) as Spinner

                    when (spinner.selectedItemPosition) {
                        0 -> {
                            val efficacy =
                                EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.eff_luminosa_edittext))
                            // The efficacy field is read and validated only for position 0.
                            IlluminanceCalculator.validateEfficacy(efficacy)
                            lampFlux *= efficacy
                        }
                        1 -> {
                            // no conversion needed
                        }
                        else -> {
                            val errMsg = "Posizione spinner u misura potenza lampada " +
                                "non gestita: ${fragment.requireView().findViewById<Spinner>(R.id.uMisuraLampadaSpinner).selectedItemPosition}"
                            throw IllegalArgumentException(errMsg)
                        }
                    }

                    val requiredFlux =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.lumen_edittext))
                    if (requiredFlux <= 0.0) {
                        throw ParametroNonValidoException(requiredFlux, R.string.illuminazione_richiesta)
                    }

                    // Checked after the conversion, so it guards the value that ends up in the
                    // division below. This exception is built with a null label.
                    if (lampFlux <= 0.0) {
                        throw ParametroNonValidoException(lampFlux, null)
                    }

                    val lampsPerFixture =
                        EditTextUtils.getInt(fragment.requireView().findViewById(R.id.lampadePerApparecchioEditText))
                    // Lamps per fixture must be a positive whole number, and efficiency a
                    // percentage in (0, 100], which is divided by 100 below.
                    if (lampsPerFixture <= 0) {
                        throw ParametroNonValidoException(lampsPerFixture, R.string.quantita_lampade)
                    }

                    val efficiency =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.rendimentoEditText))
                    if (efficiency <= 0.0 || efficiency > 100.0) {
                        throw ParametroNonValidoException(efficiency, R.string.rendimento_corpo_illuminante)
                    }

                    // Fixtures needed = ceil(required / (efficiency% × lamps per fixture × lamp
                    // flux)). For 10000 lm required, 1000 lm lamps, 2 per fixture and 80 %: 0.8 ×
                    // 2000 = 1600 lm per fixture, ceil(6.25) = 7 fixtures, 14 lamps and 11200 lm
                    // in total.
                    val lumensPerFixture = (efficiency / 100) * (lampsPerFixture * lampFlux)
                    // Rounding up means the total flux of the fixtures is never below the required
                    // flux.
                    val quantBodies = Math.ceil(requiredFlux / lumensPerFixture).toInt()
                    val quantLamps = quantBodies * lampsPerFixture
                    val totalLumens = quantBodies * lumensPerFixture

                    // Five separate TextViews receive the results; counts are shown as plain
                    // integers and lumen figures go through the fragment's formatLumen.
                    fragment.requireView().findViewById<TextView>(R.id.risultatoQuantitaCorpiTextView)
                        .text = quantBodies.toString()
                    fragment.requireView().findViewById<TextView>(R.id.risultatoQuantitaLampadeTextView)
                        .text = quantLamps.toString()
                    fragment.requireView().findViewById<TextView>(R.id.risultatoLumenCorpoTextView)
                        .text = fragment.formatLumen(lumensPerFixture)
                    fragment.requireView().findViewById<TextView>(R.id.risultatoLumenLampadaTextView)
                        .text = fragment.formatLumen(lampFlux)
                    fragment.requireView().findViewById<TextView>(R.id.risultatoLumenTotaliTextView)
                        .text = fragment.formatLumen(totalLumens)

                    fragment.resultsHolder.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultsHolder.hideResults()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultsHolder.hideResults()
                }
                return
            }

            23 -> {
                val fragment = target as FragmentRischioFotobiologico
                fragment.hideKeyboard()
                try {
                    // inputState is the fragment's own object and is updated field by field as
                    // each input passes its check. A failure part way through leaves the earlier
                    // fields already set.
                    val inputState = fragment.inputState
                    val flux =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.flusso_luminoso_edittext))
                    if (flux <= 0.0) {
                        throw ParametroNonValidoException(flux, R.string.flusso_luminoso)
                    }
                    inputState.flux = flux
                    val sourceSpinner =
                        fragment.requireView().findViewById(R.id.tipo_sorgente_spinner) as Spinner
                    // The source type and enclosure mode are stored as raw spinner positions.
                    inputState.sourceType = sourceSpinner.selectedItemPosition

                    val enclosureSpinner =
                        fragment.requireView().findViewById(R.id.involucro_spinner) as Spinner
                    inputState.mode = enclosureSpinner.selectedItemPosition

                    // Filled by the when below from diametro_edittext, with position 1 scaling the
                    // typed value by 2.54. Any other position throws IllegalArgumentException,
                    // which this branch does not catch.
                    var diameter = 0.0
                    val diameterSpinnerPos =
                        fragment.requireView().findViewById<Spinner>(R.id.umisura_diametro_spinner)
                            .selectedItemPosition
                    when (diameterSpinnerPos) {
                        0 -> {
                            diameter =
                                EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.diametro_edittext))
                        }
                        1 -> {
                            diameter =
                                EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.diametro_edittext)) * 2.54
                        }
                        else -> {
                            val errMsg = "Posizione spinner u misura diamentro non valida: $diameterSpinnerPos"
                            throw IllegalArgumentException(errMsg)
                        }
                    }

                    // The source type spinner is read again to decide how the sizes are stored.
                    // Types 0 and 1 put the diameter value into radius. Type 2 puts it into width,
                    // checked as a tube length, and reads a separate tube width into height.
                    val sourceTypeSpinner = fragment.requireView().findViewById<Spinner>(R.id.tipo_sorgente_spinner)
                    val sourceTypePos = sourceTypeSpinner.selectedItemPosition

                    when (sourceTypePos) {
                        0, 1 -> {
                            if (diameter <= 0.0) {
                                throw ParametroNonValidoException(diameter, R.string.diametro_sorgente)
                            }
                            inputState.radius = diameter
                        }
                        2 -> {
                            if (diameter <= 0.0) {
                                throw ParametroNonValidoException(diameter, R.string.lunghezza_tubo)
                            }

                            inputState.width = diameter

                            val widthSpinnerPos = fragment.requireView().findViewById<Spinner>(R.id.umisura_largezza_tubo_spinner)
                                .selectedItemPosition

                            // The tube width has its own unit spinner, with the same 2.54 scaling
                            // for position 1.
                            val finalWidth = when (widthSpinnerPos) {
                                0 -> EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.larghezza_tubo_edittext))
                                1 -> EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.larghezza_tubo_edittext)) * 2.54
                                else -> {
                                    val errMsg = "Posizione spinner u misura larghezza tubo non valida: $widthSpinnerPos"
                                    throw IllegalArgumentException(errMsg)
                                }
                            }

                            // Checked after scaling, so the value stored in height is positive.
                            if (finalWidth <= 0.0) {
                                throw ParametroNonValidoException(finalWidth, R.string.larghezza_tubo)
                            }
                            inputState.height = finalWidth
                        }
                        else -> {
                            val errMsg = "Indice spinner tipo sorgente non gestito: " + 
                                fragment.requireView().findViewById<Spinner>(R.id.tipo_sorgente_spinner).selectedItemPosition
                            throw IllegalArgumentException(errMsg)
                        }
                    }

                    // The opening angle must be strictly between 0 and 180 degrees, the colour
                    // temperature an integer from 1 to 8000, and the distance positive.
                    val angoloApertura = EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.angolo_edittext))
                    if (angoloApertura <= 0.0 || angoloApertura >= 180.0) {
                        throw ParametroNonValidoException(angoloApertura, R.string.angolo_apertura)
                    }
                    inputState.beamAngle = angoloApertura

                    val colorTempRaw = EditTextUtils.getInt(fragment.requireView().findViewById(R.id.temperatura_editext))
                    if (colorTempRaw <= 0 || colorTempRaw > 8000) {
                        throw ParametroNonValidoException(colorTempRaw, R.string.temperatura_colore)
                    }
                    inputState.colorTemperature = colorTempRaw

                    val distance = fragment.getLengthValue(
                        fragment.requireView().findViewById<EditText>(R.id.distanza_edittext),
                        fragment.requireView().findViewById(R.id.umisura_distanza_spinner) as Spinner
                    )
                    if (distance <= 0.0) {
                        throw ParametroNonValidoException(distance, R.string.distanza_sorgente_occhio)
                    }
                    inputState.distance = distance

                    // classify runs only after every field has been set. Its result 0, 1 or 2
                    // selects the low, medium or high risk text; any other value throws
                    // IllegalArgumentException out of onClick.
                    val riskClass = inputState.classify()
                    
                    val riskDesc = when (riskClass) {
                        0 -> fragment.getString(R.string.rischio_basso_descrizione)
                        1 -> fragment.getString(R.string.rischio_medio_descrizione)
                        2 -> fragment.getString(R.string.rischio_alto_descrizione)
                        else -> throw IllegalArgumentException("Indice rischio non gestito: $riskClass")
                    }

                    fragment.requireView().findViewById<TextView>(R.id.risultato_textview).setText(riskDesc)
                    fragment.resultView.showWithScroll(fragment.requireView().findViewById(R.id.scrollview))
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.resultView.hideResults()
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.resultView.hideResults()
                }
                return
            }

            24 -> {
                val fragment = target as FragmentRisparmioLampade
                fragment.hideKeyboard()
                // The kWh price text is stored in preferences before any parsing, so the typed
                // text is kept even when the calculation fails. apply writes it asynchronously.
                val sharedPreferences = fragment.preferences
                sharedPreferences.edit().putString(
                    "costo_kwh",
                    fragment.requireView().findViewById<EditText>(R.id.costo_edittext).text.toString()
                ).apply()
                
                try {
                    // Previous rows are removed first, and both catches remove them again, so a
                    // run that fails leaves the list empty.
                    fragment.requireView().findViewById<LinearLayout>(R.id.view_risultati).removeAllViews()
                    // The spinner's selected item is cast to String and becomes the formatter's
                    // default symbol for every amount below.
                    val currencySymbol = fragment.requireView().findViewById<Spinner>(R.id.valuta_spinner).selectedItem as String
                    fragment.currencyFormatter.defaultSymbol = currencySymbol
                    
                    // Each input is validated before it is set on the calculator. Price, lumens
                    // and lamp count must be positive, and hours per day must be in (0, 24].
                    val savingsCalculator = SavingsCalculator()
                    val kwhPrice =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.costo_edittext))
                    if (kwhPrice <= 0.0) {
                        throw ParametroNonValidoException(kwhPrice, R.string.costo_kwh)
                    }
                    savingsCalculator.kwhPrice = kwhPrice

                    val lumen =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.lumen_edittext))
                    if (lumen <= 0.0) {
                        throw ParametroNonValidoException(lumen, R.string.lumen)
                    }
                    savingsCalculator.lumen = lumen

                    val lampCount =
                        EditTextUtils.getInt(fragment.requireView().findViewById(R.id.totale_lampade_edit_text))
                    if (lampCount <= 0) {
                        throw ParametroNonValidoException(lampCount, R.string.totale_lampade)
                    }
                    savingsCalculator.lampCount = lampCount

                    val hoursPerDay =
                        EditTextUtils.getDouble(fragment.requireView().findViewById(R.id.ore_al_giorno_edittext))
                    if (hoursPerDay <= 0.0 || hoursPerDay > 24.0) {
                        throw ParametroNonValidoException(hoursPerDay, R.string.ore_al_giorno)
                    }
                    savingsCalculator.hoursPerDay = hoursPerDay

                    // Adds one row for each LampSaving returned. Monthly figures multiply the
                    // daily ones by 30 and yearly figures by 365; for 0.5 kWh a day that is 15 kWh
                    // a month and 182.5 kWh a year.
                    for (lampSaving in savingsCalculator.computeSavings()) {
                        val lampType = lampSaving.lampType
                        // The results layout is passed as parent for layout parameters, but
                        // attachToRoot is false; the row is added explicitly at the end of the
                        // loop.
                        val lampView = fragment.layoutInflater.inflate(
                            R.layout.dati_risparmio_lampade,
                            fragment.requireView().findViewById(R.id.view_risultati),
                            false
                        ) as LinearLayout
                        
                        // The background, icon and name resources are all looked up in
                        // LightingTables by the same lamp type.
                        lampView.setBackgroundRes(LightingTables.layoutDrawableRes(lampType))
                        
                        lampView.findViewById<ImageView>(R.id.lampada_imageview)
                            .setImageResource(LightingTables.savingIconRes(lampType))
                        
                        lampView.findViewById<TextView>(R.id.nomeLampadaTextView)
                            .setText(LightingTables.lampNameRes(lampType))
                        
                        lampView.findViewById<TextView>(R.id.textView1).text = 
                            String.format(
                                "%s %s %s",
                                fragment.getString(R.string.consumo_mensile),
                                formatWithMaxFraction(lampSaving.dailyKwh * 30.0, 2),
                                fragment.getString(R.string.unit_kilowatt_hour)
                            )
                        
                        lampView.findViewById<TextView>(R.id.textView2).text = 
                            String.format(
                                "%s %s",
                                fragment.getString(R.string.costo_mensile),
                                fragment.currencyFormatter.formatCurrency(lampSaving.energyCost * 30.0)
                            )
                        
                        // The saving is firstEnergyCost minus this lamp's energyCost, scaled by 30
                        // or 365 like the cost lines.
                        lampView.findViewById<TextView>(R.id.textView3).text = 
                            String.format(
                                "%s %s",
                                fragment.getString(R.string.risparmio_mensile),
                                fragment.currencyFormatter.formatCurrency((lampSaving.firstEnergyCost - lampSaving.energyCost) * 30.0)
                            )
                        
                        lampView.findViewById<TextView>(R.id.textView4).text = 
                            String.format(
                                "%s %s %s",
                                fragment.getString(R.string.consumo_annuo),
                                formatWithMaxFraction(lampSaving.dailyKwh * 365.0, 2),
                                fragment.getString(R.string.unit_kilowatt_hour)
                            )
                        
                        lampView.findViewById<TextView>(R.id.textView5).text = 
                            String.format(
                                "%s %s",
                                fragment.getString(R.string.costo_annuo),
                                fragment.currencyFormatter.formatCurrency(lampSaving.energyCost * 365.0)
                            )
                        
                        lampView.findViewById<TextView>(R.id.textView6).text = 
                            String.format(
                                "%s %s",
                                fragment.getString(R.string.risparmio_annuo),
                                fragment.currencyFormatter.formatCurrency((lampSaving.firstEnergyCost - lampSaving.energyCost) * 365.0)
                            )
                        
                        fragment.requireView().findViewById<LinearLayout>(R.id.view_risultati).addView(lampView)
                    }
                } catch (e: NessunParametroException) {
                    fragment.showAlert(R.string.attenzione, R.string.inserisci_tutti_parametri)
                    fragment.requireView().findViewById<LinearLayout>(R.id.view_risultati).removeAllViews()
                } catch (e: ParametroNonValidoException) {
                    fragment.showErrorDialog(e)
                    fragment.requireView().findViewById<LinearLayout>(R.id.view_risultati).removeAllViews()
                }
                return
            }

            25 -> {
                val fragment = target as FragmentZoneIlluminazioneInterni
                // Builds a dialog from dialog_lux_personalizzato for entering a custom zone, with
                // no keyboard hiding first.
                val builder = AlertDialog.Builder(fragment.requireContext())
                
                // A dialog's content view gets its parent from the dialog, so it is inflated with
                // a null parent. The annotation silences the lint warning about that.
                @SuppressLint("InflateParams")
                val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_lux_personalizzato, null)
                builder.setView(dialogView)
                
                // The three labels come from the fragment's own properties rather than from the
                // layout.
                dialogView.findViewById<TextView>(R.id.labelLux).setText(fragment.luxLabel)
                dialogView.findViewById<TextView>(R.id.labelUgr).setText(fragment.ugrLabel)
                dialogView.findViewById<TextView>(R.id.labelRa).setText(fragment.raLabel)
                
                val nomeEditText = dialogView.findViewById<EditText>(R.id.nomeEditText)
                val luxEditText = dialogView.findViewById<EditText>(R.id.lux_edittext)
                val ugrEditText = dialogView.findViewById<EditText>(R.id.ugrEditText)
                val raEditText = dialogView.findViewById<EditText>(R.id.raEditText)
                
                // The four EditTexts are handed over as views, not as their text, because their
                // contents are entered after this setup and only matter when OK is pressed. Cancel
                // has a null listener and only closes the dialog.
                builder.setPositiveButton(
                    android.R.string.ok,
                    SaveCustomZoneListener(fragment, nomeEditText, luxEditText, ugrEditText, raEditText)
                )
                builder.setNegativeButton(android.R.string.cancel, null)
                builder.create().show()
                return
            }

            else -> {
                // Reached only with kind 26, the one value that no labelled branch matches.
                startSearch(view)
                return
            }
        }
    }

    /**
     * Turns on search mode in the list adapter and asks the parent fragment manager to hide the
     * tab bar. If the adapter is still null, the click does nothing.
     */
    private fun startSearch(view: View) {
        val fragment = target as FragmentListaCalcoli
        val adapter = fragment.adapter
        
        if (adapter != null) {
            adapter.searching = true
            // The value false is sent under REQUEST_KEY_SHOW_TAB_BAR, in a bundle keyed
            // BUNDLE_KEY_SHOW_TAB_BAR, to any listener registered for that request key on the
            // parent fragment manager.
            fragment.parentFragmentManager.setFragmentResult(
                "REQUEST_KEY_SHOW_TAB_BAR", bundleOf("BUNDLE_KEY_SHOW_TAB_BAR" to false)
            )
        }
    }
}
