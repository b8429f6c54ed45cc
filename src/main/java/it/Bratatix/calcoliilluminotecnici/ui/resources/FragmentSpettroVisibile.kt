/*
 * Supplies the spettro_luminoso drawable as the image resource for the FragmentShowImageBase
 * parent.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentSpettroVisibile : FragmentShowImageBase() {

    override fun getImageRes(): Int = R.drawable.spettro_luminoso

}
