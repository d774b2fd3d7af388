/*
 * Stand-in for Cloud Firestore (not served here): receives snapshot events; the in-memory store
 * never reports an error.
 */
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
