/*
 * Stand-in for Cloud Firestore (not served here): a failed store call with its status code; the
 * in-memory store fails only an update of a missing document (NOT_FOUND).
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    public enum Code { NOT_FOUND }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
