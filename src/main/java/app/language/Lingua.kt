/*
 * Holds one language and builds its translator name variants at construction, so the lists are
 * fixed once the object exists. compareTo sorts languages alphabetically by name.
 */
package app.language

import java.text.Normalizer

/**
 * One language of the app: its English display name, its code ("it", "pt_BR" ...) and the names of
 * its translators. The translator lists come in four forms for the exported store text: as given,
 * abbreviated (first name and initials), without accents, and both.
 */
class Lingua(@JvmField val name: String, @JvmField val code: String, vararg translators: String) : Comparable<Lingua> {
    @JvmField val translators: List<String> = translators.toList()
    @JvmField val translatorsAbbreviated: List<String> = this.translators.map { abbreviate(it) }
    @JvmField val translatorsWithoutAccents: List<String> = this.translators.map { removeAccents(it) }
    /**
     * Abbreviation runs first, so an accented initial also loses its accent: a surname starting
     * with "É" ends as "E.".
     */
    @JvmField val translatorsAbbreviatedWithoutAccents: List<String> = this.translators.map { removeAccents(abbreviate(it)) }

    /**
     * Languages sort by their display name.
     */
    override fun compareTo(other: Lingua): Int = name.compareTo(other.name)

    private fun abbreviate(fullName: String): String {
        // Splitting on spaces and dropping empty pieces copes with repeated spaces. Each name
        // needs at least one non-space character, because first() throws on an empty list.
        val words = fullName.split(" ").filter { it.isNotEmpty() }
        // "Paolo Ferretti" becomes "Paolo F."; a single word stays as it is.
        return (listOf(words.first()) + words.drop(1).map { it.first() + "." }).joinToString(" ")
    }

    /**
     * NFD splits an accented letter into its base letter and combining marks. Removing the marks
     * leaves the base, so "è" becomes "e".
     */
    private fun removeAccents(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")
}
