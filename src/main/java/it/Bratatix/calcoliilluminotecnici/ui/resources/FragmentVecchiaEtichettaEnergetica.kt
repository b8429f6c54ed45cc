/*
 * Supplies the shared energy-label screen with the old EU label drawable and
 * EnergyClass.energyClassesExtended as its class list.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import app.lighting2.EnergyClass
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentVecchiaEtichettaEnergetica : FragmentEtichettaEnergeticaBase() {
    override fun getLabelDrawable(): Int =
        R.drawable.old_eu_energetic_label
    override fun getEnergyClasses() =
        EnergyClass.energyClassesExtended
}
