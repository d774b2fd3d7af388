/*
 * Stand-in for Firebase Authentication (not served here): the result type of sign-in Tasks. The app
 * never reads it, so the stand-in's Tasks carry null.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
