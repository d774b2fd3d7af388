/*
 * Stand-in for Firebase Authentication (not served here): makes email-and-password credentials.
 */
package com.google.firebase.auth;

public class EmailAuthProvider {

    static final String PROVIDER_ID = "password";

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(PROVIDER_ID, FirebaseAuth.key(email), password);
    }
}
