/*
 * Signs a user in, registers them, or resets their password, using Firebase Authentication plus a
 * Firestore "users" profile document, then hands off to MainActivity. onCreate wires every button
 * to one of three flows: email login, email registration, or Google sign-in through an
 * activity-result launcher that is registered only when the Firebase config and a web client id
 * are present. Every network call turns on the shared loading state first, which shows the
 * overlay, disables the form and blocks Back. Each callback path clears it again or ends in
 * navigateToMain, which starts cloud sync and replaces the task with MainActivity. Field errors
 * live on the TextInputLayouts; they are cleared on every submit and tab switch, and a field's
 * error also clears as soon as that field is edited.
 */
package com.mivalia.finance.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mivalia.finance.MainActivity;
import com.mivalia.finance.R;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.databinding.ActivityAuthBinding;
import com.mivalia.finance.databinding.DialogForgotPasswordBinding;
import com.mivalia.finance.ui.splash.SplashFragment;
import com.mivalia.finance.utils.UserSession;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AuthActivity extends AppCompatActivity {

    /**
     * Log tag shared by every Firestore success and failure line written below.
     */
    private static final String TAG = "AuthActivity";

    /**
     * View binding inflated in onCreate; every other method reaches the views through it, so it
     * must exist before any of them run.
     */
    private ActivityAuthBinding binding;
    private FirebaseAuth auth;
    /**
     * Stays null when Firebase or the web client id is not configured; performGoogleSignIn checks
     * for null and shows a setup dialog instead of launching.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * True from setLoading(true) until the matching setLoading(false); onBackPressed reads it to
     * ignore Back while a request is in flight.
     */
    private boolean loading = false;

    /**
     * Registered only when Google Sign-In is configured, so it is null in exactly the cases where
     * googleSignInClient is null.
     */
    private ActivityResultLauncher<Intent> googleSignInLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAuthBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Taken before any click handler can fire, because every auth call below goes through
        // this field. Firestore is looked up at each use, as a logout may have terminated the
        // instance this screen would otherwise keep.
        auth = FirebaseAuth.getInstance();

        // Must run inside onCreate, because registerForActivityResult is only allowed before the
        // activity reaches STARTED.
        setupGoogleSignIn();

        // Back
        binding.btnBack.setOnClickListener(v -> finish());

        // Tabs
        binding.tabLogin.setOnClickListener(v -> selectTab(0));
        binding.tabRegister.setOnClickListener(v -> selectTab(1));

        // Quick switch + press feedback
        binding.switchToRegister.setOnClickListener(v -> selectTab(1));
        binding.switchToLogin.setOnClickListener(v -> selectTab(0));
        // The press animation is added as a touch listener on top of the click listeners. It does
        // not consume the event, so clicks still reach their handlers.
        setupLinkPress(binding.tabLogin);
        setupLinkPress(binding.tabRegister);
        setupLinkPress(binding.forgotPassword);
        setupLinkPress(binding.switchToRegister);
        setupLinkPress(binding.switchToLogin);

        binding.forgotPassword.setOnClickListener(v -> showForgotPasswordDialog());

        // Auth buttons
        binding.btnLogin.setOnClickListener(v -> performLogin());
        binding.btnRegister.setOnClickListener(v -> performRegister());

        // Google Sign-In buttons (both forms)
        binding.googleLogin.setOnClickListener(v -> performGoogleSignIn());
        binding.googleRegister.setOnClickListener(v -> performGoogleSignIn());

        // Watchers are attached before the first selectTab so the initial clearAllErrors and every
        // later edit go through the same error-clearing path.
        setupAutoClearErrors();
        // Opens on the login form; selectTab also hides the register form, so only one form is
        // ever visible.
        selectTab(0);
        animateEntrance();
    }

    private void setupAutoClearErrors() {
        addClearWatcher(binding.loginEmail, binding.loginEmailInput);
        addClearWatcher(binding.loginPassword, binding.loginPasswordInput);
        addClearWatcher(binding.registerName, binding.registerNameInput);
        addClearWatcher(binding.registerEmail, binding.registerEmailInput);
        addClearWatcher(binding.registerPhone, binding.registerPhoneInput);
        addClearWatcher(binding.registerPassword, binding.registerPasswordInput);
        addClearWatcher(binding.registerConfirm, binding.registerConfirmInput);
    }

    /**
     * Attaches a watcher that removes the layout's error after any edit to its field. The getError
     * check skips the setError(null) call on keystrokes when no error is showing.
     */
    private void addClearWatcher(TextInputEditText editText, TextInputLayout layout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (layout.getError() != null) clearFieldError(layout);
            }
        });
    }

    // ── Field-level error display ─────────────────────────────────────────────

    /**
     * Shows an error message directly below the field using MDC's built-in error view.
     * The error is cleared when the user modifies the field.
     */
    private void showFieldError(TextInputLayout layout, String message) {
        layout.setError(message);
    }

    private void clearFieldError(TextInputLayout layout) {
        layout.setError(null);
    }

    // ── Entrance animation ────────────────────────────────────────────────────

    private void animateEntrance() {
        // The slide distance scales with screen density, so the motion looks the same on every
        // screen. At density 2.0, slide is 60 px, and the title and subtitle start 30 px low.
        float d = getResources().getDisplayMetrics().density;
        float slide = 30 * d;

        // cascade from header down to the card content
        binding.tvTitle.setAlpha(0f);
        binding.tvTitle.setTranslationY(slide * 0.5f);
        // The start delays stagger the header and card so they land in order: title 120–570 ms,
        // subtitle 200–650 ms, tab track 280–680 ms, scroll content 350–850 ms.
        binding.tvTitle.animate().alpha(1f).translationY(0f)
                .setDuration(450).setStartDelay(120)
                .setInterpolator(new DecelerateInterpolator()).start();

        binding.tvSubtitle.setAlpha(0f);
        binding.tvSubtitle.setTranslationY(slide * 0.5f);
        binding.tvSubtitle.animate().alpha(1f).translationY(0f)
                .setDuration(450).setStartDelay(200)
                .setInterpolator(new DecelerateInterpolator()).start();

        binding.tabTrack.setAlpha(0f);
        binding.tabTrack.setTranslationY(slide);
        binding.tabTrack.animate().alpha(1f).translationY(0f)
                .setDuration(400).setStartDelay(280)
                .setInterpolator(new DecelerateInterpolator()).start();

        binding.authScroll.setAlpha(0f);
        binding.authScroll.setTranslationY(slide);
        binding.authScroll.animate().alpha(1f).translationY(0f)
                .setDuration(500).setStartDelay(350)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    // ── Tabs ──────────────────────────────────────────────────────────────────

    private void selectTab(int index) {
        // Any index other than 0 selects the register tab, so the method only separates 0 from
        // everything else.
        boolean isLogin = (index == 0);
        binding.tabLogin.setSelected(isLogin);
        binding.tabRegister.setSelected(!isLogin);
        animateTab(binding.tabLogin, isLogin);
        animateTab(binding.tabRegister, !isLogin);

        View showForm = isLogin ? binding.loginForm : binding.registerForm;
        View hideForm = isLogin ? binding.registerForm : binding.loginForm;

        // The old form is hidden before the new one is shown, so both forms never take layout
        // space at the same time. The new form then fades in from 18 px below over 250 ms.
        hideForm.setVisibility(View.GONE);
        showForm.setVisibility(View.VISIBLE);
        showForm.setAlpha(0f);
        showForm.setTranslationY(18f);
        showForm.animate().alpha(1f).translationY(0f)
                .setDuration(250).setInterpolator(new DecelerateInterpolator()).start();

        // Switching forms drops the keyboard and wipes errors from both forms, so a stale error
        // from the hidden form is never shown when it comes back.
        hideKeyboard();
        clearAllErrors();
    }

    /**
     * Only the newly selected tab gets the pop-in animation from 40% alpha and 90% scale. The
     * other tab keeps whatever alpha and scale it already has, which earlier animations leave at
     * 1.
     */
    private void animateTab(View tab, boolean selected) {
        if (selected) {
            tab.setAlpha(0.4f);
            tab.setScaleX(0.9f);
            tab.setScaleY(0.9f);
            tab.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(250).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    // Gives clickable links a tiny "press" feel on touch.
    private void setupLinkPress(View view) {
        // Shrinks the view to 95% on finger down and springs back to full size on up or cancel.
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(120).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                    break;
            }
            return false;
        });
    }

    // ── Google Sign-In ────────────────────────────────────────────────────────

    private void setupGoogleSignIn() {
        // Only configure Google Sign-In when Firebase is properly set up (a real
        // google-services.json). The default web client id is auto-generated from it.
        if (!isFirebaseConfigured()) {
            googleSignInClient = null;
            return;
        }
        String webClientId = resolveGoogleWebClientId();

        if (webClientId == null || webClientId.isEmpty()) {
            googleSignInClient = null;
            return;
        }

        // requestIdToken with the web client id is what makes the returned account carry an ID
        // token. firebaseAuthWithGoogle turns that token into a Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        googleSignInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any result other than RESULT_OK is treated as a cancellation.
                    if (result.getResultCode() != RESULT_OK) {
                        setLoading(false);
                        showSnackbar("Google sign-in was cancelled.", false);
                        return;
                    }
                    // With RESULT_OK the account is pulled from the result Intent. getResult
                    // rethrows any sign-in failure as ApiException, whose status code picks the
                    // message shown.
                    Task<GoogleSignInAccount> task =
                            GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                    try {
                        GoogleSignInAccount account =
                                task.getResult(ApiException.class);
                        firebaseAuthWithGoogle(account);
                    } catch (ApiException e) {
                        setLoading(false);
                        showSnackbar(googleSignInError(e.getStatusCode()), false);
                    }
                });
    }

    /** Returns true when google-services.json provided a usable Firebase project. */
    private boolean isFirebaseConfigured() {
        // FirebaseApp.getInstance throws IllegalStateException when no default app was
        // initialized, which is caught and reported as not configured. An app without an API key,
        // project id or application id also counts as not configured.
        try {
            FirebaseApp app = FirebaseApp.getInstance();
            FirebaseOptions options = app.getOptions();
            return options != null
                    && !TextUtils.isEmpty(options.getApiKey())
                    && !TextUtils.isEmpty(options.getProjectId())
                    && !TextUtils.isEmpty(options.getApplicationId());
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Resolves the Web OAuth client id needed by GoogleSignInOptions.
     * Priority:
     *   1. A manually-entered value in strings.xml -> google_web_client_id
     *   2. The auto-generated default_web_client_id from google-services.json
     */
    private String resolveGoogleWebClientId() {
        int manualId = getResources().getIdentifier("google_web_client_id", "string", getPackageName());
        if (manualId != 0) {
            String manual = getString(manualId);
            if (!TextUtils.isEmpty(manual)) return manual;
        }
        int autoId = getResources().getIdentifier("default_web_client_id", "string", getPackageName());
        if (autoId != 0) {
            return getString(autoId);
        }
        return null;
    }

    /**
     * Returns a specific, actionable setup message when Google Sign-In cannot work
     * (missing google-services.json, or no Web OAuth client configured), or null
     * when everything is configured correctly.
     */
    private String diagnoseGoogleSignInConfig() {
        // Runs the same two checks as setupGoogleSignIn in the same order, so the message names
        // the first thing that stopped the client from being built.
        if (!isFirebaseConfigured()) {
            return "Missing: a valid google-services.json file.\n\n"
                    + "The app could not find Firebase configuration. Open Firebase Console "
                    + "→ Project settings → Your apps → add this Android app (package "
                    + "com.mivalia.finance), then download google-services.json and place it "
                    + "in app/google-services.json.";
        }
        // Safe to read here only because isFirebaseConfigured has just confirmed the default app
        // and its project id exist.
        String projectId = FirebaseApp.getInstance()
                .getOptions().getProjectId();
        String webClientId = resolveGoogleWebClientId();
        if (webClientId == null || webClientId.isEmpty()) {
            // Includes the device's actual signing fingerprint when it can be read. This lets the
            // message list the exact SHA-1 value to register, and the keytool hint is used only
            // when it cannot.
            String sha1 = getAppSignatureSha1();
            return "Missing: the Web Client ID (default_web_client_id) in the Firebase config.\n\n"
                    + "Google Sign-In requires the Web OAuth client ID (client_type 3), which "
                    + "is only generated after Google sign-in is enabled and your app's SHA-1 "
                    + "fingerprint is registered.\n\n"
                    + "To fix (project: " + projectId + "):\n"
                    + "1) Firebase Console → Authentication → Sign-in method → enable Google.\n"
                    + "2) Project settings → Your apps → add this SHA-1 fingerprint:\n"
                    + "   " + (sha1 != null ? sha1 : "(get it with: keytool -list -v -keystore ~/.android/debug.keystore)") + "\n"
                    + "3) Download the updated google-services.json and replace app/google-services.json.\n"
                    + "   Alternative: paste the Web client ID into google_web_client_id in strings.xml.";
        }
        return null;
    }

    /** Returns the SHA-1 fingerprint of the app's signing certificate, or null if it cannot be read. */
    private String getAppSignatureSha1() {
        try {
            // GET_SIGNATURES returns the certificates the installed package was signed with, and
            // only the first one is hashed. Any failure, including an empty signature array, falls
            // into the catch and yields null.
            Signature[] signatures =
                    getPackageManager().getPackageInfo(getPackageName(),
                            android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            MessageDigest md =
                    MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two uppercase hex digits plus a colon. A SHA-1 digest is 20 bytes,
            // giving 60 characters, and dropping the trailing colon leaves the usual 59-character
            // AA:BB:… form.
            for (byte b : digest) sb.append(String.format("%02X:", b));
            return sb.substring(0, sb.length() - 1);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows a dismissible dialog explaining exactly what is missing. */
    private void showGoogleConfigDialog(String message) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new MaterialAlertDialogBuilder(this)
                .setTitle("Google Sign-In Setup Required")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    private void performGoogleSignIn() {
        // Checks both fields because either being null means setup stopped early. The generic text
        // is used only when the diagnosis finds nothing missing.
        if (googleSignInClient == null || googleSignInLauncher == null) {
            String diagnosis = diagnoseGoogleSignInConfig();
            showGoogleConfigDialog(diagnosis != null
                    ? diagnosis
                    : "Google Sign-In is not configured. Please check your Firebase setup.");
            return;
        }
        hideKeyboard();
        // Loading turns on before launching. Every branch of the launcher callback, and every
        // branch of firebaseAuthWithGoogle after it, turns it off again or navigates away.
        setLoading(true);
        googleSignInLauncher.launch(googleSignInClient.getSignInIntent());
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // Exchanges the Google ID token for a Firebase credential; the access-token argument is
        // passed as null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Even after a successful sign-in the current user is checked for null
                        // before the profile write is attempted.
                        FirebaseUser user = auth.getCurrentUser();
                        if (user == null) {
                            setLoading(false);
                            showSnackbar("Google sign-in failed. Please try again.", false);
                            return;
                        }
                        // Save to Firestore
                        saveGoogleUserToFirestore(user);
                    } else {
                        setLoading(false);
                        showSnackbar(friendlyError(task.getException()), false);
                    }
                });
    }

    /**
     * Reads users/{uid} first to tell a returning Google user from a new one. A returning user
     * gets only lastLogin updated, and a new user gets a full profile written. All three outcomes
     * (update done, set done, read failed) save the session with remember set to true and navigate
     * to main. A Firestore failure is only logged and never stops the sign-in.
     */
    private void saveGoogleUserToFirestore(FirebaseUser user) {
        String uid = user.getUid();
        // One timestamp is taken up front, so for a new user createdAt and lastLogin hold the same
        // instant.
        Timestamp now = Timestamp.now();
        FirebaseFirestore.getInstance().collection("users").document(uid)
                .get()
                .addOnSuccessListener(snapshot -> {
                    if (snapshot.exists()) {
                        // update only touches lastLogin, so fields a returning user already has,
                        // such as name or phone, are kept.
                        FirebaseFirestore.getInstance().collection("users").document(uid)
                                .update("lastLogin", now)
                                .addOnCompleteListener(updateTask -> {
                                    if (updateTask.isSuccessful()) {
                                        Log.i(TAG, "FIRESTORE WRITE OK: uid=" + uid
                                                + ", collection=users profile, operation=update lastLogin, docs=1");
                                    } else {
                                        Log.e(TAG, "FIRESTORE WRITE FAILED: uid=" + uid
                                                + ", collection=users profile, operation=update lastLogin, reason="
                                                + updateTask.getException(), updateTask.getException());
                                    }
                                    // Runs whether or not the update succeeded, so a failed write
                                    // still lets the user in.
                                    setLoading(false);
                                    UserSession.save(this, user, true);
                                    showSnackbar("Welcome back!", true);
                                    navigateToMain();
                                });
                    } else {
                        // New Google user — create Firestore doc
                        Map<String, Object> userData = new HashMap<>();
                        userData.put("uid", uid);
                        // Missing Google profile values are stored as a fixed fallback name and
                        // empty strings, so the document never holds null for name, email or
                        // photoUrl.
                        userData.put("name", user.getDisplayName() != null ? user.getDisplayName() : "PayBook User");
                        userData.put("email", user.getEmail() != null ? user.getEmail() : "");
                        userData.put("photoUrl", user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "");
                        userData.put("provider", "google");
                        userData.put("accountType", "google");
                        userData.put("createdAt", now);
                        userData.put("lastLogin", now);
                        // Written as true for every Google account, unlike the email registration
                        // path, which writes false.
                        userData.put("emailVerified", true);
                        FirebaseFirestore.getInstance().collection("users").document(uid).set(userData)
                                .addOnCompleteListener(saveTask -> {
                                    if (saveTask.isSuccessful()) {
                                        Log.i(TAG, "FIRESTORE WRITE OK: uid=" + uid
                                                + ", collection=users profile, operation=set, docs=1");
                                    } else {
                                        Log.e(TAG, "FIRESTORE WRITE FAILED: uid=" + uid
                                                + ", collection=users profile, operation=set, reason="
                                                + saveTask.getException(), saveTask.getException());
                                    }
                                    setLoading(false);
                                    UserSession.save(this, user, true);
                                    showSnackbar("Welcome to PayBook!", true);
                                    navigateToMain();
                                });
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "FIRESTORE READ FAILED: uid=" + uid
                            + ", collection=users profile, operation=get, reason=" + e, e);
                    setLoading(false);
                    UserSession.save(this, user, true);
                    showSnackbar("Signed in with Google!", true);
                    navigateToMain();
                });
    }

    /**
     * Turns a Google Play Services status code into user text. SIGN_IN_FAILED gets a setup hint
     * with this build's SHA-1, and any code not listed gets the generic failure text.
     */
    private String googleSignInError(int statusCode) {
        switch (statusCode) {
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED: return "Google sign-in was cancelled.";
            case GoogleSignInStatusCodes.NETWORK_ERROR: return "No internet connection. Please check your network and try again.";
            case GoogleSignInStatusCodes.SIGN_IN_FAILED: {
                String sha1 = getAppSignatureSha1();
                return "Google Play Services sign-in failed (" + statusCode + ").\n\n"
                        + "This usually means the app is not registered in the Firebase project "
                        + "with this machine's signing certificate.\n\n"
                        + "In Firebase Console → Project settings → Your apps (package "
                        + "com.mivalia.finance), add this SHA-1 fingerprint:\n"
                        + (sha1 != null ? "   " + sha1 : "(find your SHA-1 with keytool -list -v -keystore ~/.android/debug.keystore)");
            }
            case GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS: return "Sign-in is already in progress. Please wait.";
            default: return "Google sign-in failed. Please try again.";
        }
    }

    // ── Forgot password ───────────────────────────────────────────────────────

    private void showForgotPasswordDialog() {
        // The dialog view is inflated fresh each time it opens. It is prefilled from the login
        // email field when that field has text.
        DialogForgotPasswordBinding dialogBinding = DialogForgotPasswordBinding.inflate(getLayoutInflater());
        if (!TextUtils.isEmpty(binding.loginEmail.getText())) {
            dialogBinding.forgotEmail.setText(binding.loginEmail.getText());
        }
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle("Reset Password")
                .setMessage("Enter your account email and we will send you a password reset link.")
                .setView(dialogBinding.getRoot())
                .setPositiveButton("Send Reset Email", null)
                .setNegativeButton("Cancel", null)
                .show();
        // Set on the button after show, so a rejected email keeps the dialog open with its error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The entered email is trimmed and checked for emptiness and format before any
            // network call. The lookup chain then runs checkEmailInFirestore, then
            // checkEmailExactMatch, then sendResetEmail.
            String email = dialogBinding.forgotEmail.getText().toString().trim();
            if (TextUtils.isEmpty(email)) { dialogBinding.forgotEmailInput.setError("Please enter your email address."); return; }
            if (!isValidEmail(email)) { dialogBinding.forgotEmailInput.setError("Please enter a valid email address."); return; }
            dialog.dismiss();
            setLoading(true);
            hideKeyboard();
            checkEmailInFirestore(email);
        });
    }

    /**
     * Looks for a profile whose email equals the address lowercased with Locale.ROOT; the root
     * locale keeps casing independent of the device language. If nothing matches, the exact-case
     * query runs next. Either way, the reset email goes to the address as the user typed it.
     */
    private void checkEmailInFirestore(String email) {
        String normalized = email.toLowerCase(Locale.ROOT);
        FirebaseFirestore.getInstance().collection("users")
                .whereEqualTo("email", normalized)
                .get()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        if (!task.getResult().isEmpty()) {
                            sendResetEmail(email);
                        } else {
                            // Try exact original case as fallback
                            checkEmailExactMatch(email);
                        }
                    } else {
                        setLoading(false);
                        showSnackbar("Unable to verify account. Please try again.", false);
                    }
                });
    }

    /**
     * Second and last lookup: an empty result ends the flow with "Account not found" and no reset
     * email is sent. A failed query gives the same retry message as the first lookup.
     */
    private void checkEmailExactMatch(String email) {
        FirebaseFirestore.getInstance().collection("users")
                .whereEqualTo("email", email)
                .get()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        if (!task.getResult().isEmpty()) {
                            sendResetEmail(email);
                        } else {
                            setLoading(false);
                            showSnackbar("Account not found. Please register first.", false);
                        }
                    } else {
                        setLoading(false);
                        showSnackbar("Unable to verify account. Please try again.", false);
                    }
                });
    }

    private void sendResetEmail(String email) {
        auth.sendPasswordResetEmail(email)
                .addOnCompleteListener(this, task -> {
                    // Loading is cleared before the result is checked, since this is the final
                    // step of the reset chain on both outcomes.
                    setLoading(false);
                    if (task.isSuccessful()) {
                        showSnackbar("Password reset link has been sent to your email.", true);
                    } else {
                        showSnackbar(friendlyError(task.getException()), false);
                    }
                });
    }

    // ── Login ─────────────────────────────────────────────────────────────────

    private void performLogin() {
        // The email is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password.
        String email = binding.loginEmail.getText().toString().trim();
        String password = binding.loginPassword.getText().toString();

        // Every field is checked before returning, so an empty email and an empty password both
        // show their errors at once instead of one after the other.
        clearAllErrors();
        boolean valid = true;

        if (TextUtils.isEmpty(email)) { showFieldError(binding.loginEmailInput, "Email is required"); valid = false; }
        else if (!isValidEmail(email)) { showFieldError(binding.loginEmailInput, "Please enter a valid email address"); valid = false; }

        if (TextUtils.isEmpty(password)) { showFieldError(binding.loginPasswordInput, "Password is required"); valid = false; }

        if (!valid) return;

        setLoading(true);
        hideKeyboard();
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = auth.getCurrentUser();
                        if (user == null) {
                            setLoading(false);
                            showSnackbar("Login failed. Please try again.", false);
                            return;
                        }
                        // Firebase accepts the password even for an unverified address. This check
                        // stops the hand-off to main and shows the resend dialog instead.
                        if (!user.isEmailVerified()) {
                            setLoading(false);
                            showEmailVerificationDialog(user);
                        } else {
                            // Only this login path uses the remember-me checkbox. The Google and
                            // registration paths always pass true.
                            UserSession.save(this, user, binding.rememberMe.isChecked());
                            showSnackbar("Login successful!", true);
                            navigateToMain();
                        }
                    } else {
                        setLoading(false);
                        showSnackbar(friendlyError(task.getException()), false);
                    }
                });
    }

    private void showEmailVerificationDialog(FirebaseUser user) {
        // Falls back to the words "your email" so the dialog and the later snackbar never show a
        // null address.
        String email = user.getEmail() != null ? user.getEmail() : "your email";
        new MaterialAlertDialogBuilder(this)
                .setTitle("Email Not Verified")
                .setMessage("Your email (" + email + ") has not been verified yet.\n\nPlease check your inbox and verify your email before logging in.")
                .setPositiveButton("Resend Verification Email", (d, w) -> {
                    setLoading(true);
                    // Resends to the same FirebaseUser captured when the dialog opened. Loading is
                    // turned back off on both outcomes.
                    user.sendEmailVerification()
                            .addOnCompleteListener(task -> {
                                setLoading(false);
                                if (task.isSuccessful()) {
                                    showSnackbar("Verification email sent to " + email + ". Check your inbox.", true);
                                } else {
                                    showSnackbar("Failed to send verification email. Please try again.", false);
                                }
                            });
                })
                .setNegativeButton("OK", null)
                .setCancelable(false)
                .show();
    }

    // ── Register ──────────────────────────────────────────────────────────────

    private void performRegister() {
        // The phone number is collected and stored but never validated, so an empty phone is
        // accepted.
        String name = binding.registerName.getText().toString().trim();
        String email = binding.registerEmail.getText().toString().trim();
        String phone = binding.registerPhone.getText().toString().trim();
        String password = binding.registerPassword.getText().toString();
        String confirm = binding.registerConfirm.getText().toString();

        clearAllErrors();
        boolean valid = true;

        // The name must be at least 2 characters after trimming, so "A" or "  A  " is rejected.
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            showFieldError(binding.registerNameInput, "Full Name is required (min 2 characters)"); valid = false;
        }
        if (TextUtils.isEmpty(email)) { showFieldError(binding.registerEmailInput, "Email is required"); valid = false; }
        else if (!isValidEmail(email)) { showFieldError(binding.registerEmailInput, "Please enter a valid email address"); valid = false; }

        if (TextUtils.isEmpty(password)) {
            showFieldError(binding.registerPasswordInput, "Password is required"); valid = false;
        } else if (password.length() < 6) {
            showFieldError(binding.registerPasswordInput, "Password must be at least 6 characters"); valid = false;
        }

        // Length is checked before equality. With password "abcdef" and confirm "abc", the error
        // shown is the length rule, not "Passwords do not match".
        if (TextUtils.isEmpty(confirm)) {
            showFieldError(binding.registerConfirmInput, "Confirm password is required"); valid = false;
        } else if (confirm.length() < 6) {
            showFieldError(binding.registerConfirmInput, "Confirm password must be at least 6 characters"); valid = false;
        } else if (!confirm.equals(password)) {
            showFieldError(binding.registerConfirmInput, "Passwords do not match"); valid = false;
        }

        if (!valid) return;

        setLoading(true);
        hideKeyboard();
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = auth.getCurrentUser();
                        if (user != null) {
                            // Update display name
                            UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder()
                                    .setDisplayName(name).build();
                            // The display-name update and the Firestore write on the next step are
                            // started without waiting for their results. Only the verification
                            // email is awaited before the session is saved and the app moves on.
                            user.updateProfile(profile);

                            // Save to Firestore
                            saveUserToFirestore(user.getUid(), name, email, phone);

                            // Send email verification
                            user.sendEmailVerification()
                                    .addOnCompleteListener(verifyTask -> {
                                        setLoading(false);
                                        if (verifyTask.isSuccessful()) {
                                            showSnackbar("Registration successful! Please verify your email.", true);
                                        } else {
                                            showSnackbar("Account created but verification email failed. Please check your email settings.", false);
                                        }
                                        // Runs after the verification result whatever it was, so
                                        // registration always ends signed in with remember set to
                                        // true and the phone stored in the session.
                                        UserSession.save(this, user, true);
                                        UserSession.setPhone(this, phone);
                                        navigateToMain();
                                    });
                        } else {
                            // If the new account cannot be read back, the app still moves on to
                            // main, but no session or profile is saved on this branch.
                            setLoading(false);
                            showSnackbar("Account created but something went wrong. Please login.", false);
                            navigateToMain();
                        }
                    } else {
                        setLoading(false);
                        showSnackbar(friendlyError(task.getException()), false);
                    }
                });
    }

    /**
     * Writes the full profile for an email registration with emailVerified set to false. The email
     * is stored exactly as typed, without lowercasing. A failed write is only logged, and
     * registration carries on regardless.
     */
    private void saveUserToFirestore(String uid, String name, String email, String phone) {
        Map<String, Object> userData = new HashMap<>();
        userData.put("uid", uid);
        userData.put("name", name);
        userData.put("email", email);
        userData.put("phone", phone);
        userData.put("accountType", "email");
        userData.put("createdAt", Timestamp.now());
        userData.put("lastLogin", Timestamp.now());
        userData.put("emailVerified", false);

        FirebaseFirestore.getInstance().collection("users").document(uid)
                .set(userData)
                .addOnSuccessListener(aVoid -> Log.i(TAG, "FIRESTORE WRITE OK: uid=" + uid
                        + ", collection=users profile, operation=set, docs=1"))
                .addOnFailureListener(e -> Log.e(TAG, "FIRESTORE WRITE FAILED: uid=" + uid
                        + ", collection=users profile, operation=set, reason=" + e, e));
    }

    private void navigateToMain() {
        // Start cloud sync for the signed-in account.
        CloudSyncManager.getInstance().start(auth.getCurrentUser());
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces the whole back stack, so Back from main
        // cannot return to this screen. The boolean extra is passed for MainActivity to read on
        // start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extra_skip_auth_check", true);
        SplashFragment.signInHandOff = true;
        startActivity(intent);
        finish();
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private String friendlyError(Exception e) {
        // A null exception gets the generic retry text.
        if (e == null) return "Something went wrong. Please try again.";
        // Firebase auth exceptions are matched on their error code string, and any code not listed
        // gets the generic authentication text.
        if (e instanceof FirebaseAuthException) {
            String code = ((FirebaseAuthException) e).getErrorCode();
            switch (code) {
                case "ERROR_NETWORK_REQUEST_FAILED": return "Network error. Please check your internet connection.";
                case "ERROR_INVALID_EMAIL": return "Please enter a valid email address.";
                case "ERROR_WRONG_PASSWORD": return "Incorrect password. Please try again.";
                case "ERROR_USER_NOT_FOUND": return "No account found with this email. Please register first.";
                case "ERROR_INVALID_CREDENTIAL": return "Invalid credentials. Please check your email and password.";
                case "ERROR_USER_DISABLED": return "This account has been disabled.";
                case "ERROR_EMAIL_ALREADY_IN_USE": return "This email is already registered. Try logging in instead.";
                case "ERROR_WEAK_PASSWORD": return "Password must be at least 6 characters.";
                case "ERROR_OPERATION_NOT_ALLOWED": return "Email & password sign-in is not enabled for this app.";
                case "ERROR_TOO_MANY_REQUESTS": return "Too many attempts. Please try again later.";
                case "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL": return "An account already exists with this email.";
                default: return "Authentication failed. Please try again.";
            }
        }
        // Any other exception is classed by its message. A non-null message without "Failed to
        // resolve", "timeout" or "Unable to resolve" gives the generic auth text. A message
        // containing one of them, or a null message, gives the network text. For example, "connect
        // timeout" maps to the network text.
        String msg = e.getMessage();
        if (msg != null && !msg.contains("Failed to resolve") && !msg.contains("timeout") && !msg.contains("Unable to resolve")) {
            return "Authentication failed. Please try again.";
        }
        return "Network error. Please check your internet connection.";
    }

    private boolean isValidEmail(String email) {
        // Uses the platform's EMAIL_ADDRESS pattern, and the emptiness check makes a blank string
        // fail before the regex runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Clears errors on both forms, including the hidden one, so switching tabs or resubmitting
     * never shows an old message.
     */
    private void clearAllErrors() {
        clearFieldError(binding.loginEmailInput);
        clearFieldError(binding.loginPasswordInput);
        clearFieldError(binding.registerNameInput);
        clearFieldError(binding.registerEmailInput);
        clearFieldError(binding.registerPhoneInput);
        clearFieldError(binding.registerPasswordInput);
        clearFieldError(binding.registerConfirmInput);
    }

    /**
     * One switch for the in-flight state: it sets the flag read by onBackPressed, shows or hides
     * the overlay, and enables or disables inputs so a second request cannot start meanwhile.
     */
    private void setLoading(boolean value) {
        loading = value;
        binding.loadingOverlay.setVisibility(value ? View.VISIBLE : View.GONE);
        setFormEnabled(!value);
    }

    private void setFormEnabled(boolean enabled) {
        binding.loginEmail.setEnabled(enabled);
        binding.loginPassword.setEnabled(enabled);
        binding.registerName.setEnabled(enabled);
        binding.registerEmail.setEnabled(enabled);
        binding.registerPhone.setEnabled(enabled);
        binding.registerPassword.setEnabled(enabled);
        binding.registerConfirm.setEnabled(enabled);
        binding.btnLogin.setEnabled(enabled);
        binding.btnRegister.setEnabled(enabled);
        binding.googleLogin.setEnabled(enabled);
        binding.googleRegister.setEnabled(enabled);
        binding.tabLogin.setEnabled(enabled);
        binding.tabRegister.setEnabled(enabled);
        binding.forgotPassword.setEnabled(enabled);
    }

    private void hideKeyboard() {
        // The keyboard is tied to the focused view's window token, so nothing happens when no view
        // has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showSnackbar(String message, boolean ok) {
        Snackbar b = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View v = b.getView();
        // The ok flag only picks the background drawable: success or error.
        v.setBackgroundResource(ok ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        // The cast assumes the Snackbar's view uses margin layout params. The 16-unit margins are
        // raw pixels, since no density scaling is applied.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        p.setMargins(16, 0, 16, 16);
        b.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        b.show();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request runs, so the activity is not closed before its pending
        // callbacks update the UI or navigate.
        if (loading) return;
        super.onBackPressed();
    }
}
