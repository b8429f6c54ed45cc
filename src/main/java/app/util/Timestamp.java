/*
 * Immutable holder for a single long time value, set once at construction.
 */
package app.util;

public class Timestamp {

    public final long createdAt;

    public Timestamp(long time) {
        this.createdAt = time;
    }
}
