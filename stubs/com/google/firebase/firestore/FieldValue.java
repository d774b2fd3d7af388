/*
 * Stand-in for Cloud Firestore (not served here): a placeholder value that the in-memory store
 * replaces with the current Timestamp when the document is written.
 */
package com.google.firebase.firestore;

public final class FieldValue {

    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
