/*
 * Stand-in for Cloud Firestore (not served here): where a snapshot came from. The in-memory store
 * is the server, so no snapshot ever holds pending writes.
 */
package com.google.firebase.firestore;

public class SnapshotMetadata {

    static final SnapshotMetadata SERVER = new SnapshotMetadata();

    private SnapshotMetadata() {
    }

    public boolean hasPendingWrites() {
        return false;
    }
}
