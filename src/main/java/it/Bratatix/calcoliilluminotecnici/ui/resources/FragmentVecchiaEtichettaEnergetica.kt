package it.Bratatix.calcoliilluminotecnici.ui.resources

import app.lighting2.EnergyClass
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Pairs the older label image with the extended set of energy classes.
 */
class FragmentVecchiaEtichettaEnergetica : FragmentEtichettaEnergeticaBase() {
    override val labelDrawable: Int
        get() = R.drawable.old_eu_energetic_label
    override val energyClasses
        get() = EnergyClass.energyClassesExtended
}
