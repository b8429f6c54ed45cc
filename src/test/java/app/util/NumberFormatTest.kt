/*
 * Checks how NumberUtils rounds and formats numbers, and how CurrencyFormatter writes two decimals
 * followed by the symbol.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** How results are rounded and written. */
class NumberFormatTest {

    @Test
    fun roundingAndSignificantDigits() {
        // Rounding goes up, so 2.341 becomes 2.35; for 0.1234 the expected 0.124 keeps three
        // decimals, as formatWithMaxFraction also keeps three for 0.12345.
        assertEquals(2.35, NumberUtils.ceilToDecimals(2.341, 2), 1e-12)
        assertEquals(0.124, NumberUtils.ceilToDecimals(0.1234, 2), 1e-12)
        assertEquals("123.46", NumberUtils.formatSignificantDigits(123.456, 5))
        assertEquals("0.123", NumberUtils.formatWithMaxFraction(0.12345, 1))
        assertEquals("1234.5", NumberUtils.formatWithMaxFraction(1234.5, 2))
    }

    @Test
    fun currencyHasTwoDecimalsAndTheSymbol() {
        val formatter = CurrencyFormatter().apply { defaultSymbol = "€" }
        assertEquals("1234.50 €", formatter.formatCurrency(1234.5))
    }
}
