/*
 * Shows a full-screen four-digit PIN pad in one of three modes: app lock (allowFingerprint true,
 * with business name and logo, a biometric key, a forgot-PIN link and a three-strike lockout),
 * screen-entry verification (verifyMode, with a back control and an onVerified action), or a plain
 * PIN prompt. Digits collect in entry, and the fourth digit goes to PinListener.onPinEntered. The
 * answer leads to the unlock animation, the attempts or lockout path, or a timed error. PinStore
 * supplies failed-attempt and lockout state, which syncLockoutState mirrors into the UI once a
 * second through a main-looper Handler. While started in app-lock mode, a FirebaseAuth listener
 * keeps a LiveData observer on the signed-in account's business card, and onStop and dismiss
 * detach both observers and the ticker.
 */
package com.mivalia.finance.security;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mivalia.finance.R;
import com.mivalia.finance.data.local.room.entities.BusinessCardEntity;
import com.mivalia.finance.databinding.DialogPinEntryBinding;
import com.mivalia.finance.utils.BiometricAuth;
import com.mivalia.finance.utils.BiometricStore;
import com.mivalia.finance.utils.BusinessCardStore;
import com.mivalia.finance.utils.PinStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen business unlock / PIN dialog with animated background,
 * business identity on app lock, biometrics shortcut, brute-force lockout, and entrance motion.
 */
public class PinEntryDialog extends Dialog {

    /**
     * Implemented by the code that shows the dialog; its boolean answer is the only check the
     * dialog applies to an entered PIN.
     */
    public interface PinListener {
        /** Return true only when PIN is correct and validated by the flow owner. */
        boolean onPinEntered(String pin);
    }

    /**
     * Delay used by showError's reset, by showAttemptsRemaining's entry reset and by
     * showFingerprintMessage's auto-hide.
     */
    private static final long ERROR_AUTO_HIDE_MS = 1600L;
    /**
     * Extra upward shift, in dp, that fitContentToScreen applies whenever the business identity
     * block is visible.
     */
    private static final float LOCK_CONTENT_UP_SHIFT_DP = 36f;

    private final String titleText;
    private final String subtitleText;
    private final PinListener listener;
    /**
     * True marks app-lock mode: besides the fingerprint key it turns on the business header, the
     * forgot-PIN link and PinStore lockout handling.
     */
    private final boolean allowFingerprint;
    /**
     * Screen-entry gate mode: shows a back control and lets Back dismiss the dialog.
     */
    private final boolean verifyMode;
    /**
     * Run 240 ms after a correct PIN or a biometric success; null in app-lock and plain modes.
     */
    private final Runnable onVerified;
    /**
     * The context as passed in, kept because Dialog wraps its own context in a theme wrapper; this
     * one is used for FragmentActivity casts, strings and store calls.
     */
    private final Context hostContext;

    private DialogPinEntryBinding binding;
    /**
     * Main-thread handler that drives the once-a-second lockout countdown.
     */
    private final Handler lockoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending countdown tick; non-null only while a tick is posted, which keeps
     * scheduleLockoutTick from posting twice.
     */
    private Runnable lockoutTicker;
    /**
     * True once the lockout UI (cleared entry, disabled keypad, lockout message) is set up, so
     * syncLockoutState does that setup only once per lockout.
     */
    private boolean lockoutUiActive;

    /**
     * Digits typed so far, never more than four.
     */
    private final StringBuilder entry = new StringBuilder();
    /**
     * While true, digits and backspace are ignored until the posted error reset runs.
     */
    private boolean errorPending;
    /**
     * Set after the first fit pass; from then on every pass writes the scale.
     */
    private boolean contentFitApplied;

    /**
     * Running background blob animators, cancelled on dismiss and restarted in onStart.
     */
    private final List<ObjectAnimator> blobAnimators = new ArrayList<>();

    /**
     * LiveData and observer for the business card of observedBusinessCardUid; they are attached
     * with observeForever, so stopObservingBusinessCard must remove them.
     */
    @Nullable
    private LiveData<BusinessCardEntity> businessCardLiveData;
    @Nullable
    private Observer<BusinessCardEntity> businessCardObserver;
    @Nullable
    private String observedBusinessCardUid;
    /**
     * Registered once in onStart and removed in releaseBusinessIdentityObservers; each auth change
     * re-runs observeBusinessCardForCurrentAccount.
     */
    @Nullable
    private FirebaseAuth.AuthStateListener businessCardAuthListener;

    /**
     * Shown on a wrong PIN only outside app-lock mode; app lock shows remaining attempts instead.
     */
    private String incorrectMessage = "Incorrect PIN";

