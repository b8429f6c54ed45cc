/*
 * Switches one four-row input form between RGB (position 0) and CMYK (position 1). It relabels the
 * first three rows, sets their keyboard type, shows or hides the fourth row and gives the active
 * fields to the fragment's setupEditTexts. It then clears all four fields, so values typed under
 * one model never carry over to the other. Any other position throws IllegalArgumentException, and
 * every view lookup fails if the fragment has no view.
 */
package app.lighting.ui

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TableRow
import android.widget.TextView
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbCmyk
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class RgbCmykTypeAction(private val fragment: FragmentRgbCmyk) : (Int) -> Unit {
    override fun invoke(position: Int) {
        when (position) {
            // Only the three label texts are set here. The fourth label is not touched in either
            // branch.
            0 -> {
                //RGB
                fragment.view?.findViewById<TextView>(R.id.textView1)!!.text = "R"
                fragment.view?.findViewById<TextView>(R.id.textView2)!!.text = "G"
                fragment.view?.findViewById<TextView>(R.id.textView3)!!.text = "B"


                // The value 2 is InputType.TYPE_CLASS_NUMBER with no decimal flag, so these fields
                // accept whole numbers only.
                fragment.view?.findViewById<EditText>(R.id.editText1)!!.inputType = 2
                fragment.view?.findViewById<EditText>(R.id.editText2)!!.inputType = 2
                fragment.view?.findViewById<EditText>(R.id.editText3)!!.inputType = 2

                // The fourth row is hidden for RGB, and only three fields are passed to setupEditTexts.
                fragment.view?.findViewById<TableRow>(R.id.tableRow4)!!.visibility = View.GONE
                fragment.setupEditTexts(
                    *arrayOf(
                        fragment.view?.findViewById<EditText>(R.id.editText1)!!,
                        fragment.view?.findViewById<EditText>(R.id.editText2)!!,
                        fragment.view?.findViewById<EditText>(R.id.editText3)!!
                    )
                )
            }
            // CMYK reuses the same first three rows as RGB under the new labels C, M and Y.
            1 -> {
                //CMYK
                fragment.view?.findViewById<TextView>(R.id.textView1)!!.text = "C"
                fragment.view?.findViewById<TextView>(R.id.textView2)!!.text = "M"
                fragment.view?.findViewById<TextView>(R.id.textView3)!!.text = "Y"

                // Unlike RGB, the decimal flag is added here, so these fields accept fractional
                // values.
                fragment.view?.findViewById<EditText>(R.id.editText1)!!.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                fragment.view?.findViewById<EditText>(R.id.editText2)!!.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                fragment.view?.findViewById<EditText>(R.id.editText3)!!.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

                // CMYK needs a fourth field, so its row is shown and editText4 is included in
                // setupEditTexts.
                fragment.view?.findViewById<TableRow>(R.id.tableRow4)!!.visibility = View.VISIBLE
                fragment.setupEditTexts(
                    *arrayOf(
                        fragment.view?.findViewById<EditText>(R.id.editText1)!!,
                        fragment.view?.findViewById<EditText>(R.id.editText2)!!,
                        fragment.view?.findViewById<EditText>(R.id.editText3)!!,
                        fragment.view?.findViewById<EditText>(R.id.editText4)!!
                    )
                )
            }
            else -> throw IllegalArgumentException("Posizione spinner tipo non gestita: $position")
        }
        //Reset dei campi di input.
        fragment.view?.findViewById<EditText>(R.id.editText1)!!.setText(null)
        // The fields are cleared after the setup call, not before it, and this runs for both
        // branches.
        fragment.view?.findViewById<EditText>(R.id.editText2)!!.setText(null)
        fragment.view?.findViewById<EditText>(R.id.editText3)!!.setText(null)
        // editText4 is cleared even in RGB mode while its row is hidden. A K value left from CMYK
        // therefore cannot reappear when CMYK is chosen again.
        fragment.view?.findViewById<EditText>(R.id.editText4)!!.setText(null)
    }
}
