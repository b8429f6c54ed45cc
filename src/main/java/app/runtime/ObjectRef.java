/*
 * Mutable, serializable holder for a single value, printing as String.valueOf(value), so "null"
 * when unset.
 */
package app.runtime;

import java.io.Serializable;

public final class ObjectRef<T> implements Serializable {
    public T value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
