/*
 * Walks an array from front to back and reports the end with NoSuchElementException instead of an
 * index error.
 */
package app.runtime

import java.util.NoSuchElementException

internal class ArrayIterator<out T>(val array: Array<out T>) : Iterator<T> {
    private var index = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Puts index back to array.size, because index++ ran before the failing access.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
