/*
 * Casts an object to Collection for callers that need a mutable collection, rejecting objects that
 * carry ReadOnlyMarker. Every ClassCastException thrown here, built or caught, first goes through
 * Preconditions.sanitizeStackTrace with this class's name.
 */
package app.runtime;

import app.markers.ReadOnlyMarker;
import app.strings.StringConcat;
import dialogs.Preconditions;

import java.util.Collection;

public class CollectionCasts {
    public static Collection asMutableCollection(Object obj) {
        // A null argument fails the instanceof test and then casts to null, so it is returned as
        // null rather than rejected.
        if (obj instanceof ReadOnlyMarker) {
            String name = obj == null ? "null" : obj.getClass().getName();
            ClassCastException classCastException = new ClassCastException(StringConcat.concat(name, " cannot be cast to ", "kotlin.collections.MutableCollection"));
            Preconditions.sanitizeStackTrace(classCastException, CollectionCasts.class.getName());
            throw classCastException;
        }
        try {
            return (Collection) obj;
        } catch (ClassCastException classCastException) {
            Preconditions.sanitizeStackTrace(classCastException, CollectionCasts.class.getName());
            throw classCastException;
        }
    }
}
