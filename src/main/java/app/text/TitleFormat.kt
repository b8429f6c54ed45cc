package app.text

import java.util.Locale

/**
 * The text as a title: its first letter upper case.
 */
fun String.formatTitle(): String = replaceFirstChar { it.titlecase(Locale.getDefault()) }
