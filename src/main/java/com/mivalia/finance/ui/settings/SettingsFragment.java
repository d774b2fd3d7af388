/*
 * Drives the settings screen: it wires every row of the settings list to a dialog, a navigation
 * step or a Firebase call, and keeps each row's title and subtitle in step with PinStore,
 * BiometricStore, UserSession and BusinessCardStore. initViews attaches the click and press
 * handlers and does the first render; onResume checks login again, redraws the Business Card
 * preview only when its stored text changed, and refreshes the security and account rows. Reset
 * All Data and Delete Account follow a fixed chain: optional PIN check, a confirmation dialog,
 * re-authentication for deletes, CloudSyncManager.deleteAllData, then sign-out and navigation.
 * Every asynchronous callback checks isAdded() or binding before it touches views.
 */
package com.mivalia.finance.ui.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.mivalia.finance.R;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.databinding.DialogChangePasswordBinding;
import com.mivalia.finance.databinding.DialogDeleteAccountPasswordBinding;
import com.mivalia.finance.databinding.DialogEditProfileBinding;
import com.mivalia.finance.databinding.DialogResetProgressBinding;
import com.mivalia.finance.databinding.FragmentSettingsBinding;
import com.mivalia.finance.security.PinEntryDialog;
import com.mivalia.finance.ui.auth.AuthActivity;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.AuthGuard;
import com.mivalia.finance.utils.BiometricAuth;
import com.mivalia.finance.utils.BiometricStore;
import com.mivalia.finance.utils.BusinessCardStore;
import com.mivalia.finance.utils.PinStore;
import com.mivalia.finance.utils.UserSession;

import java.io.File;

/**
 * The view binding and navController are supplied by BaseFragment, so they are null-checked
 * wherever a callback can run after the view is gone.
 */
public class SettingsFragment extends BaseFragment<FragmentSettingsBinding> {

    /**
     * Holds the signature() of the card that was last drawn. initViews overwrites it after the
     * first render, so onResume compares against what is actually on screen.
     */
    private String lastSignature = "";
    /** Public privacy policy URL. */
    private static final String PRIVACY_POLICY_URL =
            "https://privacy.example/policy";

    /**
     * Kept in a field so that the very object passed to addListener in initViews can be handed to
     * removeListener in onDestroyView.
     */
    private final BusinessCardStore.OnBusinessCardChangedListener businessCardListener =
            card -> refreshPreview();

