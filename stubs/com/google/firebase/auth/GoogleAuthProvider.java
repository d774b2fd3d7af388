/*
 * Stand-in for Firebase Authentication (not served here): makes Google credentials, keyed by the
 * Google ID token; the access token is not used.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, PROVIDER_ID + ":" + idToken, null);
    }
}
