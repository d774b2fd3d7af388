/*
 * Stand-in for Cloud Firestore (not served here): a snapshot listener's handle; remove stops its
 * events, including any not yet run.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
