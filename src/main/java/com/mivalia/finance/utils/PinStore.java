/*
 * Keeps the app lock PIN as a salted hash in a private preferences file and enforces a timed
 * lockout after repeated wrong entries. savePin and removePin change the stored salt and hash pair
 * and then ask the cloud sync manager to push settings. getPinSalt, getPinHash and restorePin move
 * that pair to and from a backup without pushing. A failure counter and a lockout deadline are
 * kept in the same file. They are read, and cleared once expired, by getFailedAttempts and
 * getLockoutRemainingMs, advanced by recordFailedAttempt, and cleared by resetFailedAttempts.
 * verifyPin never touches the counter, so recording failures and resetting after a success are
 * left to the caller.
 */
package com.mivalia.finance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivalia.finance.data.cloud.CloudSyncManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Secure storage for the app lock PIN.
 *
 * The PIN is never stored in plain text. Instead a random salt is generated
 * each time a PIN is saved and the PIN is hashed with SHA-256 (salt + pin).
 * Only the salt and the hash are persisted in SharedPreferences.
 * Verification recomputes the hash and compares it in constant time.
 */
public final class PinStore {

    private static final String PREFS_NAME = "security_pin";
    private static final String KEY_SALT = "pin_salt";
    private static final String KEY_HASH = "pin_hash";
    /**
     * The counter is an int, and the deadline is an absolute wall-clock time in milliseconds. A
     * missing key or a deadline of 0 means no lockout.
     */
    private static final String KEY_FAILED_ATTEMPTS = "failed_pin_attempts";
    private static final String KEY_LOCKOUT_UNTIL = "pin_lockout_until";

    /** Number of consecutive failed PIN attempts allowed before lockout. */
    public static final int MAX_FAILED_ATTEMPTS = 3;

    /** Lockout duration in milliseconds (5 minutes). */
    public static final long LOCKOUT_DURATION_MS = 5L * 60L * 1000L;

    private PinStore() {}

    /** True if a PIN has been created on this device. */
    public static boolean isPinSet(Context context) {
        // Both the salt and the hash must exist; a lone key counts as no PIN.
        SharedPreferences prefs = prefs(context);
        return prefs.contains(KEY_SALT) && prefs.contains(KEY_HASH);
    }

    /** Saves (creates or replaces) the PIN. */
    public static void savePin(Context context, String pin) {
        // The 16 random bytes become a 32-character lowercase hex salt. The hash is the
        // 64-character hex SHA-256 of the salt text directly followed by the PIN, so saving the
        // same PIN twice stores different hashes.
        byte[] saltBytes = new byte[16];
        new SecureRandom().nextBytes(saltBytes);
        String salt = toHex(saltBytes);
        String hash = sha256(salt + pin);

        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // reads made after this call see the new pair immediately.
        prefs(context).edit()
                .putString(KEY_SALT, salt)
                .putString(KEY_HASH, hash)
                .apply();
        CloudSyncManager.getInstance().pushSettings();
    }

    /** Verifies the supplied PIN against the stored hash. */
    public static boolean verifyPin(Context context, String pin) {
        SharedPreferences prefs = prefs(context);
        String salt = prefs.getString(KEY_SALT, null);
        String storedHash = prefs.getString(KEY_HASH, null);
        // With no stored pair every PIN is rejected, including an empty one.
        if (salt == null || storedHash == null) return false;

        String candidateHash = sha256(salt + pin);
        // The comparison is made on the UTF-8 bytes of the two hex strings. Both are 64 characters
        // long whenever the pair was written by savePin.
        return MessageDigest.isEqual(
                candidateHash.getBytes(StandardCharsets.UTF_8),
                storedHash.getBytes(StandardCharsets.UTF_8));
    }

    /** Removes the stored PIN. */
    public static void removePin(Context context) {
        prefs(context).edit()
                .remove(KEY_SALT)
                .remove(KEY_HASH)
                .apply();
        CloudSyncManager.getInstance().pushSettings(true);
    }

    /** Returns the stored salt (for cloud backup), or null if no PIN. */
    public static String getPinSalt(Context context) {
        return prefs(context).getString(KEY_SALT, null);
    }

    /** Returns the stored hash (for cloud backup), or null if no PIN. */
    public static String getPinHash(Context context) {
        return prefs(context).getString(KEY_HASH, null);
    }

    /**
     * Restores the PIN from cloud backup data. Only valid if salt and hash are non-null.
     */
    public static void restorePin(Context context, String salt, String hash) {
        // A pair with a null part is ignored, and any existing PIN is kept. Unlike savePin, no
        // settings push follows, and the attempt counter and lockout are left unchanged.
        if (salt == null || hash == null) return;
        prefs(context).edit()
                .putString(KEY_SALT, salt)
                .putString(KEY_HASH, hash)
                .apply();
    }

