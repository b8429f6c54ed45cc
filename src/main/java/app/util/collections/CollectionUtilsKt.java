/*
 * Adds every element of an ItemSequence to a collection the caller supplies and returns that same
 * collection, so calls can be chained.
 */
package app.util.collections;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionUtilsKt extends SequenceBuilders {
    public static final <T, C extends Collection<? super T>> C addAllTo(ItemSequence<? extends T> sequence, C c) {
        Iterator<? extends T> it = sequence.iterator();
        while (it.hasNext()) {
            c.add(it.next());
        }
        return c;
    }
}
