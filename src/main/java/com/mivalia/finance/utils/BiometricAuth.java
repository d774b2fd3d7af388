/*
 * Wraps the AndroidX BiometricPrompt, limited to strong biometrics, behind static helpers.
 * availabilityStatus asks BiometricManager, isAvailable reduces that to a boolean, and the prompt
 * overloads check availability again before showing anything. Results come back as Runnables:
 * success, a failed match that leaves the prompt open, and cancel, which also covers errors, being
 * unavailable and exceptions.
 */
package com.mivalia.finance.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

/**
 * Small reusable BiometricPrompt wrapper. Uses BIOMETRIC_STRONG authenticators.
 */
public final class BiometricAuth {

    /**
     * A private constructor means only the static methods are used.
     */
    private BiometricAuth() {}

    /**
     * Returns one of BiometricManager.BIOMETRIC_SUCCESS, BIOMETRIC_ERROR_NO_HARDWARE,
     * BIOMETRIC_ERROR_HW_UNAVAILABLE, BIOMETRIC_ERROR_NONE_ENROLLED,
     * BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED, BIOMETRIC_ERROR_UNSUPPORTED, or
     * BIOMETRIC_STATUS_UNKNOWN for the current device.
     */
    public static int availabilityStatus(@NonNull Context context) {
        return BiometricManager.from(context)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    /**
     * True when strong biometric authentication can be offered right now.
     */
    public static boolean isAvailable(@NonNull Context context) {
        return availabilityStatus(context) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static void prompt(@NonNull FragmentActivity activity,
                              @NonNull String title,
                              @NonNull String subtitle,
                              @NonNull String negativeText,
                              @NonNull Runnable onSuccess,
                              @NonNull Runnable onCancel) {
        // Failed matches become a no-op, so this overload ends only in onSuccess or onCancel.
        prompt(activity, title, subtitle, negativeText, onSuccess, () -> {}, onCancel);
    }

    /** Prompt with an explicit separate callback for wrong finger/face. */
    public static void prompt(@NonNull FragmentActivity activity,
                              @NonNull String title,
                              @NonNull String subtitle,
                              @NonNull String negativeText,
                              @NonNull Runnable onSuccess,
                              @NonNull Runnable onFailed,
                              @NonNull Runnable onCancel) {
        // An unusable sensor is reported through onCancel, so callers cannot tell it apart from a
        // user cancel.
        if (availabilityStatus(activity) != BiometricManager.BIOMETRIC_SUCCESS) {
            onCancel.run();
            return;
        }
        // The main executor delivers every callback on the main thread, so the Runnables may
        // update views.
        Executor executor = ContextCompat.getMainExecutor(activity);
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        onSuccess.run();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // Wrong finger / face; the prompt stays open for another try.
                        onFailed.run();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        // Every error code ends here, including a tap on the negative button and
                        // too many failed tries.
                        onCancel.run();
                    }
                });
        // The negative button text must be set because the allowed authenticators exclude the
        // device credential; otherwise build() throws.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setNegativeButtonText(negativeText)
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
        try {
            // If the prompt cannot start, the failure is reported through onCancel instead of
            // being thrown to the caller.
            biometricPrompt.authenticate(promptInfo);
        } catch (Exception e) {
            onCancel.run();
        }
    }
}
