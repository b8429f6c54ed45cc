/*
 * Supplies the Kruithof diagram drawable as the image resource that getImageRes returns for
 * FragmentShowImageBase.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentDiagrammaKruithof : FragmentShowImageBase() {
    override fun getImageRes() = R.drawable.diagramma_kruithof
}
