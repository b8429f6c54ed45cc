/*
 * Returns a new insertion-ordered set that holds a set's elements followed by those of an
 * iterable, with its starting capacity taken from mapCapacity.
 */
package collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import app.scheda.ArrayUtils;
import dialogs.Preconditions;

public final class SetsKt extends ArrayUtils {
    public static final <T> Set<T> plus(Set<? extends T> set, Iterable<? extends T> iterable) {
        Preconditions.checkNotNull(iterable, "elements");
        // Only a Collection reports its size. For any other iterable, num is null and the capacity
        // guess is twice the set's size, so a 10-element set asks for room for 20.
        Integer num = iterable instanceof Collection ? ((Collection) iterable).size() : null;
        LinkedHashSet linkedHashSet = new LinkedHashSet(mapCapacity(num != null ? set.size() + num : set.size() * 2));
        linkedHashSet.addAll(set);
        // An element already in the set keeps its first position and is not added twice.
        CollectionHelpers.addAll(linkedHashSet, iterable);
        return linkedHashSet;
    }
}
