/*
 * An immutable RGB value that converts to and from Android colour ints and to a "#RRGGBB" string.
 */
package app.market

import android.graphics.Color

/** A colour by its red, green and blue channels, each 0..255; other values throw IllegalArgumentException. */
class RgbColor(@JvmField val red: Int, @JvmField val green: Int, @JvmField val blue: Int) {

    init {
        require(red in 0..255) { "Invalid red value: $red" }
        require(green in 0..255) { "Invalid green value: $green" }
        require(blue in 0..255) { "Invalid blue value: $blue" }
    }

    /**
     * Color.rgb sets full alpha, and fromColorInt drops the alpha of its input, so a colour comes
     * back opaque after a round trip.
     */
    fun toColorInt(): Int = Color.rgb(red, green, blue)

    /**
     * Two upper-case hex digits per channel, so (255, 128, 0) gives "#FF8000".
     */
    fun toHexString(): String = String.format("#%02X%02X%02X", red, green, blue)

    companion object {
        // Channels read from a colour int are always within 0..255, so this never fails the range
        // checks.
        @JvmStatic
        fun fromColorInt(color: Int) = RgbColor(Color.red(color), Color.green(color), Color.blue(color))
    }
}
