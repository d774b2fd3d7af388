/*
 * Stand-in for Firebase Authentication (not served here): a failed auth call, with the string
 * error code (such as ERROR_WRONG_PASSWORD) that the app switches on.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
