/*
 * Stand-in for Firebase Authentication (not served here). Keeps this process's accounts in memory,
 * password accounts keyed by their lower-cased email and Google accounts by their ID token, plus
 * the signed-in user. Every call finishes at once and returns a completed Task; a failure carries
 * the error code the app switches on. Auth-state listeners are told on the main thread when added
 * and after each sign-in and sign-out.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser current;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return current;
    }

    public String getUid() {
        FirebaseUser user = current;
        return user == null ? null : user.getUid();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) return fail("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        if (accounts.containsKey(key(email))) {
            return fail("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use.");
        }
        if (password.length() < 6) return fail("ERROR_WEAK_PASSWORD", "The password is too short.");
        FirebaseUser user = new FirebaseUser(this, newUid(), key(email), email.trim(), password,
                EmailAuthProvider.PROVIDER_ID, false);
        accounts.put(user.key, user);
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) return fail("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        FirebaseUser user = accounts.get(key(email));
        if (user == null) return fail("ERROR_USER_NOT_FOUND", "There is no account with this email.");
        if (!user.hasPassword(password)) return fail("ERROR_WRONG_PASSWORD", "The password is wrong.");
        // A sent verification mail counts as followed from the next sign-in on.
        user.verifyIfSent();
        return signIn(user);
    }

    /** A Google credential signs in (creating on first use) the account of its ID token. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            return signInWithEmailAndPassword(credential.key, credential.password);
        }
        FirebaseUser user = accounts.get(credential.key);
        if (user == null) {
            user = new FirebaseUser(this, newUid(), credential.key, null, null, credential.provider, true);
            accounts.put(user.key, user);
        }
        return signIn(user);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!isEmail(email)) return fail("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        if (!accounts.containsKey(key(email))) {
            return fail("ERROR_USER_NOT_FOUND", "There is no account with this email.");
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        current = null;
        tellAll();
    }

    /** Drops a deleted account; deleting the signed-in account signs it out. */
    synchronized void remove(FirebaseUser user) {
        accounts.remove(user.key);
        if (current == user) signOut();
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        current = user;
        tellAll();
        return Tasks.forResult(null);
    }

    private void tellAll() {
        for (AuthStateListener listener : listeners) tell(listener);
    }

    private void tell(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    static <T> Task<T> fail(String code, String message) {
        return Tasks.forException(new FirebaseAuthException(code, message));
    }

    static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean isEmail(String email) {
        return email != null && email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
