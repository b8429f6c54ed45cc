/*
 * Defines a SchedaElement variant for formula entries: every instance opens FragmentFormule with
 * the formula icon and a fixed true flag, needing only a title, file name and help file.
 */
package app.catalog

import app.scheda.SchedaElement

import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentFormule
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FormulaItem : SchedaElement {

    constructor(titleResId: Int, filename: String, helpFilename: String) :
            super(
                titleResId,
                FragmentFormule::class.java,
                R.drawable.ico_formula,
                true,
                filename,
                helpFilename
            )
}