    public void setIncorrectMessage(String message) {
        this.incorrectMessage = message;
    }

    /**
     * Plain PIN prompt: no fingerprint, no verify mode and no onVerified action.
     */
    public PinEntryDialog(Context context, String title, String subtitle, PinListener listener) {
        this(context, title, subtitle, listener, false);
    }

    /**
     * Passing allowFingerprint true makes this the app-lock screen; verifyMode stays false and
     * onVerified null.
     */
    public PinEntryDialog(Context context, String title, String subtitle, PinListener listener,
                          boolean allowFingerprint) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.titleText = title;
        this.subtitleText = subtitle;
        this.listener = listener;
        this.allowFingerprint = allowFingerprint;
        this.verifyMode = false;
        this.onVerified = null;
        this.hostContext = context;
    }

    /**
     * Screen-entry verification. Entering the correct Security PIN runs {@code onVerified}
     * after a short pause on the success state; cancel only dismisses the gate.
     */
    public PinEntryDialog(Context context, String title, String subtitle,
                          PinListener listener, boolean verifyMode, Runnable onVerified) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.titleText = title;
        this.subtitleText = subtitle;
        this.listener = listener;
        // Fingerprint is off in this mode, so whether the keypad fingerprint key shows depends
        // only on BiometricStore being enabled.
        this.allowFingerprint = false;
        this.verifyMode = verifyMode;
        this.onVerified = onVerified;
        this.hostContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogPinEntryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Outside touches never close the dialog; only onBackPressed in verify mode, the back
        // control or an unlock dismisses it.
        setCancelable(false);

        binding.lockTitle.setText(titleText);
        binding.lockSubtitle.setText(subtitleText);

        // App-lock mode swaps the title and subtitle for the header and the business identity
        // block.
        boolean appLock = allowFingerprint;
        binding.lockHeader.setVisibility(appLock ? View.VISIBLE : View.GONE);
        binding.businessIdentity.setVisibility(appLock ? View.VISIBLE : View.GONE);
        if (appLock) {
            // Starts with the default name and app logo until onStart's business-card observer
            // delivers data.
            renderBusinessIdentity(null, null);
            binding.lockTitle.setVisibility(View.GONE);
            binding.lockSubtitle.setVisibility(View.GONE);
        } else {
            binding.lockTitle.setVisibility(View.VISIBLE);
            binding.lockSubtitle.setVisibility(View.VISIBLE);
        }

        binding.lockForgotPin.setVisibility(appLock ? View.VISIBLE : View.GONE);
        if (appLock) {
            // The forgot-PIN link only shows a toast.
            binding.lockForgotPin.setOnClickListener(v ->
                    android.widget.Toast.makeText(hostContext,
                                    R.string.lock_forgot_pin_coming_soon,
                                    android.widget.Toast.LENGTH_SHORT)
                            .show());
        }

        binding.keypad.key1.setOnClickListener(v -> onDigit("1"));
        binding.keypad.key2.setOnClickListener(v -> onDigit("2"));
        binding.keypad.key3.setOnClickListener(v -> onDigit("3"));
        binding.keypad.key4.setOnClickListener(v -> onDigit("4"));
        binding.keypad.key5.setOnClickListener(v -> onDigit("5"));
        binding.keypad.key6.setOnClickListener(v -> onDigit("6"));
        binding.keypad.key7.setOnClickListener(v -> onDigit("7"));
        binding.keypad.key8.setOnClickListener(v -> onDigit("8"));
        binding.keypad.key9.setOnClickListener(v -> onDigit("9"));
        binding.keypad.key0.setOnClickListener(v -> onDigit("0"));

        // Press scaling is added through touch listeners that return false, so the click listeners
        // set above still fire.
        attachKeyPressAnimation(binding.keypad.key1);
        attachKeyPressAnimation(binding.keypad.key2);
        attachKeyPressAnimation(binding.keypad.key3);
        attachKeyPressAnimation(binding.keypad.key4);
        attachKeyPressAnimation(binding.keypad.key5);
        attachKeyPressAnimation(binding.keypad.key6);
        attachKeyPressAnimation(binding.keypad.key7);
        attachKeyPressAnimation(binding.keypad.key8);
        attachKeyPressAnimation(binding.keypad.key9);
        attachKeyPressAnimation(binding.keypad.key0);

        if (verifyMode) {
            binding.pinBack.setVisibility(View.VISIBLE);
            binding.pinBack.setOnClickListener(v -> dismiss());
            attachPressAnimation(binding.pinBack);
        } else {
            binding.pinBack.setVisibility(View.GONE);
        }

        // Must run before syncLockoutState, which may disable the keys and clear the fingerprint
        // click listener again.
        setupKeypadFingerprint();

        binding.keypad.keyBackspace.setOnClickListener(v -> backspace());
        attachKeyPressAnimation(binding.keypad.keyBackspace);

        // Restores a lockout still running in PinStore, or shows the remaining attempts, as soon
        // as the dialog opens.
        syncLockoutState();

        startBackgroundMotion();
        playEntranceAnimation();
        updateBoxes();
        // The fit is posted, so it measures after the first layout; playEntranceAnimation repeats
        // it when the entrance ends.
        fitContentToScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (binding != null && blobAnimators.isEmpty()) {
            startBackgroundMotion();
        }
        // Only app lock shows business identity and lockout; the auth listener is added once and
        // stays until onStop or dismiss.
        if (allowFingerprint && binding != null) {
            if (businessCardAuthListener == null) {
                businessCardAuthListener = auth -> observeBusinessCardForCurrentAccount();
                FirebaseAuth.getInstance().addAuthStateListener(businessCardAuthListener);
            }
            // Called directly as well as from the listener so the identity is current even if no
            // auth event fires; the uid check inside makes a repeat call cheap.
            observeBusinessCardForCurrentAccount();
            // Refreshes the lockout UI on return to the foreground, since onStop stopped the
            // ticker.
            syncLockoutState();
        }
    }

    @Override
    protected void onStop() {
        // Stops the countdown and detaches the observers; onStart registers them again.
        stopLockoutTicker();
        releaseBusinessIdentityObservers();
        super.onStop();
    }

    private void observeBusinessCardForCurrentAccount() {
        if (binding == null || !allowFingerprint) return;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String uid = user == null ? null : user.getUid();
        // Same signed-in account with an observer already attached means nothing to redo. A null
        // uid never matches, so a signed-out state always resets to the default identity.
        if (uid != null && uid.equals(observedBusinessCardUid) && businessCardLiveData != null) return;

        // Detaches the previous account's card and shows the default identity before any new data
        // arrives.
        stopObservingBusinessCard();
        observedBusinessCardUid = uid;
        renderBusinessIdentity(null, null);
        if (uid == null) return;

        businessCardLiveData = BusinessCardStore.observe(hostContext, uid);
        businessCardObserver = card -> {
            FirebaseUser current = FirebaseAuth.getInstance().getCurrentUser();
            // Drops emissions that arrive after the signed-in account has moved away from the uid
            // this observer was made for.
            if (current == null || !uid.equals(current.getUid())) return;
            renderBusinessIdentity(card, uid);
        };
        // observeForever is used because the dialog is not a LifecycleOwner;
        // stopObservingBusinessCard removes it.
        businessCardLiveData.observeForever(businessCardObserver);
    }

    private void renderBusinessIdentity(@Nullable BusinessCardEntity card, @Nullable String uid) {
        if (binding == null) return;
        String name = card == null ? null : card.getStoreName();
        // A null card, null name or blank name falls back to the default title; otherwise the
        // trimmed store name is shown.
        String displayName = (name == null || name.trim().isEmpty()) ? "Mivalia PayBook" : name.trim();
        binding.businessName.setText(displayName);

        // A logo file is looked up only when both the card and the uid are known.
        File logo = card == null || uid == null
                ? null
                : BusinessCardStore.getLogoFile(hostContext, uid, card.getLogoLocalPath());
        // Cancels any earlier Glide load on the view so a late result cannot replace the image
        // chosen now.
        Glide.with(binding.businessLogo).clear(binding.businessLogo);
        // isFile rejects paths that are missing or name a directory, which fall back to the app
        // logo.
        if (logo != null && logo.isFile()) {
            Glide.with(binding.businessLogo)
                    .load(logo)
                    .placeholder(R.drawable.logo_app)
                    .error(R.drawable.logo_app)
                    .centerCrop()
                    .into(binding.businessLogo);
        } else {
            binding.businessLogo.setImageResource(R.drawable.logo_app);
        }
    }

    /**
     * Works when nothing is attached and always leaves both fields null.
     */
    private void stopObservingBusinessCard() {
        if (businessCardLiveData != null && businessCardObserver != null) {
            businessCardLiveData.removeObserver(businessCardObserver);
        }
        businessCardLiveData = null;
        businessCardObserver = null;
    }

    /**
     * Runs from both onStop and dismiss; the null checks make a second call a no-op.
     */
    private void releaseBusinessIdentityObservers() {
        if (businessCardAuthListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(businessCardAuthListener);
            businessCardAuthListener = null;
        }
        stopObservingBusinessCard();
    }

    /**
     * Each blob drifts to its own offset and back forever; the different durations and start
     * delays keep the four out of step.
     */
    private void startBackgroundMotion() {
        animateBlob(binding.blob1, 26f, -18f, 9000, 0);
        animateBlob(binding.blob2, -18f, 24f, 11000, 800);
        animateBlob(binding.blob3, -24f, -14f, 9500, 400);
        animateBlob(binding.blob4, 16f, 20f, 8000, 1200);
    }

    /**
     * dx and dy are pixel offsets; REVERSE repeat makes the linear motion swing between 0 and the
     * offset. A missing blob view is skipped.
     */
    private void animateBlob(View blob, float dx, float dy, long duration, long delay) {
        if (blob == null) return;
        ObjectAnimator tx = ObjectAnimator.ofFloat(blob, "translationX", 0f, dx);
        ObjectAnimator ty = ObjectAnimator.ofFloat(blob, "translationY", 0f, dy);
        tx.setDuration(duration);
        ty.setDuration(duration);
        tx.setStartDelay(delay);
        ty.setStartDelay(delay);
        tx.setRepeatCount(ValueAnimator.INFINITE);
        ty.setRepeatCount(ValueAnimator.INFINITE);
        tx.setRepeatMode(ValueAnimator.REVERSE);
        ty.setRepeatMode(ValueAnimator.REVERSE);
        tx.setInterpolator(new LinearInterpolator());
        ty.setInterpolator(new LinearInterpolator());
        tx.start();
        ty.start();
        blobAnimators.add(tx);
        blobAnimators.add(ty);
    }

    /**
     * Fades and grows the content from 92% to full size over 420 ms, then refits, because the
     * first fit may have measured while the entrance scale was still applied.
     */
    private void playEntranceAnimation() {
        binding.lockContent.setAlpha(0f);
        binding.lockContent.setScaleX(0.92f);
        binding.lockContent.setScaleY(0.92f);
        binding.lockContent.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(420)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(this::fitContentToScreen)
                .start();
    }

    /**
     * Scales the content down evenly only when the measured content would otherwise overflow,
     * and positions it between the header and the footer.
     */
    private void fitContentToScreen() {
        // Posted so it runs after layout; any zero size means layout has not happened yet, and the
        // pass is skipped.
        binding.lockContent.post(() -> {
            if (binding == null) return;
            final View root = binding.getRoot();
            final View content = binding.lockContent;
            if (root == null || content == null) return;
            final int screenW = root.getWidth();
            final int screenH = root.getHeight();
            final int contentW = content.getWidth();
            final int contentH = content.getHeight();
            if (screenW <= 0 || screenH <= 0 || contentW <= 0 || contentH <= 0) return;

            float density = getContext().getResources().getDisplayMetrics().density;
            // An 8 dp margin; the header's bottom and the footer's top, when visible, narrow the
            // vertical band the content must fit in.
            int margin = (int) (8f * density);
            int topLimit = margin;
            int bottomLimit = screenH - margin;
            if (binding.lockHeader != null && binding.lockHeader.getVisibility() == View.VISIBLE) {
                topLimit = binding.lockHeader.getBottom() + margin;
            }
            // A footer top of 0 is taken as not laid out yet and ignored.
            if (binding.lockFooter != null && binding.lockFooter.getVisibility() == View.VISIBLE
                    && binding.lockFooter.getTop() > 0) {
                bottomLimit = Math.min(bottomLimit, binding.lockFooter.getTop() - margin);
            }
            int safeHeight = bottomLimit - topLimit;
            // If the header and footer leave no room, the band falls back to the whole screen less
            // the margins.
            if (safeHeight <= 0) {
                topLimit = margin;
                bottomLimit = screenH - margin;
                safeHeight = bottomLimit - topLimit;
            }

            // Example: density 2.5 gives a 20 px margin; a 1080x2000 root with header bottom 300
            // and footer top 1800 gives the band 320..1780 (1460 px). For 1200x1200 content the
            // scale is min(1060/1200, 1460/1200) = 0.883, and the cap at 1 means content never
            // grows.
            float fitScale = Math.min((float) (screenW - margin) / contentW,
                    (float) safeHeight / contentH);
            fitScale = Math.min(fitScale, 1f);
            // Scaling about the centre keeps the content's centre where it was, which the
            // translation math below relies on.
            float pivotX = contentW / 2f;
            float pivotY = contentH / 2f;
            content.setPivotX(pivotX);
            content.setPivotY(pivotY);

            // The math treats the untranslated content centre as the screen's vertical centre; by
            // default the content is centred in the band, in the example (320+1780)/2 - 1000 = 50
            // px down.
            float ty = (topLimit + bottomLimit) / 2f - screenH / 2f;
            if (binding.businessIdentity != null
                    && binding.businessIdentity.getVisibility() == View.VISIBLE
                    && binding.businessLogo != null && binding.businessLogo.getHeight() > 0) {
                // Adds the tops of pinView, businessIdentity and businessLogo, each relative to
                // the next view out, plus half the logo height, to get the logo centre's offset
                // from the content's top before scaling.
                float logoCenterOffsetY = binding.pinView.getTop()
                        + binding.businessIdentity.getTop()
                        + binding.businessLogo.getTop()
                        + binding.businessLogo.getHeight() / 2f;
                // Where that logo centre lands after scaling about the content centre; ty then
                // moves it to 64 dp above the screen centre.
                float renderedLogoY = screenH / 2f
                        + (logoCenterOffsetY - pivotY) * fitScale;
                float targetLogoY = screenH / 2f - 64f * density;
                ty = targetLogoY - renderedLogoY;
            }
            // Bounds that keep the scaled content inside the band; in the example a half height of
            // 530 gives minTy = 320-1000+530 = -150 and maxTy = 1780-1000-530 = 250. When the
            // content is taller than the band the bounds cross and no clamp is applied.
            float minTy = topLimit - screenH / 2f + (contentH * fitScale) / 2f;
            float maxTy = bottomLimit - screenH / 2f - (contentH * fitScale) / 2f;
            if (minTy <= maxTy) {
                ty = Math.max(minTy, Math.min(maxTy, ty));
            }
            if (binding.businessIdentity != null
                    && binding.businessIdentity.getVisibility() == View.VISIBLE) {
                // With the identity shown, the content moves a further 36 dp up, but never above
                // minTy.
                ty = Math.max(minTy, ty - LOCK_CONTENT_UP_SHIFT_DP * density);
            }

            // On the first pass a scale within 0.01 of 1 is left alone, so the entrance
            // animation's own scale is not overwritten; after that every pass writes the scale,
            // including 1 after an earlier shrink.
            if (contentFitApplied || Math.abs(fitScale - 1f) > 0.01f) {
                content.setScaleX(fitScale);
                content.setScaleY(fitScale);
            }
            contentFitApplied = true;
            content.setTranslationY(ty);
        });
    }

    /**
     * App lock always shows the fingerprint key; verify mode shows it only when BiometricStore
     * reports it enabled. INVISIBLE rather than GONE keeps its slot in the keypad layout.
     * endLockout calls this again to restore the click listener.
     */
    private void setupKeypadFingerprint() {
        View fingerprint = binding.keypad.keyFingerprint;
        boolean show = allowFingerprint
                || (verifyMode && BiometricStore.isEnabled(hostContext));
        fingerprint.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (!show) return;

        fingerprint.setOnClickListener(v -> onFingerprintTap());
        attachKeyPressAnimation(fingerprint);
    }

    /**
     * While PinStore reports time left, the first call clears the entry and error, disables the
     * keys and sets the lockout message; every call refreshes the countdown and schedules the next
     * one-second tick. When time is up, an active lockout UI is ended, otherwise the
     * remaining-attempts hint is shown.
     */
    private void syncLockoutState() {
        if (!allowFingerprint || binding == null) return;

        long remainingMs = PinStore.getLockoutRemainingMs(hostContext);
        if (remainingMs > 0L) {
            if (!lockoutUiActive) {
                lockoutUiActive = true;
                entry.setLength(0);
                errorPending = false;
                updateBoxes();
                setKeypadEnabled(false);
                binding.pinError.setText(R.string.lock_too_many_attempts);
                fitContentToScreen();
            }
            binding.pinError.setVisibility(View.VISIBLE);
            binding.lockoutCountdown.setVisibility(View.VISIBLE);
            binding.lockoutCountdown.setText(
                    hostContext.getString(R.string.lock_try_again_in, formatLockoutTime(remainingMs)));
            scheduleLockoutTick();
        } else {
            if (lockoutUiActive) {
                endLockout();
            } else {
                showPersistedAttempts();
            }
        }
    }

    /** Shows the remaining-attempts hint from the persisted failed-attempt count. */
    private void showPersistedAttempts() {
        // Leaves an already visible message alone, such as the lockout text. A count of 0, or 3
        // and above, shows nothing; 1 failure gives 2 remaining (plural string), 2 failures give 1
        // (singular string).
        if (binding == null || binding.pinError.getVisibility() == View.VISIBLE) return;
        int failed = PinStore.getFailedAttempts(hostContext);
        if (failed <= 0 || failed >= 3) return;
        int remaining = 3 - failed;
        binding.pinError.setText(remaining == 1
                ? hostContext.getString(R.string.lock_attempt_remaining)
                : hostContext.getString(R.string.lock_attempts_remaining, remaining));
        binding.pinError.setVisibility(View.VISIBLE);
    }

    /**
     * Each tick clears lockoutTicker before calling syncLockoutState, which posts the next tick
     * while the lockout lasts, so at most one tick is ever pending.
     */
    private void scheduleLockoutTick() {
        if (lockoutTicker != null) return;
        lockoutTicker = () -> {
            lockoutTicker = null;
            syncLockoutState();
        };
        lockoutHandler.postDelayed(lockoutTicker, 1000L);
    }

    private void stopLockoutTicker() {
        if (lockoutTicker != null) {
            lockoutHandler.removeCallbacks(lockoutTicker);
            lockoutTicker = null;
        }
    }

    /**
     * Undoes the lockout setup: clears the countdown, error and entry, re-enables the keys and
     * reattaches the fingerprint click listener that setKeypadEnabled(false) removed.
     */
    private void endLockout() {
        lockoutUiActive = false;
        stopLockoutTicker();
        binding.lockoutCountdown.setText("");
        binding.lockoutCountdown.setVisibility(View.GONE);
        hideError();
        entry.setLength(0);
        errorPending = false;
        updateBoxes();
        setKeypadEnabled(true);
        setupKeypadFingerprint();
        fitContentToScreen();
    }

    /**
     * Disabled keys are dimmed to 35% alpha. Disabling also drops the fingerprint click listener,
     * so re-enabling alone does not bring it back.
     */
    private void setKeypadEnabled(boolean enabled) {
        View[] keys = new View[]{
                binding.keypad.key1, binding.keypad.key2, binding.keypad.key3,
                binding.keypad.key4, binding.keypad.key5, binding.keypad.key6,
                binding.keypad.key7, binding.keypad.key8, binding.keypad.key9,
                binding.keypad.key0, binding.keypad.keyBackspace, binding.keypad.keyFingerprint
        };
        for (View k : keys) {
            k.setEnabled(enabled);
            k.setAlpha(enabled ? 1f : 0.35f);
        }
        if (!enabled) {
            binding.keypad.keyFingerprint.setOnClickListener(null);
        }
    }

    /**
     * Rounds up to whole seconds, at least 1, shown as mm:ss: 61001 ms gives 62 s, shown as 01:02,
     * and 0 or 1 ms gives 00:01. Locale.US keeps the digits ASCII.
     */
    private String formatLockoutTime(long remainingMs) {
        long total = Math.max(1L, (remainingMs + 999L) / 1000L);
        long m = total / 60;
        long s = total % 60;
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Gate used by every input path. Outside app lock it never blocks. During a lockout it
     * refreshes the UI and blocks; if the lockout has just expired while its UI is still up, it
     * ends that UI and lets the input through.
     */
    private boolean lockoutBlocks() {
        if (!allowFingerprint) return false;
        if (PinStore.getLockoutRemainingMs(hostContext) > 0L) {
            syncLockoutState();
            return true;
        }
        if (lockoutUiActive) {
            syncLockoutState();
        }
        return false;
    }

    /**
     * Checks the lockout, then the stored biometric setting, then device availability; only a
     * FragmentActivity host can show the prompt. A failed prompt shows a retry message and
     * cancelling does nothing.
     */
    private void onFingerprintTap() {
        if (binding == null) return;
        if (lockoutBlocks()) return;

        if (!BiometricStore.isEnabled(hostContext)) {
            showFingerprintMessage("Fingerprint not enabled.");
            return;
        }

        int status = BiometricAuth.availabilityStatus(hostContext);
        if (status == BiometricManager.BIOMETRIC_SUCCESS) {
            if (hostContext instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) hostContext;
                // The prompt's title and negative-button text depend on whether this is verify
                // mode or app lock.
                BiometricAuth.prompt(
                        activity,
                        verifyMode ? "Verify Security PIN" : "Unlock Mivalia PayBook",
                        "Verify your biometrics to continue.",
                        verifyMode ? "Use PIN" : "Use MPIN",
                        () -> {
                            // The lockout is checked again because it may have started while the
                            // prompt was open. Success clears failed attempts in app lock, then
                            // either runs onVerified after the 240 ms exit or returns navigation
                            // to the dashboard.
                            if (lockoutBlocks()) return;
                            if (allowFingerprint) {
                                PinStore.resetFailedAttempts(hostContext);
                            }
                            unlock();
                            if (onVerified != null) {
                                binding.getRoot().postDelayed(onVerified, 240L);
                            } else if (allowFingerprint) {
                                navigateHome();
                            }
                        },
                        () -> showFingerprintMessage("Authentication failed. Try again."),
                        () -> {});
            } else {
                showFingerprintMessage("Biometric unlock unavailable.");
            }
        } else if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            showFingerprintMessage("No fingerprint enrolled.");
        } else {
            showFingerprintMessage("Biometric unlock unavailable.");
        }
    }

    /**
     * Pops the host's navigation back stack down to dashboardFragment, keeping it; any failure,
     * including a failed nav-host cast, is swallowed so the unlock still goes ahead.
     */
    private void navigateHome() {
        try {
            if (hostContext instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) hostContext;
                NavHostFragment navHost = (NavHostFragment)
                        activity.getSupportFragmentManager()
                                .findFragmentById(R.id.nav_host_fragment);
                if (navHost != null) {
                    navHost.getNavController()
                            .popBackStack(R.id.dashboardFragment, false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The delayed hide runs only if the same text is still shown, so a newer message is not
     * cleared early.
     */
    private void showFingerprintMessage(String message) {
        if (binding == null) return;
        binding.pinError.setText(message);
        binding.pinError.setVisibility(View.VISIBLE);
        binding.getRoot().postDelayed(() -> {
            if (binding != null && message.equals(binding.pinError.getText().toString())) {
                hideError();
            }
        }, ERROR_AUTO_HIDE_MS);
    }

    /**
     * Ignores input during a lockout, while an error is pending, or once four digits are in. The
     * fourth digit sends the attempt to the listener at once.
     */
    private void onDigit(String d) {
        if (lockoutBlocks()) return;
        if (errorPending || entry.length() >= 4) return;
        hideError();
        entry.append(d);
        updateBoxes();
        if (entry.length() == 4) {
            String attempt = entry.toString();
            boolean accepted = listener.onPinEntered(attempt);
            if (accepted) {
                if (allowFingerprint) {
                    PinStore.resetFailedAttempts(hostContext);
                }
                if (onVerified != null) {
                    // Let the success state settle, then run the action the caller gated.
                    unlockAndDismiss();
                    binding.getRoot().postDelayed(onVerified, 240L);
                } else if (allowFingerprint) {
                    // App lock returns navigation to the dashboard first, then fades the dialog
                    // out.
                    navigateHome();
                    unlockAndDismiss();
                } else {
                    unlockAndDismiss();
                }
            } else {
                // App lock counts the failure through PinStore; other modes show incorrectMessage
                // and reset after the delay.
                if (allowFingerprint) {
                    handleFailedAttempt();
                } else {
                    showError(incorrectMessage);
                }
            }
        }
    }

    /**
     * At three or more failures the entry is cleared and the shake and vibration play at once,
     * with no pending-error wait; lockoutUiActive is reset so syncLockoutState redoes its one-time
     * lockout setup. Fewer failures show how many attempts remain.
     */
    private void handleFailedAttempt() {
        int failed = PinStore.recordFailedAttempt(hostContext);
        if (failed >= 3) {
            errorPending = false;
            entry.setLength(0);
            updateBoxes();
            shakeBoxes();
            vibrate();
            lockoutUiActive = false;
            syncLockoutState();
        } else {
            showAttemptsRemaining(3 - failed);
        }
    }

    /**
     * Unlike showError, the delayed reset clears the digits but leaves the message visible; the
     * next digit hides it.
     */
    private void showAttemptsRemaining(int remaining) {
        errorPending = true;
        String text = remaining == 1
                ? hostContext.getString(R.string.lock_attempt_remaining)
                : hostContext.getString(R.string.lock_attempts_remaining, remaining);
        binding.pinError.setText(text);
        binding.pinError.setVisibility(View.VISIBLE);
        shakeBoxes();
        vibrate();
        binding.getRoot().postDelayed(() -> {
            if (binding == null) return;
            entry.setLength(0);
            updateBoxes();
            errorPending = false;
        }, ERROR_AUTO_HIDE_MS);
    }

    /**
     * Blocked during a lockout or a pending error; an empty entry is a no-op.
     */
    private void backspace() {
        if (lockoutBlocks() || errorPending || entry.length() == 0) return;
        hideError();
        entry.deleteCharAt(entry.length() - 1);
        updateBoxes();
    }

    private void updateBoxes() {
        if (binding == null) return;
        setBox(binding.box1, binding.digit1, 0);
        setBox(binding.box2, binding.digit2, 1);
        setBox(binding.box3, binding.digit3, 2);
        setBox(binding.box4, binding.digit4, 3);
    }

    /**
     * Boxes before the cursor are filled, the one at the cursor is active and later ones are
     * empty. With two digits, boxes 0 and 1 are filled, 2 is active and 3 is empty; with four
     * digits no box is active.
     */
    private void setBox(View box, View digit, int index) {
        boolean filled = index < entry.length();
        digit.setVisibility(filled ? View.VISIBLE : View.INVISIBLE);
        int res;
        if (filled) {
            res = R.drawable.pin_box_filled;
        } else if (index == entry.length()) {
            res = R.drawable.pin_box_active;
        } else {
            res = R.drawable.pin_box_empty;
        }
        box.setBackgroundResource(res);
    }

    /**
     * Locks input through errorPending, then after ERROR_AUTO_HIDE_MS clears the digits and the
     * message and allows input again.
     */
    private void showError(String message) {
        errorPending = true;
        binding.pinError.setText(message);
        binding.pinError.setVisibility(View.VISIBLE);
        shakeBoxes();
        vibrate();
        binding.getRoot().postDelayed(() -> {
            entry.setLength(0);
            updateBoxes();
            hideError();
            errorPending = false;
        }, ERROR_AUTO_HIDE_MS);
    }

    /**
     * INVISIBLE keeps the error line's space, so the layout does not jump when it hides.
     */
    private void hideError() {
        if (binding != null) {
            binding.pinError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A damped shake to -12, +12, -8 and +8 px and back to 0, each step started from the previous
     * step's end action, about 270 ms in all.
     */
    private void shakeBoxes() {
        View container = binding.pinBoxes;
        container.animate()
                .translationX(-12f).setDuration(55)
                .withEndAction(() -> container.animate().translationX(12f).setDuration(55)
                        .withEndAction(() -> container.animate().translationX(-8f).setDuration(50)
                                .withEndAction(() -> container.animate().translationX(8f).setDuration(50)
                                        .withEndAction(() -> container.animate()
                                                .translationX(0f).setDuration(60).start())
                                        .start())
                                .start())
                        .start())
                .start();
    }

    /**
     * Fades out while scaling to 106% over 240 ms, then dismisses; the 240 ms delay before
     * onVerified matches this length.
     */
    private void unlockAndDismiss() {
        View root = binding.getRoot();
        root.animate()
                .alpha(0f)
                .scaleX(1.06f)
                .scaleY(1.06f)
                .setDuration(240)
                .withEndAction(this::dismiss)
                .start();
    }

    /**
     * Returning false leaves the touch to the normal click handling, so only the scale changes;
     * keypad keys shrink to 90%.
     */
    private void attachKeyPressAnimation(View key) {
        key.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).start();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(140).start();
            }
            return false;
        });
    }

    /**
     * Same as the key version with a lighter 96% press, used for the back control.
     */
    private void attachPressAnimation(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(140).start();
            }
            return false;
        });
    }

    /**
     * A 60 ms one-shot buzz; devices without a vibrator are skipped and any exception is ignored.
     */
    private void vibrate() {
        try {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null && v.hasVibrator()) {
                v.vibrate(VibrationEffect.createOneShot(60,
                        VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * In verify mode Back acts like the back control.
     */
    @Override
    public void onBackPressed() {
        if (verifyMode && binding != null) {
            dismiss();
            return;
        }
        // Back is ignored while the app lock is shown.
    }

    /**
     * Also called by the biometric success path; does nothing during a lockout or when the dialog
     * is not showing.
     */
    public void unlock() {
        if (lockoutBlocks()) return;
        if (binding != null && isShowing()) {
            unlockAndDismiss();
        }
    }

    /**
     * Every dismissal path stops the countdown and detaches the auth and card observers before the
     * dialog closes.
     */
    @Override
    public void dismiss() {
        stopLockoutTicker();
        for (ObjectAnimator a : blobAnimators) {
            a.cancel();
        }
        blobAnimators.clear();
        releaseBusinessIdentityObservers();
        super.dismiss();
    }
}
