/*
 * Stand-in for Firebase Authentication (not served here): what a provider hands over to sign in or
 * reauthenticate: the provider id, the account key (lower-cased email, or "google.com:" plus the ID
 * token) and, for email credentials, the password.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String key;
    final String password;

    AuthCredential(String provider, String key, String password) {
        this.provider = provider;
        this.key = key;
        this.password = password;
    }
}
