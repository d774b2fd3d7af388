/*
 * The start and sign-in jobs driven as a user drives them: a fresh start routed through the splash
 * to AuthActivity, registering (and the mismatched confirmation), signing in (and the wrong
 * password), "Remember me" across the next process start, the forgot-password dialog, Google
 * sign-in without a Firebase project, switching forms and Back, and the field rules.
 */
package com.mivalia.finance;

import static com.mivalia.finance.TestApp.PASSWORD;
import static com.mivalia.finance.TestApp.click;
import static com.mivalia.finance.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mivalia.finance.ui.auth.AuthActivity;
import com.mivalia.finance.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * TestApp.reset runs after every test, whether it passed or failed; openAuth relies on it,
     * because its first assert expects a start with nobody signed in, which a session left by an
     * earlier test would break.
     */
    @After
    public void tearDown() { TestApp.reset(); }

    /**
     * Set by openAuth and read by every helper below, so each test must call openAuth before it
     * types, clicks or reads an error.
     */
    private AuthActivity auth;
    private View root;

    /** Starts the app with nobody signed in; the splash hands over to AuthActivity. */
    private void openAuth() {
        // With no session the start destination is the splash, which launches AuthActivity as a
        // new activity rather than navigating inside MainActivity.
        MainActivity main = TestApp.start();
        assertEquals(R.id.splashFragment, TestApp.destination(main));
        // Robolectric only records the started intent and does not run it, so the test builds
        // AuthActivity itself from that same intent, extras included.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // setup() drives create, start and resume, so the forms are attached and laid out before
        // any click.
        auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        // The decor view is used as the search root so that views added outside the content area,
        // such as a snackbar, are found too.
        root = auth.getWindow().getDecorView();
    }

    /** Follows the MainActivity that AuthActivity started and waits for the dashboard. */
    private MainActivity dashboard() {
        // These asserts pin the hand-off: AuthActivity must pass EXTRA_SKIP_AUTH_CHECK as true and
        // finish itself once it starts MainActivity.
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertTrue(next.getBooleanExtra(MainActivity.EXTRA_SKIP_AUTH_CHECK, false));
        assertTrue(auth.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The main looper is paused under Robolectric; idling it for three seconds of virtual time
        // runs delayed posts before waitUntil polls for the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestApp.waitUntil(() -> TestApp.destination(main) == R.id.dashboardFragment);
        return main;
    }

    /** An account registered before (verified, with its users profile), signed out. */
    private static void account(String email) {
        // The account is made directly through FirebaseAuth and Firestore, so the auth screen
        // meets an existing account without going through the register form.
        FirebaseAuth fa = FirebaseAuth.getInstance();
        // Creating the account also signs it in, which is why getCurrentUser below is not null and
        // why signOut runs at the end.
        fa.createUserWithEmailAndPassword(email, PASSWORD);
        FirebaseUser user = fa.getCurrentUser();
        user.sendEmailVerification();
        // The profile document is keyed by the new uid and holds only the email field.
        FirebaseFirestore.getInstance().collection("users").document(user.getUid())
                .set(Collections.singletonMap("email", email));
        fa.signOut();
        // Idling lets the callbacks queued by these calls run before the test opens the auth
        // screen.
        TestApp.idle();
    }

    /** The next start of the process runs the Application's onCreate again. */
    private static void nextProcessStart() {
        ((MivaliaApp) TestApp.ctx()).onCreate();
    }

    /**
     * Returns null when no error is shown; the id must belong to a TextInputLayout, or the cast
     * fails.
     */
    private CharSequence error(int id) { return ((TextInputLayout) root.findViewById(id)).getError(); }

    /**
     * Looks up the Material snackbar's text view under the decor view; it throws a
     * NullPointerException when no snackbar is showing.
     */
    private String snack() {
        return ((TextView) root.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Fills both fields and taps the button; callers then read the field errors, the snackbar or
     * the next started activity.
     */
    private void login(String email, String password) {
        type(root, R.id.loginEmail, email);
        type(root, R.id.loginPassword, password);
        click(root, R.id.btnLogin);
    }

    @Test
    public void freshStartGoesThroughSplashToAuth() {
        openAuth();
        // The login form is the one shown by default.
        assertEquals(View.VISIBLE, root.findViewById(R.id.loginForm).getVisibility());
    }

    @Test
    public void registerGoesToDashboardAfterMismatchedConfirmation() {
        openAuth();
        // The register tab has to be opened before its fields are typed into.
        click(root, R.id.tabRegister);
        type(root, R.id.registerName, "Rina Das");
        type(root, R.id.registerEmail, "rina@shop.test");
        type(root, R.id.registerPhone, "01711000000");
        type(root, R.id.registerPassword, PASSWORD);
        // The confirmation differs from PASSWORD, so validation must reject the form before any
        // account is created, as the null current user below shows.
        type(root, R.id.registerConfirm, "secret13");
        click(root, R.id.btnRegister);
        assertEquals("Passwords do not match", error(R.id.registerConfirmInput));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Only the confirmation is retyped; the other register fields keep the text entered above.
        type(root, R.id.registerConfirm, PASSWORD);
        click(root, R.id.btnRegister);
        dashboard();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("Rina Das", user.getDisplayName());
        assertTrue(UserSession.isLoggedIn(TestApp.ctx()));
        // The phone number must reach both the local UserSession and the users/{uid} document in
        // Firestore.
        assertEquals("01711000000", UserSession.getPhone(TestApp.ctx()));
        assertEquals("01711000000", FirebaseFirestore.getInstance().collection("users")
                .document(user.getUid()).get().getResult().getString("phone"));
    }

    @Test
    public void signInAfterWrongPasswordAndRememberedSessionSurvivesNextStart() {
        account("ana@shop.test");
        openAuth();
        // The wrong password must leave nobody signed in and show its message in a snackbar.
        login("ana@shop.test", "wrong99");
        assertEquals("Incorrect password. Please try again.", snack());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // The box starts unchecked (see sessionNotRememberedEndsAtNextStart), so this one click
        // turns "Remember me" on.
        click(root, R.id.rememberMe);
        login("ana@shop.test", PASSWORD);
        dashboard();
        assertTrue(UserSession.isRemembered(TestApp.ctx()));

        // With the session remembered, the rerun of onCreate keeps the Firebase user, and the next
        // start goes straight to the dashboard without the splash hand-off.
        nextProcessStart();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(R.id.dashboardFragment, TestApp.destination(TestApp.start()));
    }

    @Test
    public void sessionNotRememberedEndsAtNextStart() {
        account("ben@shop.test");
        openAuth();
        // With "Remember me" left unchecked, the next process start must clear both the Firebase
        // user and UserSession.
        assertFalse(((android.widget.CheckBox) root.findViewById(R.id.rememberMe)).isChecked());
        login("ben@shop.test", PASSWORD);
        dashboard();
        assertTrue(UserSession.isLoggedIn(TestApp.ctx()));

        nextProcessStart();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(UserSession.isLoggedIn(TestApp.ctx()));
        // This repeats the full splash-to-auth route, so the ended session really does send the
        // user back to sign-in.
        openAuth();
    }

    @Test
    public void forgotPasswordShowsItsErrorsThenSendsTheReset() {
        account("cara@shop.test");
        openAuth();
        type(root, R.id.loginEmail, "cara@shop.test");
        // The dialog's email field is filled from the login email typed just above.
        click(root, R.id.forgotPassword);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        assertEquals("cara@shop.test", TestApp.text(form, R.id.forgotEmail));
        TextInputLayout input = form.findViewById(R.id.forgotEmailInput);

        type(form, R.id.forgotEmail, "");
        // The positive button runs its check without closing the dialog; each empty or malformed
        // entry leaves it showing with an error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter your email address.", input.getError());
        // The text has no @, so it passes the empty check but fails the format check.
        type(form, R.id.forgotEmail, "cara.shop.test");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("Please enter a valid email address.", input.getError());

        type(form, R.id.forgotEmail, "cara@shop.test");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Only a valid address closes the dialog and shows the reset snackbar.
        assertFalse(dialog.isShowing());
        assertEquals("Password reset link has been sent to your email.", snack());
    }

    @Test
    public void googleSignInShowsTheSetupMessage() {
        openAuth();
        click(root, R.id.googleLogin);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = TestApp.text(dialog.getWindow().getDecorView(), android.R.id.message);
        // Only the start of the message is checked, and the tap must not sign anyone in.
        assertTrue(message.startsWith("Missing: a valid google-services.json file."));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void switchFormsClearsErrorsAndBackCloses() {
        openAuth();
        // Tapping with both fields empty marks each field as required.
        click(root, R.id.btnLogin);
        assertEquals("Email is required", error(R.id.loginEmailInput));
        assertEquals("Password is required", error(R.id.loginPasswordInput));

        // Switching forms hides the login form and clears its errors, as the null error read below
        // shows.
        click(root, R.id.switchToRegister);
        assertEquals(View.VISIBLE, root.findViewById(R.id.registerForm).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loginForm).getVisibility());
        assertNull(error(R.id.loginEmailInput));
        click(root, R.id.switchToLogin);
        assertEquals(View.VISIBLE, root.findViewById(R.id.loginForm).getVisibility());
        // The tabs switch the same two forms as the switch links do.
        click(root, R.id.tabRegister);
        assertEquals(View.GONE, root.findViewById(R.id.loginForm).getVisibility());
        click(root, R.id.tabLogin);
        assertEquals(View.VISIBLE, root.findViewById(R.id.loginForm).getVisibility());

        // Back finishes AuthActivity instead of leaving a bare screen.
        click(root, R.id.btnBack);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void fieldRulesRejectBadInput() {
        openAuth();
        // The address has no dot in its domain, so it is rejected as malformed rather than as
        // missing.
        login("ana@shop", "x");
        assertEquals("Please enter a valid email address", error(R.id.loginEmailInput));

        click(root, R.id.tabRegister);
        // Each register field breaks a different rule: the one-character name is under the minimum
        // of 2, the email is left empty, and both passwords are 3 characters against a minimum of
        // 6.
        type(root, R.id.registerName, "A");
        type(root, R.id.registerPassword, "abc");
        type(root, R.id.registerConfirm, "abc");
        click(root, R.id.btnRegister);
        assertEquals("Full Name is required (min 2 characters)", error(R.id.registerNameInput));
        assertEquals("Email is required", error(R.id.registerEmailInput));
        assertEquals("Password must be at least 6 characters", error(R.id.registerPasswordInput));
        assertEquals("Confirm password must be at least 6 characters", error(R.id.registerConfirmInput));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
