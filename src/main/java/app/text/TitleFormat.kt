package app.text

import app.market.ColorChannel

/**
 * The text as a title: its first letter upper case ([ColorChannel.format]).
 */
fun String.formatTitle(): String = ColorChannel.format(this)
