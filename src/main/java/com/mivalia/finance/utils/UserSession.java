/*
 * Keeps the signed-in user's profile and session flags in one private shared-preferences file,
 * written from a FirebaseUser at sign-in and read by the static getters. Every write uses apply,
 * so values are visible in memory at once and reach disk asynchronously. The welcome flag is set
 * by save and cleared once by consumeWelcome, giving a one-time welcome after each sign-in, while
 * clear wipes every key.
 */
package com.mivalia.finance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseUser;

/**
 * Local session state kept in shared preferences.
 */
public class UserSession {

    private static final String PREFS = "user_session";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_VERIFIED = "verified";
    private static final String KEY_REMEMBERED = "remembered";
    private static final String KEY_WELCOME_PENDING = "welcome_pending";

    private UserSession() {
    }

    /**
     * Marks the session as logged in and copies name, email and verification from the user. A
     * blank display name is replaced with the same default that getDisplayName returns, and a null
     * email is stored as empty. Phone is not touched, so a value from an earlier session survives
     * unless clear ran first.
     */
    public static void save(@NonNull Context context,
                            @NonNull FirebaseUser user,
                            boolean remember) {
        String name = user.getDisplayName();
        if (name == null || name.trim().isEmpty()) {
            name = "PayBook User";
        }
        prefs(context).edit()
                .putBoolean(KEY_LOGGED_IN, true)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, user.getEmail() == null ? "" : user.getEmail())
                .putBoolean(KEY_VERIFIED, user.isEmailVerified())
                .putBoolean(KEY_REMEMBERED, remember)
                .putBoolean(KEY_WELCOME_PENDING, true)
                .apply();
    }

    public static boolean isLoggedIn(@NonNull Context context) {
        return prefs(context).getBoolean(KEY_LOGGED_IN, false);
    }

    @NonNull
    public static String getDisplayName(@NonNull Context context) {
        return prefs(context).getString(KEY_NAME, "PayBook User");
    }

    @NonNull
    public static String getEmail(@NonNull Context context) {
        return prefs(context).getString(KEY_EMAIL, "");
    }

    @NonNull
    public static String getPhone(@NonNull Context context) {
        return prefs(context).getString(KEY_PHONE, "");
    }

    public static boolean isVerified(@NonNull Context context) {
        return prefs(context).getBoolean(KEY_VERIFIED, false);
    }

    /**
     * Defaults to true when nothing has been saved, unlike the other flags, which default to
     * false.
     */
    public static boolean isRemembered(@NonNull Context context) {
        return prefs(context).getBoolean(KEY_REMEMBERED, true);
    }

    public static void setVerified(@NonNull Context context, boolean verified) {
        prefs(context).edit().putBoolean(KEY_VERIFIED, verified).apply();
    }

    public static void setPhone(@NonNull Context context, @NonNull String phone) {
        prefs(context).edit().putString(KEY_PHONE, phone).apply();
    }

    public static void updateProfile(@NonNull Context context,
                                     @NonNull String displayName,
                                     @NonNull String phone) {
        prefs(context).edit()
                .putString(KEY_NAME, displayName)
                .putString(KEY_PHONE, phone)
                .apply();
    }

    /**
     * Returns true once after each save and false on later calls until the next save. The flag is
     * reset only when it was set, which avoids an extra write.
     */
    public static boolean consumeWelcome(@NonNull Context context) {
        SharedPreferences preferences = prefs(context);
        boolean pending = preferences.getBoolean(KEY_WELCOME_PENDING, false);
        if (pending) {
            preferences.edit().putBoolean(KEY_WELCOME_PENDING, false).apply();
        }
        return pending;
    }

    public static void clear(@NonNull Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Every call opens the same named file, so each static method sees the same stored values
     * whichever Context it is given.
     */
    private static SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
