package app.util;

public class Timestamp {

    /**
     * Milliseconds since the epoch.
     */
    public final long createdAt;

    // the argument is ignored; the creation time is always the current time
    public Timestamp(long time) {
        this.createdAt = System.currentTimeMillis();
    }
}
