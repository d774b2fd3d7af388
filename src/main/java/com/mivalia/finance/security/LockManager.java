/*
 * Shows a PIN dialog when the app comes back to the foreground, by listening to every activity's
 * start and stop. onActivityStopped records the time when the count of started activities falls to
 * zero. On the next change from zero to one, onActivityStarted compares that time with the timeout
 * and shows the dialog on the activity being started. All state lives in the single instance and
 * is changed only from these callbacks.
 */
package com.mivalia.finance.security;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mivalia.finance.utils.PinStore;
import com.mivalia.finance.utils.UserSession;

/**
 * LockManager — Singleton that manages app-wide locking.
 *
 * HOW IT WORKS:
 * ─────────────────────────────────────────────────────────────────────────────
 * 1. Considers locking when the user returns from background
 *    (onActivityStarted count transitions from 0 → 1)
 *
 * 2. Shows the lock only if the user is logged in, a PIN is set, no lock
 *    dialog is already showing, and one of these holds:
 *    - it is the first start since launch
 *    - the user was away more than LOCK_TIMEOUT_MS milliseconds
 *    - a PIN lockout is currently active
 *    - a lock dialog was still showing when the app last left the foreground
 *
 * 3. The lock is a PinEntryDialog that verifies the entered PIN via PinStore.
 *
 * SETUP:
 * Call init(application) once from the Application's onCreate().
 */
public class LockManager implements Application.ActivityLifecycleCallbacks {

    /** Milliseconds of inactivity before locking (30 seconds). */
    private static final long LOCK_TIMEOUT_MS = 30_000L;

    // ── Singleton ─────────────────────────────────────────────────────────────
    private static volatile LockManager instance;
    /**
     * Double-checked locking: the volatile field lets the first, unlocked check see a fully built
     * instance. The second check, inside the lock, stops two threads from each creating one.
     */
    public static LockManager getInstance() {
        if (instance == null) {
            synchronized (LockManager.class) {
                if (instance == null) {
                    instance = new LockManager();
                }
            }
        }
        return instance;
    }

    // ── State ─────────────────────────────────────────────────────────────────
    private int foregroundCount = 0;
    /**
     * -1 means no stop has been seen since the process started. It is never reset, so firstTime is
     * true only for the first foreground start.
     */
    private long lastStoppedAt  = -1;
    /**
     * True when a lock dialog was still showing as the started count last fell to zero.
     */
    private boolean lockPending = false;
    /**
     * Keeps the last dialog created so isLocked can tell whether it is still on screen.
     */
    private PinEntryDialog lockDialog;
    private Activity lockActivity;

    private LockManager() {}

    // ── Setup ─────────────────────────────────────────────────────────────────
    /**
     * Must be called once from the Application's onCreate().
     */
    public void init(Application application) {
        // A second call would register this object again, and every start and stop would then be
        // counted twice.
        application.registerActivityLifecycleCallbacks(this);
    }

    // ── ActivityLifecycleCallbacks ────────────────────────────────────────────
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        boolean wasBackground = (foregroundCount == 0);
        // The count goes up before the early return, so activities started while already in the
        // foreground are balanced by their later stops.
        foregroundCount++;

        if (!wasBackground) return;

        long now          = System.currentTimeMillis();
        boolean firstTime = (lastStoppedAt == -1);
        // The comparison is strictly greater. A stop at 100000 followed by a start at 130000 gives
        // 30000 and does not time out; a start at 130001 does.
        boolean timedOut  = !firstTime && (now - lastStoppedAt > LOCK_TIMEOUT_MS);
        boolean lockedOut = PinStore.isLockedOut(activity);

        boolean userLoggedIn = isUserLoggedIn(activity);

        // isLocked stops a second dialog from stacking on one from an earlier return that is still
        // showing.
        if (userLoggedIn && PinStore.isPinSet(activity) && (firstTime || timedOut || lockedOut || lockPending) && !isLocked()) {
            showLock(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The count is clamped at zero, so a stop with no matching start, such as for an activity
        // started before init, cannot drive it negative.
        if (foregroundCount > 0) foregroundCount--;
        // When one activity opens another, the new one starts before the old one stops. The count
        // therefore stays above zero, and moving between screens never records a stop time.
        if (foregroundCount == 0) {
            lastStoppedAt = System.currentTimeMillis();
            lockPending = isLocked();
        }
    }

    @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}
    @Override public void onActivityResumed(@NonNull Activity activity) {}
    @Override public void onActivityPaused(@NonNull Activity activity) {}
    @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
    @Override public void onActivityDestroyed(@NonNull Activity activity) {
        if (lockDialog != null && lockActivity == activity) {
            lockDialog.dismiss();
            lockDialog = null;
            lockActivity = null;
        }
    }

    // ── Private helpers ───────────────────────────────────────────────────────
    private boolean isUserLoggedIn(Activity activity) {
        FirebaseUser user = 
            FirebaseAuth.getInstance().getCurrentUser();
        // Both the Firebase current user and UserSession must report a login.
        return user != null && UserSession.isLoggedIn(activity);
    }

    private boolean isLocked() {
        return lockDialog != null && lockDialog.isShowing();
    }

    private void showLock(Activity activity) {
        // No dialog is attached to an activity that is already going away.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        lockActivity = activity;
        lockDialog = new PinEntryDialog(
                activity,
                "Enter your PIN",
                "Enter your 4-digit Security PIN",
                pin -> {
                    // Returns PinStore.verifyPin's answer for the entered PIN to the dialog.
                    return PinStore.verifyPin(activity, pin);
                },
                true
        );

        lockDialog.show();
    }
}
