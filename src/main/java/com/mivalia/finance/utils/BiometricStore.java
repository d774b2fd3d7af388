/*
 * Keeps the "unlock with fingerprint" choice in a private preferences file; it is off until the
 * user turns it on. A change asks the cloud sync manager to push settings, since the flag is
 * uploaded with the PIN backup.
 */
package com.mivalia.finance.utils;

import android.content.Context;

import com.mivalia.finance.data.cloud.CloudSyncManager;

public final class BiometricStore {

    private static final String PREFS_NAME = "security_biometric";
    private static final String KEY_ENABLED = "biometric_enabled";

    private BiometricStore() {}

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLED, enabled)
                .apply();
        CloudSyncManager.getInstance().pushSettings();
    }
}
