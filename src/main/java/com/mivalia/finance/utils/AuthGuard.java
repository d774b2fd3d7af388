/*
 * Decides whether the user counts as logged in and, when not, shows a blocking prompt that can
 * send them to AuthActivity.
 */
package com.mivalia.finance.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mivalia.finance.R;
import com.mivalia.finance.ui.auth.AuthActivity;

/**
 * Auth guard — checks both FirebaseAuth state AND UserSession.
 */
public class AuthGuard {

    /**
     * Both checks must pass; with no Firebase user, the result is false without asking
     * UserSession.
     */
    public static boolean isLoggedIn(Context context) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            // Verify via UserSession (our source of truth)
            return UserSession.isLoggedIn(context);
        }
        return false;
    }

    /**
     * Shows a non-cancelable dialog telling the user to log in.
     */
    public static void requireLogin(@NonNull Context context,
                                    @Nullable Runnable onDismiss) {
        // Because the dialog is not cancelable, back or an outside tap cannot close it, so
        // onDismiss always runs from one of the two buttons.
        new MaterialAlertDialogBuilder(context)
                .setTitle("Login Required")
                .setMessage("Please log in to your account first to continue using Mivalia PayBook.")
                .setIcon(R.drawable.ic_lock)
                .setPositiveButton("Login", (d, w) -> {
                    Intent intent = new Intent(context, AuthActivity.class);
                    // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP reuses
                    // an AuthActivity already on the stack; onDismiss runs at once, not after
                    // login finishes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    if (onDismiss != null) onDismiss.run();
                })
                .setNegativeButton("Cancel", (d, w) -> {
                    d.dismiss();
                    if (onDismiss != null) onDismiss.run();
                })
                .setCancelable(false)
                .show();
    }
}
