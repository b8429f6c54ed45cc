/*
 * Copies a collection into an array by following its iterator rather than trusting size, so the
 * result holds exactly the elements seen. The one-argument form allocates its own array. The
 * two-argument form reuses the caller's array when size fits, and otherwise allocates one with the
 * same component type. Both forms grow the array when the iterator outlasts it and trim it when
 * the iterator ends early.
 */
package app.runtime

import java.lang.reflect.Array as ReflectArray

private val EMPTY_ARRAY: Array<Any?> = arrayOf()

fun collection_toArray(collection: Collection<*>): Array<out Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY

    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if there's more elements
            if (!it.hasNext()) return result
            // some collections may change their size
            // during iteration f.ex. if concurrent removals happen
            val newCapacity = (i * 3 + 1).ushr(1)
            // Grows by about 1.5 times: i=4 gives 13 ushr 1 = 6. If that overflows to a value not
            // above i, the capacity jumps to 2147483645, and the call fails once i is already
            // there.
            result = result.copyOf(
                when {
                    newCapacity > i -> newCapacity
                    // overflow
                    i < 2147483645 -> 2147483645
                    else -> throw OutOfMemoryError()
                }
            )
        } else {
            // The iterator ended before the array filled, so the copy keeps only the i elements
            // actually written.
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}


@Suppress("UNCHECKED_CAST")
fun collection_toArray(collection: Collection<*>, array: Array<Any?>): Array<out Any?> {
    val size = collection.size
    if (size == 0) {
        // For an empty collection the caller's array comes back with a null in slot 0 to mark
        // where the contents end.
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // Reuses the caller's array when size fits; otherwise creates one of the same runtime
    // component type, so the caller gets back the element class it passed.
    var result = if (size <= array.size) array else ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            // check if there's more elements
            if (!it.hasNext()) return result
            // some collections may change their size
            // during iteration f.ex. if concurrent removals happen
            val newCapacity = (i * 3 + 1).ushr(1)
            result = result.copyOf(
                when {
                    newCapacity > i -> newCapacity
                    // overflow
                    i < 2147483645 -> 2147483645
                    else -> throw OutOfMemoryError()
                }
            )
        } else {
            if (!it.hasNext()) {
                // When the caller's array had spare room, a null after the last element marks the
                // end; a grown or newly allocated array is trimmed to i instead.
                if (result === array) {
                    array[i] = null // null-terminate
                    return array
                } else {
                    return result.copyOf(i)
                }
            }
        }
    }
}
