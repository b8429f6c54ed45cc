/*
 * The screen for exporting the list of calculations. The user picks languages through
 * LinguaSelection and sets four check boxes. The export button hands the check boxes and the
 * language selection to ExportListListener. traduttoriCheckBox gets an EnableCheckBoxesListener
 * built with abbreviaCheckBox and caratteriSpecialiCheckBox.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox

import app.scheda.LinguaSelection

import app.calcoli.ui.BaseActivity
import app.calcoli.ui.EnableCheckBoxesListener
import app.calcoli.ui.ExportListListener
import app.ui.CalculatorClickListener

import it.Bratatix.calcoliilluminotecnici.utils.Lingue
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class ActivityEsportaListaCalcoli : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_esporta_lista_calcoli)

        val esportaButton = findViewById<Button>(R.id.esportaButton)
        val proCheckBox = findViewById<CheckBox>(R.id.proCheckBox)
        val traduttoriCheckBox =
                findViewById<CheckBox>(R.id.traduttoriCheckBox)
        val abbreviaCheckBox = findViewById<CheckBox>(R.id.abbreviaCheckBox)
        val caratteriSpecialiCheckBox =
                findViewById<CheckBox>(R.id.caratteriSpecialiCheckBox)
        val selezionaLingueButton = findViewById<Button>(R.id.selezionaLingueButton)

        // Gestore della selezione delle lingue
        val languageSelection = LinguaSelection(this, Lingue.languages, R.string.app_name)
        // The same LinguaSelection object is given to this button and to ExportListListener below,
        // so both use one selection state.
        selezionaLingueButton.setOnClickListener(CalculatorClickListener(languageSelection))

        traduttoriCheckBox.setOnCheckedChangeListener(EnableCheckBoxesListener(
                abbreviaCheckBox,
                caratteriSpecialiCheckBox
        ))

        // The listener is given the check box views themselves, not their checked values at this
        // moment.
        esportaButton.setOnClickListener(
                ExportListListener(
                        proCheckBox,
                        languageSelection,
                        traduttoriCheckBox,
                        abbreviaCheckBox, caratteriSpecialiCheckBox
                )
        )
    }
}
