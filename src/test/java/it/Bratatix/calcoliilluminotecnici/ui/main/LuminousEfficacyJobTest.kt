package it.Bratatix.calcoliilluminotecnici.ui.main

import it.Bratatix.calcoliilluminotecnici.AppDriver.dialogMessage
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.AppDriver.tap
import it.Bratatix.calcoliilluminotecnici.AppDriver.textOf
import it.Bratatix.calcoliilluminotecnici.AppDriver.type
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LuminousEfficacyJobTest {

    @Test
    fun computesLumenPerWattAndAsksForAnEmptyField() {
        val screen = openScreen<FragmentCalcoloEfficaciaLuminosa>(0, "Luminous efficacy calculation")
        screen.type(R.id.lumen_edittext, "1600")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.watt_edittext, "20")
        screen.tap(R.id.calcola_button)
        assertEquals("80 lm/W", screen.textOf(R.id.risultato_textview))
    }
}
