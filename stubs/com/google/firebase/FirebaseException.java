/*
 * Stand-in for Firebase (not served here): the base of the Auth and Firestore failures that the
 * stand-ins hand back through failed Tasks.
 */
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