    /**
     * The Google re-authentication launcher is registered here because AndroidX requires
     * registerForActivityResult before the fragment reaches the started state; registering it
     * later from a click handler would throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Google re-authentication result for the Delete Account flow.
        deleteAccountGoogleLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onDeleteAccountGoogleResult);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected FragmentSettingsBinding bindView(View view) {
        return FragmentSettingsBinding.bind(view);
    }

    /**
     * Runs once for each created view. It attaches the store listener, installs every row handler,
     * then draws the initial state in a fixed order: preview, entrance animation, signature
     * snapshot, security rows, account rows.
     */
    @Override
    protected void initViews() {
        // Listen for Business Card changes made elsewhere and keep the preview in sync.
        BusinessCardStore.addListener(businessCardListener);

        // Saving in the dialog redraws and re-animates the preview directly. The store listener
        // registered above may also call refreshPreview for the same save, which only redraws it
        // again.
        binding.businessCardRow.setOnClickListener(v -> {
            BusinessCardDialog dialog = new BusinessCardDialog();
            dialog.setOnSavedListener(() -> {
                refreshPreview();
                animateCardIn();
            });
            dialog.show(getChildFragmentManager(), "business_card");
        });
        // Subtle press feedback for the tappable preview card.
        binding.businessCardRow.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.97f).scaleY(0.97f).setDuration(120).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(140).start();
                    break;
                default:
                    break;
            }
            // Returning false leaves the touch event unconsumed, so the click listener set just
            // above still receives the tap after the scale animation starts.
            return false;
        });

        // ---------- Appearance ----------
        // Dark Mode only acts as a placeholder for now.
        // We never let the switch actually toggle — it always snaps back and informs the user.
        binding.appearanceDarkRow.setOnClickListener(
                v -> showComingSoon("Dark Mode will be available in a future update."));
        // Turning the switch off from inside its own listener triggers the listener again with
        // checked false. The if ignores that call, so it cannot loop and the dialog appears only
        // once.
        binding.appearanceDarkSwitch.setOnCheckedChangeListener((b, checked) -> {
            if (checked) {
                b.setChecked(false);
                showComingSoon("Dark Mode will be available in a future update.");
            }
        });
        // The language row only offers a picker; picking a choice changes no setting.
        binding.appearanceLanguageRow.setOnClickListener(v -> showLanguageDialog());
        setupRowPress(binding.appearanceDarkRow);
        setupRowPress(binding.appearanceLanguageRow);

        // ---------- Export Data ----------
        // Both export options are coming soon nothing is generated yet.
        binding.exportPdfRow.setOnClickListener(
                v -> showComingSoon("PDF export will be available in a future update."));
        binding.exportCsvRow.setOnClickListener(
                v -> showComingSoon("CSV export will be available in a future update."));
        setupRowPress(binding.exportPdfRow);
        setupRowPress(binding.exportCsvRow);

        // ---------- Support ----------
        binding.supportContactRow.setOnClickListener(v -> contactDeveloper());
        binding.supportRateRow.setOnClickListener(v ->
                showComingSoon("Play Store rating feature will be available after the official release."));
        binding.supportAppsRow.setOnClickListener(v ->
                showComingSoon("More apps will be available in a future update."));
        binding.supportPrivacyRow.setOnClickListener(v -> openPrivacyPolicy());
        setupRowPress(binding.supportContactRow);
        setupRowPress(binding.supportRateRow);
        setupRowPress(binding.supportAppsRow);
        setupRowPress(binding.supportPrivacyRow);

        // ---------- Security ----------
        binding.securityPinRow.setOnClickListener(v -> {
            // With a PIN already stored the current one must be verified before the manage screen
            // (change or remove) opens. Without one the create screen opens directly.
            if (PinStore.isPinSet(requireContext())) {
                showChangePinDialog();
            } else {
                navController.navigate(R.id.createPinFragment);
            }
        });
        // Enabling fingerprint verifies the device fingerprint once before storing the flag; once
        // enabled, the row opens the manage screen (test, disable).
        binding.securityFingerprintRow.setOnClickListener(v -> {
            if (BiometricStore.isEnabled(requireContext())) {
                navController.navigate(R.id.manageFingerprintFragment);
                return;
            }
            // Three outcomes: success starts the enrol prompt, none-enrolled tells the user to add
            // a fingerprint in device settings, and every other status is reported as unsupported.
            int status = BiometricAuth.availabilityStatus(requireContext());
            if (status == BiometricManager.BIOMETRIC_SUCCESS) {
                // The success callback uses this captured activity, not requireContext(), to write
                // the flag, because the prompt completes asynchronously.
                FragmentActivity activity = requireActivity();
                BiometricAuth.prompt(activity,
                        "Enable Fingerprint",
                        "Use your fingerprint to unlock Mivalia PayBook.",
                        "Cancel",
                        () -> {
                            // The enabled flag is written only after a successful biometric match,
                            // so the lock can never be switched on with a finger the device does
                            // not recognise.
                            BiometricStore.setEnabled(activity, true);
                            showSnackbar("Fingerprint authentication has been enabled.", true);
                            updateFingerprintTitle();
                            updateFingerprintSubtitle();
                        },
                        () -> showSnackbar("Fingerprint authentication was cancelled.", false));
            } else if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                showSnackbar("No fingerprint is registered on this device. "
                        + "Please add a fingerprint in your device settings first.", false);
            } else {
                showSnackbar("This device does not support fingerprint authentication.", false);
            }
        });
        // The gate here is UserSession's login flag. showChangePasswordDialog then also turns away
        // accounts linked to Google.
        binding.securityPasswordRow.setOnClickListener(v -> {
            if (UserSession.isLoggedIn(requireContext())) {
                showChangePasswordDialog();
            } else {
                showComingSoon("Please login to your account first to change your password.");
            }
        });
        setupRowPress(binding.securityPinRow);
        setupRowPress(binding.securityFingerprintRow);
        setupRowPress(binding.securityPasswordRow);

        // ---------- Account ----------
        // The Login row opens the dedicated account screen.
        binding.accountLoginRow.setOnClickListener(v ->
                startActivity(new Intent(requireContext(), AuthActivity.class)));
        binding.accountProfileHeader.setOnClickListener(v -> showEditProfileDialog());
        binding.accountEditProfileRow.setOnClickListener(v -> showEditProfileDialog());
        binding.accountVerifyEmailRow.setOnClickListener(v -> verifyEmail());
        binding.accountLogoutRow.setOnClickListener(v -> showLogoutDialog());
        setupRowPress(binding.accountLoginRow);
        setupRowPress(binding.accountProfileHeader);
        setupRowPress(binding.accountEditProfileRow);
        setupRowPress(binding.accountVerifyEmailRow);
        setupRowPress(binding.accountLogoutRow);

        // ---------- Reset Data ----------
        binding.dangerResetRow.setOnClickListener(v -> onResetAllDataTapped());
        binding.dangerDeleteRow.setOnClickListener(v -> onDeleteAccountTapped());
        setupRowPress(binding.dangerResetRow);
        setupRowPress(binding.dangerDeleteRow);

        // lastSignature must be captured after refreshPreview so that it matches the data just
        // drawn; onResume then skips the redraw and animation unless the card text changed.
        refreshPreview();
        animateCardIn();
        lastSignature = signature();
        updateSecurityPinSubtitle();
        updateFingerprintSubtitle();
        updateSecurityPinTitle();
        updateFingerprintTitle();
        refreshAccountUi();
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, including after the auth activity, the PIN screens
        // or a business card edit.
        super.onResume();

        // Guard any lingering direct navigation: Settings is always logged-in only.
        if (!AuthGuard.isLoggedIn(requireContext())) {
            // The callback pops Settings off the back stack; navController is checked because it
            // may not be set on this path.
            AuthGuard.requireLogin(requireContext(), () -> {
                if (navController != null) navController.popBackStack();
            });
            return;
        }

        // The preview is only re-rendered when the card data genuinely changes.
        String sig = signature();
        // Compares only the three text fields joined by signature(), so a change that touches only
        // the logo path does not trigger this redraw.
        if (!sig.equals(lastSignature)) {
            refreshPreview();
            animateCardIn();
        }
        lastSignature = sig;
        updateSecurityPinSubtitle();
        updateFingerprintSubtitle();
        updateSecurityPinTitle();
        updateFingerprintTitle();
        refreshAccountUi();

        // If we arrived here right after login, welcome the user once.
        if (UserSession.consumeWelcome(requireContext())) {
            showSnackbar("Welcome, " + UserSession.getDisplayName(requireContext()) + "!", true);
        }
    }

    /**
     * Flips the Account section between the Login row (guest) and the profile header + action
     * rows (signed in), then refreshes the email verification status.
     */
    private void refreshAccountUi() {
        // Called from Firebase completion callbacks and dialog buttons as well as lifecycle
        // methods, so the view may already be gone.
        if (binding == null) return;
        // One flag drives eight visibilities: the login row is shown for guests and the profile
        // header, three action rows and three dividers are shown for signed-in users.
        boolean loggedIn = UserSession.isLoggedIn(requireContext());
        binding.accountLoginRow.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        binding.accountProfileHeader.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        binding.accountEditProfileRow.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        binding.accountVerifyEmailRow.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        binding.accountLogoutRow.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        binding.accountDivider1.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        binding.accountDivider2.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        binding.accountDivider3.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // Guests stop here; the name, email, avatar and verification views are not touched.
        if (!loggedIn) return;

        String name = UserSession.getDisplayName(requireContext());
        binding.accountName.setText(name);
        binding.accountEmail.setText(UserSession.getEmail(requireContext()));
        // The avatar letter is the first character of the trimmed name in upper case, for example
        // " ana " gives "A". A blank name falls back to "Z".
        String initial = name.trim().isEmpty() ? "Z" : name.trim().substring(0, 1).toUpperCase();
        binding.accountAvatar.setText(initial);

        boolean verified = UserSession.isVerified(requireContext());
        // The cached verification flag is drawn at once; refreshFirebaseVerificationStatus below
        // may replace it when the server reload finishes. This call also re-sets the Verify Email
        // row and divider 2 shown above.
        updateVerificationUI(verified);

        // Keep the Security → Update Password subtitle honest: email/password accounts can
        // change it right here, Google accounts are told it is not available.
        if (binding.securityPasswordSubtitle != null) {
            // isGoogleAccount reads the live Firebase user's providers, not UserSession, so the
            // subtitle follows whichever providers are linked to that user.
            binding.securityPasswordSubtitle.setText(isGoogleAccount()
                    ? "Not available for Google sign-in accounts"
                    : "Update your Firebase account password");
        }

        // Because refreshAccountUi runs on every onResume, this reload happens every time the
        // screen returns, and while offline each return shows the failure snackbar.
        refreshFirebaseVerificationStatus();
    }

    /** Reloads the Firebase user to get a fresh {@code isEmailVerified()} value. */
    private void refreshFirebaseVerificationStatus() {
        // Without a Firebase user nothing is reloaded, and the cached flag drawn by
        // refreshAccountUi stays on screen.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || binding == null) return;
        user.reload().addOnCompleteListener(task -> {
            // The reload can finish after the user has left the screen, so views and
            // requireContext() are touched only while the fragment is still attached.
            if (!isAdded() || binding == null) return;
            if (task.isSuccessful()) {
                boolean verified = user.isEmailVerified();
                // The fresh server value is written back to UserSession so that the next cached
                // render starts from it.
                UserSession.setVerified(requireContext(), verified);
                updateVerificationUI(verified);
            } else {
                showSnackbar("Unable to refresh verification status. "
                        + "Please check your internet connection.", false);
            }
        });
    }

    /** Updates the status chip, the Verify Email row visibility and its subtitle. */
    private void updateVerificationUI(boolean verified) {
        // Verified hides the Verify Email row together with divider 2, which sits beside it;
        // unverified shows both and turns the row into a resend action.
        if (binding == null) return;
        binding.accountStatusChip.setText(verified ? "Email Verified" : "Email not verified");
        binding.accountStatusChip.setBackgroundResource(
                verified ? R.drawable.chip_verified : R.drawable.chip_unverified);
        binding.accountStatusChip.setTextColor(verified
                ? 0xFF00D68F
                : 0xFFFFC107);

        // The Verify Email row disappears once verified.
        binding.accountVerifyEmailRow.setVisibility(verified ? View.GONE : View.VISIBLE);
        binding.accountDivider2.setVisibility(verified ? View.GONE : View.VISIBLE);
        binding.accountVerifyTitle.setText(verified ? "Email Verified" : "Verify Email");
        binding.accountVerifySubtitle.setText(verified
                ? "Your email has been verified"
                : "Resend verification email");
    }

    /** Edit Profile dialog — name (Firebase displayName) + phone (local session). */
    private void showEditProfileDialog() {
        // The fields are pre-filled from UserSession: the name is sent to Firebase as displayName,
        // while the phone is stored only in the local session.
        DialogEditProfileBinding dialogBinding =
                DialogEditProfileBinding.inflate(getLayoutInflater());
        dialogBinding.editName.setText(UserSession.getDisplayName(requireContext()));
        dialogBinding.editPhone.setText(UserSession.getPhone(requireContext()));

        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Edit Profile")
                .setMessage("Update your profile information.")
                .setView(dialogBinding.getRoot())
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null)
                .show();
        // Set on the button after show, so a short name keeps the dialog open with its error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Both values are trimmed before validation and storage, so " Jo " is saved as
            // "Jo".
            String name = dialogBinding.editName.getText().toString().trim();
            String phone = dialogBinding.editPhone.getText().toString().trim();
            // Names shorter than two characters after trimming, such as "A", get an error
            // on the name field, the dialog stays open and nothing is saved.
            if (name.length() < 2) {
                dialogBinding.editNameInput.setError("Please enter your full name.");
                return;
            }
            dialog.dismiss();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                UserProfileChangeRequest req = new UserProfileChangeRequest.Builder()
                        .setDisplayName(name)
                        .build();
                // The local name and phone are written and the success snackbar is shown
                // only when the Firebase request succeeds.
                user.updateProfile(req).addOnCompleteListener(task -> {
                    if (!isAdded()) return;
                    if (!task.isSuccessful()) {
                        showSnackbar("Unable to update profile. Please try again.", false);
                        return;
                    }
                    UserSession.updateProfile(requireContext(), name, phone);
                    refreshAccountUi();
                    showSnackbar("Profile updated successfully.", true);
                });
            } else {
                // With no Firebase user only the local session is changed, and no snackbar
                // is shown.
                UserSession.updateProfile(requireContext(), name, phone);
                refreshAccountUi();
            }
        });
    }

    /**
     * Verify Email:
     * 1. {@link FirebaseUser#reload()} refreshes the local user
     * 2. if still unverified, a verification email is sent; session-level errors
     *    (expired token, invalid or disabled user) sign the user out.
     */
    private void verifyEmail() {
        // Works from FirebaseAuth's current user, not UserSession, so a session flagged as logged
        // in but without a Firebase user gets the sign-in message.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            showSnackbar("You are not signed in. Please log in again.", false);
            return;
        }
        if (binding == null) return;

        // Step 1: reload() — refresh user from Firebase
        user.reload().addOnCompleteListener(reloadTask -> {
            if (!isAdded() || binding == null) return;
            if (!reloadTask.isSuccessful()) {
                Exception e = reloadTask.getException();
                Log.e("SettingsFragment", "reload() failed", e);
                showSnackbar("Unable to verify status. Please check your internet connection.", false);
                return;
            }
            // The current user is read again after the reload instead of reusing the captured
            // object; if it has become null the session is reported as expired.
            FirebaseUser refreshed = FirebaseAuth.getInstance().getCurrentUser();
            if (refreshed == null) {
                showSnackbar("Session expired. Please log in again.", false);
                return;
            }
            // Already verified: the flag is stored, the row is hidden and no email is sent.
            if (refreshed.isEmailVerified()) {
                UserSession.setVerified(requireContext(), true);
                updateVerificationUI(true);
                showSnackbar("Your email is already verified.", true);
                return;
            }

            // Step 2: sendEmailVerification()
            refreshed.sendEmailVerification().addOnCompleteListener(sendTask -> {
                // Only isAdded() is checked here; showSnackbar guards binding itself.
                if (!isAdded()) return;
                if (sendTask.isSuccessful()) {
                    showSnackbar("Verification email sent. Check your inbox.", true);
                    return;
                }
                Exception e = sendTask.getException();
                Log.e("SettingsFragment", "sendEmailVerification() failed", e);
                // Firebase errors are switched on their code. Expired token, invalid user and
                // disabled user end the session: cloud sync logout, Firebase signOut and
                // UserSession.clear, in that order.
                if (e instanceof FirebaseAuthException) {
                    String errorCode = ((FirebaseAuthException) e).getErrorCode();
                    switch (errorCode) {
                        case "ERROR_USER_TOKEN_EXPIRED":
                            CloudSyncManager.getInstance().logout();
                            FirebaseAuth.getInstance().signOut();
                            UserSession.clear(requireContext());
                            showSnackbar("Session expired. Please log in again.", false);
                            break;
                        case "ERROR_TOO_MANY_REQUESTS":
                            showSnackbar("Too many attempts. Please try again later.", false);
                            break;
                        case "ERROR_INVALID_USER":
                            CloudSyncManager.getInstance().logout();
                            FirebaseAuth.getInstance().signOut();
                            UserSession.clear(requireContext());
                            showSnackbar("User not found. Please log in again.", false);
                            break;
                        // This code does not sign the user out directly; the dialog lets the user
                        // choose to log out and sign in again.
                        case "ERROR_REQUIRES_RECENT_LOGIN":
                            showReLoginDialog();
                            break;
                        case "ERROR_NETWORK_REQUEST_FAILED":
                            showSnackbar("Network error. Please check your internet connection.", false);
                            break;
                        case "ERROR_USER_DISABLED":
                            CloudSyncManager.getInstance().logout();
                            FirebaseAuth.getInstance().signOut();
                            UserSession.clear(requireContext());
                            showSnackbar("This account has been disabled.", false);
                            break;
                        // Unlisted codes show the exception's own message, or the generic
                        // send-failed text when that message is null.
                        default:
                            String msg = e.getMessage() != null ? e.getMessage()
                                    : "Failed to send verification email.";
                            showSnackbar(msg, false);
                            break;
                    }
                } else {
                    // Errors that are not FirebaseAuthException, and a null exception, go through
                    // the same message-or-fallback choice.
                    String msg = e != null && e.getMessage() != null ? e.getMessage()
                            : "Failed to send verification email.";
                    showSnackbar(msg, false);
                }
            });
        });
    }

    /** Shows a dialog asking the user to log out and log back in with recent credentials. */
    private void showReLoginDialog() {
        // Log Out performs the same three-step session teardown as verifyEmail, redraws the
        // account section as a guest, and opens AuthActivity so the user can sign in again.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Recent Login Required")
                .setMessage("For security, please log out and log back in before verifying your email.")
                .setPositiveButton("Log Out", (d, w) -> {
                    CloudSyncManager.getInstance().logout();
                    FirebaseAuth.getInstance().signOut();
                    UserSession.clear(requireContext());
                    refreshAccountUi();
                    startActivity(new Intent(requireContext(), AuthActivity.class));
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Confirms logout: signs out of Firebase + Google and clears [UserSession]. */
    private void showLogoutDialog() {
        // Logging out clears cloud sync state, Firebase and the Google Sign-In client as well as
        // UserSession, then redraws the account section as a guest.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Log Out?")
                .setMessage("You will need to sign in again to access your account.")
                .setPositiveButton("Log Out", (d, w) -> {
                    CloudSyncManager.getInstance().logout();
                    FirebaseAuth.getInstance().signOut();
                    // A Google client is built here only so that signOut can be called on it; it
                    // uses the default sign-in options with email.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                            GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build();
                    GoogleSignIn.getClient(requireContext(), gso).signOut();
                    UserSession.clear(requireContext());
                    refreshAccountUi();
                    showSnackbar("You have been logged out.", true);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Gives rows a 0.98 scale on press and restores it on release or cancel. Returning false keeps
     * each row's click listener working.
     */
    private void setupRowPress(View row) {
        row.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.98f).scaleY(0.98f).setDuration(120).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(140).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /** Shared confirmation for settings rows whose real feature is not available yet. */
    private void showComingSoon(String message) {
        // One OK button and no callback; the shared dialog for every placeholder feature.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Coming Soon")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /** Opens the device's email app addressed to the developer. */
    private void contactDeveloper() {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and subject and
            // body are pre-filled.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:support@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Mivalia PayBook Support");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Hello Acme Labs Team,\n\nI need help with:\n\n");
            requireActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showSnackbar("No email application found.", false);
        }
    }

    /**
     * Opens the public privacy policy. Guards the crash cases up front:
     * a device with no internet (checked here) and a device with no
     * browser installed (handled by the ActivityNotFoundException).
     */
    private void openPrivacyPolicy() {
        // The connectivity check comes first so an offline device gets a snackbar instead of a
        // browser error page.
        if (!isNetworkAvailable()) {
            showSnackbar("Please check your internet connection and try again.", false);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL));
            requireActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showSnackbar("No web browser found to open the Privacy Policy.", false);
        }
    }

    /** Quick synchronous connectivity check used before launching external browsing. */
    private boolean isNetworkAvailable() {
        // Synchronous check: true only when there is an active network whose capabilities include
        // NET_CAPABILITY_INTERNET. It does not test whether the internet can actually be reached.
        ConnectivityManager cm = (ConnectivityManager)
                requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Language picker — English only for now; Bangla is only a placeholder choice. */
    private void showLanguageDialog() {
        // Index 0 is English and is preselected; index 1 is the Bangla placeholder.
        final String[] languages = {"English", "বাংলা"};
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Select Language")
                .setSingleChoiceItems(languages, 0, (dialog, which) -> {
                    dialog.dismiss();
                    // Any choice closes the list; only Bangla shows the coming-soon dialog, and
                    // choosing English changes nothing.
                    if (which == 1) {
                        showComingSoon("Bangla language support will be available in a future update.");
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Stable fingerprint of the persisted Business Card — used for metadata-only refresh checks. */
    private String signature() {
        // Joins name, phone and address with "|", for example "Shop|0123|Main St". The logo path
        // is not included.
        BusinessCardStore.BusinessCard bc = BusinessCardStore.get(requireContext());
        return bc.storeName + "|" + bc.businessPhone + "|" + bc.storeAddress;
    }

    /** Shows the saved logo or the default store placeholder in the preview card. */
    private void renderBusinessCardLogo(String logoLocalPath) {
        // The logo is shown only when the stored path names an existing regular file; a null path,
        // a missing file or a directory falls back to the placeholder.
        if (binding == null) return;
        if (logoLocalPath != null && new File(logoLocalPath).isFile()) {
            binding.businessCardLogoImage.setVisibility(View.VISIBLE);
            binding.businessCardLogoPlaceholder.setVisibility(View.GONE);
            Glide.with(this)
                    .load(new File(logoLocalPath))
                    .centerCrop()
                    .into(binding.businessCardLogoImage);
        } else {
            // Clearing the Glide request cancels any load still pending for the image view before
            // it is hidden, so a late load cannot reappear.
            Glide.with(this).clear(binding.businessCardLogoImage);
            binding.businessCardLogoImage.setVisibility(View.GONE);
            binding.businessCardLogoPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /** Renders the Business Card preview from the persisted metadata (no polling). */
    private void refreshPreview() {
        // Reads the stored card on each call instead of caching it, so it always draws the current
        // saved data.
        if (binding == null) return;
        BusinessCardStore.BusinessCard bc = BusinessCardStore.get(requireContext());
        renderBusinessCardLogo(bc.logoLocalPath);
        // Without a store name the whole content block gives way to the empty placeholder, even if
        // a phone or address is stored.
        if (bc.hasStoreName()) {
            binding.businessCardEmpty.setVisibility(View.GONE);
            binding.businessCardContent.setVisibility(View.VISIBLE);
            binding.businessCardTitle.setText(bc.storeName);

            // Empty phone and address lines are hidden instead of being shown blank.
            if (bc.businessPhone.isEmpty()) {
                binding.businessCardPhone.setVisibility(View.GONE);
            } else {
                binding.businessCardPhone.setText(bc.businessPhone);
                binding.businessCardPhone.setVisibility(View.VISIBLE);
            }

            if (bc.storeAddress.isEmpty()) {
                binding.businessCardAddress.setVisibility(View.GONE);
            } else {
                binding.businessCardAddress.setText(bc.storeAddress);
                binding.businessCardAddress.setVisibility(View.VISIBLE);
            }

            binding.chipStore.setText(bc.storeName);
            // The chips fall back to the labels "Contact" and "Address" when those fields are
            // empty; the store chip always shows the name.
            binding.chipContact.setText(bc.businessPhone.isEmpty() ? "Contact" : bc.businessPhone);
            binding.chipAddress.setText(bc.storeAddress.isEmpty() ? "Address" : bc.storeAddress);
        } else {
            binding.businessCardContent.setVisibility(View.GONE);
            binding.businessCardEmpty.setVisibility(View.VISIBLE);
        }
    }

    // -----------------------------------------------------------------
    // Reset Data — deletes all data, then signs out and returns to the splash screen
    // -----------------------------------------------------------------

    /** The modal dialog shown while the reset runs. */
    private AlertDialog resetProgressDialog;

    // Delete Account — destructive: removes ALL cloud data, local data
    // and the Firebase Authentication account itself.
    private AlertDialog deleteAccountProgressDialog;
    /**
     * Assigned in onCreate. reauthenticateWithGoogle launches it and the result goes to
     * onDeleteAccountGoogleResult.
     */
    private ActivityResultLauncher<Intent> deleteAccountGoogleLauncher;

    /**
     * Entry point for the Reset All Data row. When a Security PIN exists we verify
     * it first; only then do we ask for the final destructive confirmation.
     * Devices without a PIN go straight to the confirmation — there is nothing to
     * verify against.
     */
    private void onResetAllDataTapped() {
        // Both paths end in showResetAllDataDialog, so the destructive work still needs an
        // explicit tap on Delete Everything.
        if (PinStore.isPinSet(requireContext())) {
            showResetPinVerificationDialog();
        } else {
            showResetAllDataDialog();
        }
    }

    /** Verifies the Security PIN, then shows the Reset All Data confirmation. */
    private void showResetPinVerificationDialog() {
        // The verifier lambda checks the entered PIN against PinStore, and showResetAllDataDialog
        // is passed in as the follow-up action.
        PinEntryDialog dialog = new PinEntryDialog(
                requireContext(),
                "Verify Security PIN",
                "Enter your Security PIN to continue.",
                pin -> PinStore.verifyPin(requireContext(), pin),
                true,
                this::showResetAllDataDialog);
        dialog.setIncorrectMessage("Incorrect PIN. Please try again.");
        dialog.show();
    }

    /**
     * Entry point for the Delete Account row. Deleting the Firebase account
     * requires a signed-in user; the PIN is verified before the destructive final
     * confirmation so an unattended signed-in device stays protected.
     */
    private void onDeleteAccountTapped() {
        // The check uses the Firebase user, not UserSession, because the delete calls below all
        // need a live FirebaseUser.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            showSnackbar("Please login to your account first to delete it.", false);
            return;
        }
        if (PinStore.isPinSet(requireContext())) {
            showDeleteAccountPinVerificationDialog();
        } else {
            showDeleteAccountConfirmationDialog();
        }
    }

    /**
     * Same construction as the reset PIN check; the follow-up action here is the delete
     * confirmation.
     */
    private void showDeleteAccountPinVerificationDialog() {
        PinEntryDialog dialog = new PinEntryDialog(
                requireContext(),
                "Verify Security PIN",
                "Enter your Security PIN to continue.",
                pin -> PinStore.verifyPin(requireContext(), pin),
                true,
                this::showDeleteAccountConfirmationDialog);
        dialog.setIncorrectMessage("Incorrect PIN. Please try again.");
        dialog.show();
    }

    /**
     * Confirming starts re-authentication through performDeleteAccount; nothing is deleted until
     * that succeeds.
     */
    private void showDeleteAccountConfirmationDialog() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Account")
                .setMessage("This action will permanently delete your Mivalia PayBook account, "
                        + "all cloud data, and all local data. This action cannot be undone.")
                .setPositiveButton("Delete Account", (d, w) -> performDeleteAccount())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Re-authenticates the user (required by Firebase before destructive account
     * operations) and then runs the delete flow. Google accounts use the Google
     * Sign-In flow; password accounts ask for their current password.
     */
    private void performDeleteAccount() {
        // The user is read again because it may have signed out while the PIN or confirmation
        // dialogs were open.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            showSnackbar("You are not signed in.", false);
            return;
        }
        // Google-linked accounts always use the Google flow even when an email is present; others
        // need an email to build a password credential, and without one the flow stops.
        if (isGoogleAccount()) {
            reauthenticateWithGoogle();
        } else if (user.getEmail() != null) {
            showDeleteAccountPasswordDialog(user);
        } else {
            showSnackbar("Unable to verify your account. Please log in again.", false);
        }
    }

    private void reauthenticateWithGoogle() {
        // An ID token can be requested only with a web client ID; when none resolves, the flow
        // stops before launching the sign-in screen.
        String webClientId = resolveGoogleWebClientId();
        if (webClientId == null || webClientId.isEmpty()) {
            showSnackbar("Google Sign-In is not configured. Please check your Firebase setup.", false);
            return;
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(requireContext(), gso);
        // The sign-in screen returns through the launcher registered in onCreate, so the rest of
        // the flow continues in onDeleteAccountGoogleResult.
        deleteAccountGoogleLauncher.launch(client.getSignInIntent());
    }

    private void onDeleteAccountGoogleResult(ActivityResult result) {
        // Any result other than RESULT_OK, including the back button, is reported as a cancel.
        if (result.getResultCode() != Activity.RESULT_OK) {
            showSnackbar("Google re-authentication was cancelled.", false);
            return;
        }
        try {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            // getResult(ApiException.class) throws the ApiException when sign-in failed, which the
            // catch below turns into a generic failure snackbar.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String idToken = account.getIdToken();
            if (idToken == null || idToken.isEmpty()) {
                showSnackbar("Unable to verify your Google account. Please try again.", false);
                return;
            }
            // Only the ID token is passed; the access token argument is null.
            reauthenticateDeleteAccount(GoogleAuthProvider.getCredential(idToken, null));
        } catch (ApiException e) {
            showSnackbar("Google re-authentication failed. Please try again.", false);
        }
    }

    /**
     * Resolves the Web Client ID for Google Sign-In: a manual
     * {@code google_web_client_id} string wins, otherwise {@code default_web_client_id}.
     */
    private String resolveGoogleWebClientId() {
        // getIdentifier returns 0 when no string resource with that name exists. A non-empty
        // google_web_client_id wins; otherwise default_web_client_id is used, and null means
        // neither resource exists.
        int manualId = getResources().getIdentifier(
                "google_web_client_id", "string", requireContext().getPackageName());
        if (manualId != 0) {
            String manual = getString(manualId);
            if (!TextUtils.isEmpty(manual)) return manual;
        }
        int autoId = getResources().getIdentifier(
                "default_web_client_id", "string", requireContext().getPackageName());
        return autoId != 0 ? getString(autoId) : null;
    }

    /** Asks the user to re-enter their current password to re-authenticate. */
    private void showDeleteAccountPasswordDialog(FirebaseUser user) {
        // The positive button gets a null listener here and a real one after show, because a
        // listener passed to the builder always dismisses the dialog, which would close it on an
        // empty password.
        DialogDeleteAccountPasswordBinding dialogBinding =
                DialogDeleteAccountPasswordBinding.inflate(getLayoutInflater());

        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Verify Your Password")
                .setMessage("Enter your password to confirm deletion of your account.")
                .setView(dialogBinding.getRoot())
                .setPositiveButton("Verify", null)
                .setNegativeButton("Cancel", null)
                .create();

        dialog.setOnShowListener(d ->
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        v -> submitDeleteAccountPassword(dialog, dialogBinding, user)));
        dialog.show();
    }

    private void submitDeleteAccountPassword(AlertDialog dialog,
                                             DialogDeleteAccountPasswordBinding dialogBinding,
                                             FirebaseUser user) {
        // The password is not trimmed, since spaces can be part of it.
        String password = dialogBinding.deletePassword.getText().toString();
        dialogBinding.deletePasswordInput.setError(null);

        if (TextUtils.isEmpty(password)) {
            dialogBinding.deletePasswordInput.setError("Password is required.");
            return;
        }

        // The spinner is shown and both buttons are disabled while the request runs, so the
        // request cannot be sent twice and the dialog cannot be cancelled mid-request.
        dialogBinding.deletePasswordProgress.setVisibility(View.VISIBLE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);

        AuthCredential credential =
                EmailAuthProvider.getCredential(user.getEmail(), password);
        // Any failed re-authentication, including a network error, re-enables the dialog and is
        // shown as an incorrect password. Success closes the dialog and starts the deletion.
        user.reauthenticate(credential).addOnCompleteListener(task -> {
            if (!isAdded()) return;
            if (!task.isSuccessful()) {
                dialogBinding.deletePasswordProgress.setVisibility(View.GONE);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                dialogBinding.deletePasswordInput.setError("Current password is incorrect.");
                return;
            }
            dialog.dismiss();
            deleteAccountDataAndAccount(user);
        });
    }

    /** Re-authenticates the current user with the given credential, then runs the delete flow. */
    private void reauthenticateDeleteAccount(AuthCredential credential) {
        // Uses the current Firebase user, which after a Google sign-in should be the account being
        // deleted.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            showSnackbar("You are not signed in.", false);
            return;
        }
        user.reauthenticate(credential).addOnCompleteListener(task -> {
            if (!isAdded()) return;
            if (!task.isSuccessful()) {
                // The failure text comes from deleteAccountErrorMessage, the same helper used for
                // deletion failures.
                showSnackbar(deleteAccountErrorMessage(task.getException()), false);
                return;
            }
            deleteAccountDataAndAccount(user);
        });
    }

    /**
     * Cloud data is deleted before the authentication account, and a non-cancelable progress
     * dialog blocks the screen for both steps.
     */
    private void deleteAccountDataAndAccount(FirebaseUser user) {
        // Reuse the reset progress layout so the UI blocks while everything is removed.
        DialogResetProgressBinding dialogBinding =
                DialogResetProgressBinding.inflate(getLayoutInflater());
        // This layout is shared with Reset All Data, so its message is replaced here.
        dialogBinding.resetProgressMessage.setText("Deleting your account...");

        deleteAccountProgressDialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Account")
                .setView(dialogBinding.getRoot())
                .setCancelable(false)
                .create();
        deleteAccountProgressDialog.show();

        // deleteFirebaseAccount runs only after the cloud data callback reports success.
        CloudSyncManager.getInstance().deleteAllData(new CloudSyncManager.DeleteDataCallback() {
            @Override
            public void onDeleted() {
                if (!isAdded()) return;
                deleteFirebaseAccount(user);
            }

            @Override
            public void onDeleteError(Exception e) {
                // When the data deletion fails the account itself is left in place, and the
                // progress dialog is dismissed before the error is shown.
                if (!isAdded()) return;
                dismissDeleteAccountProgressDialog();
                showSnackbar(deleteAccountErrorMessage(e), false);
            }
        });
    }

    /** Once the data is deleted, deletes the Firebase Authentication account itself. */
    private void deleteFirebaseAccount(FirebaseUser user) {
        // The progress dialog is dismissed first, so the result snackbar is never shown behind it.
        user.delete().addOnCompleteListener(task -> {
            if (!isAdded()) return;
            dismissDeleteAccountProgressDialog();
            if (task.isSuccessful()) {
                // Clean the local device only AFTER the account is gone, then leave to login.
                CloudSyncManager.getInstance().logout();
                FirebaseAuth.getInstance().signOut();
                UserSession.clear(requireContext());
                try {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                            GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build();
                    GoogleSignIn.getClient(requireContext(), gso).signOut();
                } catch (Exception ignored) {
                    // Best-effort Google sign-out; Firebase is already signed out above.
                }
                showSnackbar("Your account has been deleted successfully.", true);
                navigateToLoginScreen();
            } else {
                // Cloud data is already gone but the auth account could not be deleted.
                showSnackbar(deleteAccountErrorMessage(task.getException()), false);
            }
        });
    }

    /**
     * Setting the field to null afterwards means a second call does nothing; both the data-error
     * and account-delete paths call it.
     */
    private void dismissDeleteAccountProgressDialog() {
        if (deleteAccountProgressDialog != null && deleteAccountProgressDialog.isShowing()) {
            deleteAccountProgressDialog.dismiss();
        }
        deleteAccountProgressDialog = null;
    }

    /**
     * Three Firebase codes get their own text. Other errors show their message unless it contains
     * "Failed to resolve", "timeout" or "Unable to resolve", which are treated as connectivity
     * failures; for example "Unable to resolve host" gives the internet-connection message.
     */
    private String deleteAccountErrorMessage(Exception e) {
        if (e instanceof FirebaseAuthException) {
            String code = ((FirebaseAuthException) e).getErrorCode();
            switch (code) {
                case "ERROR_REQUIRES_RECENT_LOGIN":
                    return "Your session has expired. Please log out and log in again, "
                            + "then try again.";
                case "ERROR_INVALID_CREDENTIAL":
                    return "Invalid credentials. Please try again.";
                case "ERROR_NETWORK_REQUEST_FAILED":
                    return "Network error. Please check your internet connection.";
                default:
                    break;
            }
        }
        String msg = e != null ? e.getMessage() : null;
        if (msg != null && !msg.contains("Failed to resolve") && !msg.contains("timeout")
                && !msg.contains("Unable to resolve")) {
            return "Account deletion failed: " + msg;
        }
        return "Account deletion failed. Please check your internet connection and try again.";
    }

    /** Returns the user to the login screen once the account has been removed. */
    private void navigateToLoginScreen() {
        // Popping up to nav_graph inclusively clears the whole back stack before the splash screen
        // opens, so Back cannot return to Settings. Without a navController AuthActivity is
        // started instead.
        if (navController != null) {
            NavOptions options = new NavOptions.Builder()
                    .setPopUpTo(R.id.nav_graph, true)
                    .build();
            navController.navigate(R.id.splashFragment, null, options);
        } else {
            startActivity(new Intent(requireContext(), AuthActivity.class));
        }
    }

    /** Destructive confirmation for the Reset All Data row. */
    private void showResetAllDataDialog() {
        // The final confirmation; performResetAllData runs only from its Delete Everything button.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Reset All Data")
                .setMessage("This action will permanently delete all your business data "
                        + "from this device and your cloud account. "
                        + "This action cannot be undone.")
                .setPositiveButton("Delete Everything", (d, w) -> performResetAllData())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Runs the data purge behind a blocking progress dialog. On success the user is
     * signed out of Firebase and Google and, after a short delay, the screen returns
     * to the splash screen.
     */
    private void performResetAllData() {
        // Unlike the delete flow, the progress layout keeps its own message here.
        DialogResetProgressBinding dialogBinding =
                DialogResetProgressBinding.inflate(getLayoutInflater());
        resetProgressDialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Reset All Data")
                .setView(dialogBinding.getRoot())
                .setCancelable(false)
                .create();
        resetProgressDialog.show();

        CloudSyncManager.getInstance().deleteAllData(new CloudSyncManager.DeleteDataCallback() {
            @Override
            public void onDeleted() {
                // Both callbacks check isAdded() first because the deletion can finish after the
                // user has left the screen.
                if (!isAdded()) return;
                dismissResetProgressDialog();

                // End the active session: cloud sync, Firebase, Google sign-in and the local
                // session are all cleared.
                CloudSyncManager.getInstance().logout();
                FirebaseAuth.getInstance().signOut();
                UserSession.clear(requireContext());
                com.google.android.gms.auth.api.signin.GoogleSignInOptions gso =
                        new com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(
                                com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();
                com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(requireContext(), gso)
                        .signOut();

                showSnackbar("All data has been deleted successfully.", true);
                // The redraws happen before navigation so the screen shows the emptied state
                // during the 900 ms delay.
                refreshPreview(); // Business Card returns to its empty placeholder.
                refreshAccountUi();
                // Show the completion message for 900 ms, then return to the
                // Splash Fragment.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!isAdded()) return;
                    if (navController != null) {
                        NavOptions opts = new NavOptions.Builder()
                                .setPopUpTo(R.id.nav_graph, true)
                                .build();
                        navController.navigate(R.id.splashFragment, null, opts);
                    } else {
                        startActivity(new Intent(requireContext(), AuthActivity.class));
                    }
                }, 900);
            }

            @Override
            public void onDeleteError(Exception e) {
                // On failure the progress dialog closes and the screen stays; nothing is signed
                // out.
                if (!isAdded()) return;
                dismissResetProgressDialog();
                showSnackbar(resetErrorMessage(e), false);
            }
        });
    }

    /**
     * Like dismissDeleteAccountProgressDialog, it nulls the field so repeated calls have no
     * effect.
     */
    private void dismissResetProgressDialog() {
        if (resetProgressDialog != null && resetProgressDialog.isShowing()) {
            resetProgressDialog.dismiss();
        }
        resetProgressDialog = null;
    }

    /**
     * Uses the same three connectivity phrases as the other error mappers, but there is no
     * Firebase error-code mapping here.
     */
    private String resetErrorMessage(Exception e) {
        String msg = e != null ? e.getMessage() : null;
        if (msg != null && !msg.contains("Failed to resolve") && !msg.contains("timeout")
                && !msg.contains("Unable to resolve")) {
            return "Reset failed: " + msg;
        }
        return "Reset failed. Please check your internet connection and try again.";
    }

    // -----------------------------------------------------------------
    // Change Password
    // -----------------------------------------------------------------

    /** True when the signed-in Firebase user authenticated via Google. */
    private boolean isGoogleAccount() {
        // Returns true if any linked provider is Google, so an email account that has Google
        // linked as well also counts as Google here.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return false;
        for (UserInfo info : user.getProviderData()) {
            if (GoogleAuthProvider.PROVIDER_ID.equals(info.getProviderId())) return true;
        }
        return false;
    }

    /** True while a password update request is in flight (guards double-submission). */
    private boolean passwordUpdating = false;

    /**
     * Google-linked accounts are turned away before any dialog appears, since they cannot
     * re-authenticate with a password.
     */
    private void showChangePasswordDialog() {
        if (isGoogleAccount()) {
            showSnackbar("Password change is not available for Google Sign-In accounts.", false);
            return;
        }
        DialogChangePasswordBinding dialogBinding =
                DialogChangePasswordBinding.inflate(getLayoutInflater());
        // The flag is shared by all password dialogs, so it is cleared whenever a new one opens in
        // case an earlier dialog left it set.
        passwordUpdating = false;

        // Clear a field's error the moment the user edits it.
        addDialogClearWatcher(dialogBinding.currentPassword, dialogBinding.currentPasswordInput);
        addDialogClearWatcher(dialogBinding.newPassword, dialogBinding.newPasswordInput);
        addDialogClearWatcher(dialogBinding.confirmPassword, dialogBinding.confirmPasswordInput);

        // As with the delete password dialog, the positive button is replaced after show so that
        // failed validation keeps the dialog open.
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Change Password")
                .setMessage("Enter your current password and choose a new one.")
                .setView(dialogBinding.getRoot())
                .setPositiveButton("Change Password", null)
                .setNegativeButton("Cancel", null)
                .create();

        // Override the positive button after show so validation can keep the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                v -> submitPasswordChange(dialog, dialogBinding)));
        dialog.show();
    }

    /** Removes a field's error as soon as the user starts correcting it. */
    private void addDialogClearWatcher(TextInputEditText edit, TextInputLayout inputLayout) {
        // The error is cleared only when one is showing, to avoid needless redraws on every
        // keystroke.
        edit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                if (inputLayout.getError() != null) inputLayout.setError(null);
            }
        });
    }

    /**
     * Reads the three fields, validates them, re-authenticates with the current password, then
     * updates to the new one.
     */
    private void submitPasswordChange(AlertDialog dialog, DialogChangePasswordBinding dialogBinding) {
        // Ignores taps while a request is in flight, even if the disabled button somehow fires
        // again.
        if (passwordUpdating) return;

        String current = dialogBinding.currentPassword.getText().toString();
        String newPassword = dialogBinding.newPassword.getText().toString();
        String confirm = dialogBinding.confirmPassword.getText().toString();

        // Errors from the previous attempt are cleared, then all three checks run without stopping
        // early, so every invalid field shows its error at once.
        dialogBinding.currentPasswordInput.setError(null);
        dialogBinding.newPasswordInput.setError(null);
        dialogBinding.confirmPasswordInput.setError(null);

        boolean valid = true;
        if (TextUtils.isEmpty(current)) {
            dialogBinding.currentPasswordInput.setError("Current password is required.");
            valid = false;
        }
        // The length rule counts characters with no trimming, for example "abc12" (5 characters)
        // is rejected and "abc123" passes.
        if (newPassword.length() < 6) {
            dialogBinding.newPasswordInput.setError("New password must be at least 6 characters.");
            valid = false;
        }
        // The confirmation must match exactly, including spaces and case.
        if (!confirm.equals(newPassword)) {
            dialogBinding.confirmPasswordInput.setError("Passwords do not match.");
            valid = false;
        }
        if (!valid) return;

        // The flag is set and the UI is locked before the user check, so the not-signed-in branch
        // must unlock both again through resetPasswordLoading.
        passwordUpdating = true;
        dialogBinding.passwordProgress.setVisibility(View.VISIBLE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || user.getEmail() == null) {
            resetPasswordLoading(dialog, dialogBinding);
            showSnackbar("You are not signed in.", false);
            return;
        }

        // Step 1 — verify the current password by re-authenticating.
        AuthCredential credential = EmailAuthProvider.getCredential(user.getEmail(), current);
        // Any re-authentication failure is shown as a wrong current password on that field, with
        // the dialog kept open.
        user.reauthenticate(credential).addOnCompleteListener(reauthTask -> {
            if (!reauthTask.isSuccessful()) {
                resetPasswordLoading(dialog, dialogBinding);
                dialogBinding.currentPasswordInput.setError("Current password is incorrect.");
                return;
            }

            // Step 2 — only update the password after re-authentication succeeds.
            user.updatePassword(newPassword).addOnCompleteListener(updateTask -> {
                resetPasswordLoading(dialog, dialogBinding);
                if (updateTask.isSuccessful()) {
                    // The dialog closes only on success; failures stay inside it with a snackbar.
                    dialog.dismiss();
                    showSnackbar("Password changed successfully.", true);
                } else {
                    showSnackbar(passwordErrorMessage(updateTask.getException()), false);
                }
            });
        });
    }

    private void resetPasswordLoading(AlertDialog dialog, DialogChangePasswordBinding dialogBinding) {
        passwordUpdating = false;
        dialogBinding.passwordProgress.setVisibility(View.GONE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
    }

    /** Maps Firebase Auth exceptions to a precise, human-readable message. */
    private String passwordErrorMessage(Exception e) {
        // Five Firebase codes map to fixed texts; anything else shows the exception message unless
        // it looks like a connectivity failure, in which case a generic retry text is used.
        if (e instanceof FirebaseAuthException) {
            String code = ((FirebaseAuthException) e).getErrorCode();
            switch (code) {
                case "ERROR_INVALID_CREDENTIAL":
                    return "Current password is incorrect.";
                case "ERROR_REQUIRES_RECENT_LOGIN":
                    return "Your session has expired. Please log out and log in again, "
                            + "then try changing your password.";
                case "ERROR_WEAK_PASSWORD":
                    return "New password must be at least 6 characters.";
                case "ERROR_NETWORK_REQUEST_FAILED":
                    return "Network error. Please check your internet connection.";
                case "ERROR_TOO_MANY_REQUESTS":
                    return "Too many attempts. Please try again later.";
                default:
                    break;
            }
        }
        String msg = e != null ? e.getMessage() : null;
        if (msg != null && !msg.contains("Failed to resolve") && !msg.contains("timeout")
                && !msg.contains("Unable to resolve")) {
            return "Unable to change password: " + msg;
        }
        return "Password change failed. Please try again.";
    }

    // -----------------------------------------------------------------
    // Security PIN & Fingerprint authentication
    // -----------------------------------------------------------------

    /** Reflects the PIN state: OFF -> "Set Security PIN", ON -> "Change Security PIN". */
    private void updateSecurityPinTitle() {
        // The title is read from PinStore on every call, so it is correct again after returning
        // from the create-PIN and manage-PIN screens.
        if (binding != null && binding.securityPinTitle != null) {
            binding.securityPinTitle.setText(PinStore.isPinSet(requireContext())
                    ? "Change Security PIN"
                    : "Set Security PIN");
        }
    }

    /** Reflects the fingerprint state: OFF -> "Set Fingerprint", ON -> "Disable Fingerprint". */
    private void updateFingerprintTitle() {
        // The title follows the BiometricStore flag and is refreshed after enabling and after
        // disabling.
        if (binding != null && binding.securityFingerprintTitle != null) {
            binding.securityFingerprintTitle.setText(BiometricStore.isEnabled(requireContext())
                    ? "Disable Fingerprint"
                    : "Set Fingerprint");
        }
    }

    /**
     * Shows the fingerprint row subtitle based on the active flag:
     * ON  -> "Fingerprint authentication is enabled."
     * OFF -> "Unlock the app using your fingerprint"
     */
    private void updateFingerprintSubtitle() {
        // Called together with updateFingerprintTitle wherever the flag changes, so both lines
        // always describe the same state.
        if (binding != null && binding.securityFingerprintSubtitle != null) {
            binding.securityFingerprintSubtitle.setText(BiometricStore.isEnabled(requireContext())
                    ? "Fingerprint authentication is enabled."
                    : "Unlock the app using your fingerprint");
        }
    }

    /**
     * The manage-PIN flow: verify the current PIN first, and only then open the
     * manage screen (change via the normal create screen, or remove).
     */
    private void showChangePinDialog() {
        // The verifier navigates to the manage screen itself before returning true. False leaves
        // navigation untouched, and the incorrect-PIN text is configured on the dialog below.
        PinEntryDialog dialog = new PinEntryDialog(requireContext(),
                "Change Security PIN", "Enter your current PIN", pin -> {
            if (PinStore.verifyPin(requireContext(), pin)) {
                navController.navigate(R.id.managePinFragment);
                return true;
            }
            return false;
        });
        dialog.setIncorrectMessage("Incorrect PIN. Please try again.");
        dialog.show();
    }

    /** Settings-wide snackbar (success / error background). */
    private void showSnackbar(String message, boolean success) {
        // Returns silently when the view is gone, which is why async callbacks can call it after
        // checking only isAdded().
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(
                binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View v = snackbar.getView();
        // The success flag only chooses the background drawable; every snackbar uses LENGTH_LONG.
        v.setBackgroundResource(success
                ? R.drawable.snackbar_bg_success
                : R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    /** Reflects the current PIN state: OFF -> "Create a security PIN", ON -> enabled. */
    private void updateSecurityPinSubtitle() {
        // The subtitle is read fresh from PinStore, like the title, and both are refreshed in
        // initViews and onResume.
        if (binding != null && binding.securityPinSubtitle != null) {
            binding.securityPinSubtitle.setText(PinStore.isPinSet(requireContext())
                    ? "Security PIN is enabled"
                    : "Create a security PIN");
        }
    }

    /** Smooth fade + slide-up entrance for the preview card. */
    private void animateCardIn() {
        // The card starts fully transparent and 24 pixels low, then fades and slides into place
        // over 400 ms with deceleration.
        if (binding == null) return;
        binding.businessCardRow.setAlpha(0f);
        binding.businessCardRow.setTranslationY(24f);
        binding.businessCardRow.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in initViews, so store changes made while no view exists do not
        // call back into this fragment.
        BusinessCardStore.removeListener(businessCardListener);
    }
}
