/*
 * Walks an integer progression from first toward last by step, returning last once before throwing
 * NoSuchElementException; an empty progression starts with hasMore false.
 */
package app.range

import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, last: Int, val step: Int) : IntIterator() {
    val finalElement = last
    var hasMore = if (step > 0) first <= last else first >= last
    private var next = if (hasMore) first else finalElement

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val value = next
        // For 1 to 5 by 2 the calls return 1, 3 and 5, then a fourth call throws.
        if (value == finalElement) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            next += step
        }
        return value
    }
}
