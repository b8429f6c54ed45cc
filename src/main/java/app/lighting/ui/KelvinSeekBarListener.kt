/*
 * Forwards each progress change of the seek bar to the fragment's updateColor, whether the change
 * came from the user or from code; touch start and stop do nothing.
 */
package app.lighting.ui

import android.widget.SeekBar
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentKelvinToRgb

class KelvinSeekBarListener(private val rgb: FragmentKelvinToRgb) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        rgb.updateColor()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

}
