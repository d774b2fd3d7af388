/*
 * Stand-in for Firebase (not served here): the Firebase app handle. No Firebase project is
 * configured in this build, so getInstance always throws IllegalStateException and callers take
 * their own "not configured" path.
 */
package com.google.firebase;

public final class FirebaseApp {

    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) {
        this.options = options;
    }

    public static FirebaseApp getInstance() {
        throw new IllegalStateException("No Firebase project is configured in this process.");
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
