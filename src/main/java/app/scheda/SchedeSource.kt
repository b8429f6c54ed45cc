package app.scheda

import app.catalog.FormulaItem

abstract class SchedeSource {

    /**
     * Taken once, at first use (so after a subclass has set what getSchede() returns), without
     * FormulaItem elements. It does not follow later changes in getSchede(), unlike
     * collectElements().
     */
    val visibleElements: MutableList<SchedaElement?> by lazy {
        collectElements()
            .filter { it !is FormulaItem }
            .toMutableList()
    }

    /**
     * Rebuilt on each call, in scheda order and then element order within each scheda.
     */
    fun collectElements(): MutableList<SchedaElement?> {
        val elements: MutableList<SchedaElement?> = mutableListOf<SchedaElement?>()
        for (scheda in getSchede()) {
            elements.addAll(scheda.getElements())
        }
        return elements
    }

    val allElements: MutableList<SchedaElement?> by lazy { collectElements().toMutableList() }

    /**
     * Returns the first match in that order, or null if none matches.
     */
    fun findElementByType(targetClass: Class<*>): SchedaElement? {
        return collectElements().firstOrNull { it?.type == targetClass }
    }

    abstract fun getSchede(): MutableList<Scheda>

    companion object {
    }
}