    // ── Failed-attempt tracking and lockout ──────────────────────────

    /**
     * Returns the number of consecutive failed PIN attempts recorded so far
     * (0..MAX_FAILED_ATTEMPTS). Returns MAX while a lockout is active.
     */
    public static int getFailedAttempts(Context context) {
        SharedPreferences prefs = prefs(context);
        long lockoutUntil = prefs.getLong(KEY_LOCKOUT_UNTIL, 0L);
        // An expired deadline is cleared here, so reading the count is also what ends a lockout.
        if (lockoutUntil > 0L) {
            if (System.currentTimeMillis() < lockoutUntil) {
                return MAX_FAILED_ATTEMPTS;
            }
            clearAttemptState(prefs); // lockout expired → fresh cycle
            return 0;
        }
        int count = prefs.getInt(KEY_FAILED_ATTEMPTS, 0);
        // Clamps the stored value, so a negative count reads as 0 and anything above 3 reads as 3.
        return Math.max(0, Math.min(MAX_FAILED_ATTEMPTS, count));
    }

    /** Milliseconds remaining in an active lockout, or 0 if not locked out. */
    public static long getLockoutRemainingMs(Context context) {
        SharedPreferences prefs = prefs(context);
        long lockoutUntil = prefs.getLong(KEY_LOCKOUT_UNTIL, 0L);
        if (lockoutUntil <= 0L) return 0L;
        // Example: a deadline 120000 ms ahead returns 120000. Once the deadline has passed, the
        // stored state is cleared and 0 is returned.
        long remaining = lockoutUntil - System.currentTimeMillis();
        if (remaining <= 0L) {
            clearAttemptState(prefs);
            return 0L;
        }
        return remaining;
    }

    /** True if the app is currently within an active PIN lockout. */
    public static boolean isLockedOut(Context context) {
        // Because this goes through getLockoutRemainingMs, checking an expired lockout also clears
        // the counter and the deadline.
        return getLockoutRemainingMs(context) > 0L;
    }

    /**
     * Records one failed PIN attempt.
     * @return the number of consecutive failed attempts recorded so far
     *         (capped at MAX_FAILED_ATTEMPTS); when this reaches the max a
     *         5-minute lockout is started.
     */
    public static int recordFailedAttempt(Context context) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();

        long lockoutUntil = prefs.getLong(KEY_LOCKOUT_UNTIL, 0L);
        // A failure during an active lockout returns 3 and writes nothing, so the deadline is not
        // extended.
        if (lockoutUntil > now) {
            return MAX_FAILED_ATTEMPTS; // cannot attempt during lockout
        }

        // A stored deadline that has already passed makes the stored count ignored, so that
        // attempt is recorded as 1. From a clean state, three failures return 1, 2 and 3, and the
        // third also sets the deadline to now plus 300000 ms.
        int current = lockoutUntil > 0L ? 0
                : Math.max(0, Math.min(MAX_FAILED_ATTEMPTS,
                prefs.getInt(KEY_FAILED_ATTEMPTS, 0)));
        int next = Math.min(MAX_FAILED_ATTEMPTS, current + 1);

        SharedPreferences.Editor editor = prefs.edit()
                .putInt(KEY_FAILED_ATTEMPTS, next);
        if (next >= MAX_FAILED_ATTEMPTS) {
            editor.putLong(KEY_LOCKOUT_UNTIL, now + LOCKOUT_DURATION_MS);
        }
        // commit ensures the count and deadline are on disk before this method returns its result.
        editor.commit(); // synchronous write
        return next;
    }

    /** Clears the failed-attempt counter and any lockout (after a successful unlock). */
    public static void resetFailedAttempts(Context context) {
        clearAttemptState(prefs(context));
    }

    /**
     * Removes both keys in one edit, so the next read sees a count of 0 and no deadline.
     */
    private static void clearAttemptState(SharedPreferences prefs) {
        prefs.edit()
                .remove(KEY_FAILED_ATTEMPTS)
                .remove(KEY_LOCKOUT_UNTIL)
                .commit(); // synchronous write
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String sha256(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The input is encoded as UTF-8 before hashing, so the same salt and PIN text always
            // give the same hash.
            byte[] bytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is guaranteed to exist on every Android/Java platform.
            throw new IllegalStateException("SHA-256 not available", e);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, high half first. The & 0xF masks drop the sign
     * bits that >> copies into negative bytes, so byte -93 (0xA3) gives 'a' and then '3'.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
