/*
 * Fills the shared energy-label screen with the new EU label drawable and EnergyClass's standard
 * list of classes.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import app.lighting2.EnergyClass
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentNuovaEtichettaEnergetica : FragmentEtichettaEnergeticaBase() {

    override fun getLabelDrawable() = R.drawable.new_eu_energetic_label

    override fun getEnergyClasses(): List<EnergyClass> {
        return EnergyClass.energyClassesStandard
    }

}
