/*
 * Tests the calculator model with plain JUnit and no runner. Each test feeds fixed inputs,
 * compares the results with formulas written out in the test, and checks that bad input throws
 * ParametroNonValidoException carrying the string resource of the parameter or message. Tables are
 * checked through lookups, including what an out-of-range index does.
 */
package app.lighting2

import app.lighting.LightingTables
import app.market.RgbColor
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Formulas, range checks and table lookups of the model classes the calculators rest on. */
class LightingModelTest {

    @Test
    fun lightingResultAndItsChecks() {
        // The expected results fit 1000 × 4 = 4000, 4000 / (5 × 4) = 200, and 200 / 500 × 100 =
        // 40.
        val r = IlluminanceCalculator.computeLightingResult(1000.0, 4, 500.0, 5.0, 4.0)
        assertEquals(4000.0, r.totalPower, 1e-9)
        assertEquals(200.0, r.specificPower, 1e-9)
        assertEquals(40.0, r.powerPer100Lux, 1e-9)
        val e = assertThrows(ParametroNonValidoException::class.java) {
            IlluminanceCalculator.computeLightingResult(1000.0, 0, 500.0, 5.0, 4.0)
        }
        assertEquals(R.string.quantita_lampade, e.resIdEtichettaParametro)
        assertEquals(0, e.valoreParametro)
    }

    @Test
    fun illuminanceAndFluxAreInverseAndRejectABadBeam() {
        val lux = IlluminanceCalculator.computeIlluminance(1000.0, 60.0, 2.0)
        // The expected value is the flux over a 60° cone's solid angle, 2π(1 − cos 30°) ≈ 0.842
        // sr, times the distance squared, 4: 1000 / 3.367 ≈ 297 lx.
        assertEquals(1000.0 / (4 * 2 * Math.PI * (1 - Math.cos(Math.toRadians(30.0)))), lux, 1e-9)
        assertEquals(1000.0, IlluminanceCalculator.computeFlux(lux, 60.0, 2.0), 1e-9)
        val e = assertThrows(ParametroNonValidoException::class.java) {
            IlluminanceCalculator.computeIlluminance(1000.0, 180.0, 2.0)
        }
        assertEquals(R.string.angolo_non_valido, e.resIdMessage)
    }

    @Test
    fun rangeCheckIsInclusiveAndCarriesItsMessage() {
        assertEquals(683.0, IlluminanceCalculator.validateEfficacy(683.0), 0.0)
        val e = assertThrows(ParametroNonValidoException::class.java) {
            IlluminanceCalculator.validateEfficacy(683.5)
        }
        assertEquals(R.string.effluminosa_non_valida, e.resIdMessage)
    }

    @Test
    fun roomIndexPicksTheUtilizationRow() {
        val k = LightingConstants.computeRoomIndex(6.0, 4.0, 2.0)
        // The expected room index fits 6 × 4 / (2 × (6 + 4)) = 24 / 20 = 1.2.
        assertEquals(1.2, k, 1e-9)
        assertEquals(0.36f, LightingConstants.Luminaire.PLAFONIERA_NUDA.utilization(k, 1, 1), 0f)
        assertEquals(0.49f, LightingConstants.Luminaire.PLAFONIERA_NUDA.utilization(1.38, 0, 0), 0f)
        val e = assertThrows(ParametroNonValidoException::class.java) {
            LightingConstants.computeRoomIndex(6.0, 4.0, 0.0)
        }
        assertEquals(R.string.dist_lampade_piano, e.resIdEtichettaParametro)
    }

    @Test
    fun photobiologicalClassByColourTemperatureLimit() {
        val calc = LuminanceCalculator().apply {
            sourceType = 0; mode = 0; flux = 1000.0; beamAngle = 60.0; distance = 1.0; radius = 0.01
            colorTemperature = 6000 // illuminance limit 500
        }
        assertEquals(2, calc.classify()) // 1000 lm / 0.842 sr = 1188 lx > 2 × 500
        // The illuminance becomes 1.5 times the limit, 750 lx: above 500 but below twice it, so
        // the class is 1.
        calc.flux = 500 * calc.beamSolidAngle() * 1.5
        assertEquals(1, calc.classify())
        calc.colorTemperature = 2000 // limit 4000
        // With the 4000 limit, 750 lx is below it, so the class is 0.
        assertEquals(0, calc.classify())
        calc.sourceType = 3
        assertThrows(IllegalArgumentException::class.java) { calc.classify() }
    }

    @Test
    fun savingsUseTheFirstLampAsBaseline() {
        val costs = SavingsCalculator().apply { lumen = 10.0; hoursPerDay = 1000.0; lampCount = 2; kwhPrice = 0.5 }
            .computeSavings()
        assertEquals(LightingTables.lampValues().size, costs.size)
        // The expected daily kWh for row 0 is 10 / 15 × 1000 × 2 / 1000 ≈ 1.333, and row 3's cost
        // is 10 / 75 × 1000 × 2 / 1000 × 0.5 ≈ 0.133.
        assertEquals(10.0 / 15 * 1000 * 2 / 1000, costs[0].dailyKwh, 1e-9)
        costs.forEach { assertEquals(costs[0].energyCost, it.firstEnergyCost, 1e-9) }
        assertEquals(10.0 / 75 * 1000 * 2 / 1000 * 0.5, costs[3].energyCost, 1e-9)
    }

    @Test
    fun illuminanceUnitsFillFromTheFirstGivenValue() {
        // Only footcandles is given; 9.290304 fc is 100 lux, so fillUnits must give 100
        // meter-candles and 100000 nox and leave the given value as it was.
        val units = AreaUnits().apply { footcandles = 9.290304 }
        units.fillUnits()
        assertEquals(100.0, units.meterCandles, 1e-9)
        assertEquals(100000.0, units.nox, 1e-6)
        assertEquals(9.290304, units.footcandles, 0.0)
        // 10 nits are 10 cd/m², and a square metre is 10000 cm², which gives 0.001 cd/cm².
        val luminance = AreaConverter().apply { nits = 10.0 }
        luminance.fillUnits()
        assertEquals(0.001, luminance.candelasPerSquareCentimetre, 1e-12)
    }

    @Test
    fun cmykFromRgbAndChannelRange() {
        // The largest channel is 255, so black is 0; then cyan is 0, magenta is 1 − 128/255 and
        // yellow is 1.
        val cmyk = CmykColor.fromRgb(RgbColor(255, 128, 0))
        assertEquals(0.0, cmyk.cyan, 1e-9)
        assertEquals(1 - 128 / 255.0, cmyk.magenta, 1e-9)
        assertEquals(1.0, cmyk.yellow, 1e-9)
        assertEquals(0.0, cmyk.black, 1e-9)
        assertEquals(1.0, CmykColor.fromRgb(RgbColor(0, 0, 0)).black, 0.0)
        assertThrows(IllegalArgumentException::class.java) { RgbColor(256, 0, 0) }
    }

    @Test
    fun tubeTableLookups() {
        assertEquals("T8", LightingTables.tubeType(5))
        assertEquals("25.4", LightingTables.diameterMm(5))
        assertThrows(NullPointerException::class.java) { LightingTables.tubeType(9) }
    }
}
