/*
 * Stand-in for Cloud Firestore (not served here): where a read should come from. The in-memory
 * store is the server, so every read comes from it.
 */
package com.google.firebase.firestore;

public enum Source { SERVER }
