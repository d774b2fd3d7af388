/*
 * Stand-in for Firebase (not served here): a point in time stored in Firestore documents, as whole
 * seconds since the epoch plus nanoseconds. The in-memory Firestore also makes one for each
 * FieldValue.serverTimestamp() it writes.
 */
package com.google.firebase;

public final class Timestamp {

    private final long seconds;
    private final int nanoseconds;

    private Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public static Timestamp now() {
        long ms = System.currentTimeMillis();
        return new Timestamp(Math.floorDiv(ms, 1000L), (int) Math.floorMod(ms, 1000L) * 1_000_000);
    }
}
