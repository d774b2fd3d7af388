/*
 * The PIN and fingerprint jobs driven as a user drives them: creating the Security PIN (a
 * mismatch starts over), then, the old PIN first, the manage screen that changes and removes it,
 * the app lock shown at start with a PIN set (the business card on it, the right PIN, three wrong
 * ones and the lockout countdown, "forgot PIN", the fingerprint key, the lock again after the
 * screen turns), and turning fingerprint unlock on from Settings, then testing and disabling it on
 * its manage screen.
 */
package com.mivalia.finance;

import static com.mivalia.finance.SettingsJobsTest.later;
import static com.mivalia.finance.SettingsJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mivalia.finance.security.PinEntryDialog;
import com.mivalia.finance.utils.BiometricStore;
import com.mivalia.finance.utils.BusinessCardStore;
import com.mivalia.finance.utils.PinStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under Robolectric with native graphics, so the screenshots taken mid-test hold real pixels.
 * The qualifiers pin the screen to 360 by 640 dp at xhdpi, so layout and screenshots match from
 * run to run. Every test drives the app through the keypad, the current fragment's view or the
 * latest dialog, using the helpers at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SecurityJobsTest {
    /**
     * Indexed by digit value, so KEYS[7] must be key_7. pin() relies on this order; reordering the
     * array would make every typed PIN wrong.
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    /**
     * The tests here assume each one starts with no PIN saved and fingerprint unlock off. This
     * teardown is where shared app state is reset between tests.
     */
    @After
    public void tearDown() { TestApp.reset(); }

    @Test
    public void createPinStartsOverOnMismatchThenManageChangesAndRemovesIt() {
        // Signs in and opens Settings directly. The assertion below shows that, with no PIN yet,
        // the Security PIN row goes straight to the create screen with no lock dialog.
        MainActivity a = TestApp.open("pin@mail.example", R.id.settingsFragment, null);
        TestApp.click(root(a), R.id.security_pin_row);
        assertEquals(R.id.createPinFragment, TestApp.destination(a));
        View v = root(a);
        // A full first entry of four digits moves the screen to its confirm step.
        pin(v, "1357");
        assertEquals("Confirm your PIN", TestApp.text(v, R.id.pin_header));
        // A confirm that differs sends the screen back to its first step with an error, and
        // nothing is stored.
        pin(v, "1358");
        assertEquals("PINs do not match. Please try again.", TestApp.text(v, R.id.pin_error));
        assertEquals("Enter a new PIN", TestApp.text(v, R.id.pin_header));
        assertFalse(PinStore.isPinSet(TestApp.ctx()));
        // Starts the create step over. The confirm is then typed in two halves, with four seconds
        // of looper time between, so the screenshot shows a half-filled confirm.
        pin(v, "1357");
        pin(v, "13");
        later(4000);
        TestApp.screenshot(a.getWindow().getDecorView(), "create_pin");
        pin(v, "57");
        // The fourth matching digit saves the PIN and returns to Settings.
        assertEquals(R.id.settingsFragment, TestApp.destination(a));
        assertTrue(shows(a, "Security PIN has been set successfully."));
        assertTrue(PinStore.verifyPin(TestApp.ctx(), "1357"));
        // The cloud copy is written asynchronously, so this waits until the pinHash field in
        // users/{uid}/settings/security equals the local hash rather than asserting at once.
        String uid = FirebaseAuth.getInstance().getUid();
        TestApp.waitUntil(() -> PinStore.getPinHash(TestApp.ctx()).equals(FirebaseFirestore.getInstance()
                .document("users/" + uid + "/settings/security").get().getResult().getString("pinHash")));

        // Now that a PIN is set, the same row opens a lock dialog asking for the current PIN
        // before the manage screen.
        TestApp.click(root(a), R.id.security_pin_row);
        View d = lock();
        assertTrue(shows(d, "Enter your current PIN"));
        pin(d, "0000");
        assertEquals("Incorrect PIN. Please try again.", TestApp.text(d, R.id.pin_error));
        // Lets 1.7 s of looper time pass so the dialog's delayed posts after a wrong entry run
        // before the next digits are tapped.
        later(1700);
        pin(d, "1357");
        assertEquals(R.id.managePinFragment, TestApp.destination(a));
        TestApp.screenshot(root(a), "manage_pin");
        // Change reuses the create screen under a different title.
        TestApp.click(root(a), R.id.change_pin_row);
        assertEquals(R.id.createPinFragment, TestApp.destination(a));
        View c = root(a);
        assertEquals("Change Security PIN", TestApp.text(c, R.id.title));
        // The same PIN twice passes confirm at once; afterwards only the new PIN verifies.
        pin(c, "2468");
        pin(c, "2468");
        assertTrue(PinStore.verifyPin(TestApp.ctx(), "2468"));
        assertFalse(PinStore.verifyPin(TestApp.ctx(), "1357"));

        assertEquals(R.id.managePinFragment, TestApp.destination(a));
        // Remove asks for the PIN again. The old 1357 is now wrong, so the error shows and the PIN
        // stays set.
        TestApp.click(root(a), R.id.remove_pin_row);
        View r = lock();
        assertTrue(shows(r, "Remove Security PIN"));
        pin(r, "1357");
        assertEquals("Incorrect PIN", TestApp.text(r, R.id.pin_error));
        assertTrue(PinStore.isPinSet(TestApp.ctx()));
        later(1700);
        // The right PIN clears the PIN, returns to Settings and resets the row's title.
        pin(r, "2468");
        assertEquals(R.id.settingsFragment, TestApp.destination(a));
        assertFalse(PinStore.isPinSet(TestApp.ctx()));
        assertEquals("Set Security PIN", TestApp.text(root(a), R.id.security_pin_title));
    }

    @Test
    public void appLockAtStartShowsCardAndUnlocksWithRightPin() {
        // The card is saved first, and the test waits until its Room row exists for this uid. The
        // PIN is saved before start so the lock appears at launch.
        String uid = TestApp.signIn("lock@mail.example").getUid();
        BusinessCardStore.save(TestApp.ctx(), "Lock Street Store", "01900000000", "Market Lane");
        TestApp.waitUntil(() -> TestApp.room(() -> TestApp.db().businessCardDao().getByOwnerUid(uid)) != null);
        PinStore.savePin(TestApp.ctx(), "2580");
        MainActivity a = TestApp.start();
        // Kept only so the test can prove a fresh lock dialog is built after recreation.
        Dialog first = ShadowDialog.getLatestDialog();
        // Turning the screen recreates the activity; the lock comes back on the new one.
        a.recreate();
        TestApp.idle();
        Dialog lock = ShadowDialog.getLatestDialog();
        // Not the same object, so the lock was shown again for the new activity rather than being
        // the old dialog.
        assertNotSame(first, lock);
        assertTrue(lock instanceof PinEntryDialog && lock.isShowing());
        View v = lock();
        // The lock fills in the business name asynchronously, so this waits for it.
        TestApp.waitUntil(() -> "Lock Street Store".equals(TestApp.text(v, R.id.business_name)));
        TestApp.click(v, R.id.lock_forgot_pin);
        assertEquals("PIN recovery is coming soon.", ShadowToast.getTextOfLatestToast());
        // Fingerprint is off here, so its key only shows an error.
        TestApp.click(v, R.id.key_fingerprint);
        assertEquals("Fingerprint not enabled.", TestApp.text(v, R.id.pin_error));
        // Typed in halves so the screenshot catches two digits entered. 2580 matches the saved
        // PIN.
        pin(v, "25");
        later(500);
        TestApp.screenshot(v, "lock");
        pin(v, "80");
        // The dialog closes after a short delayed post, hence the 400 ms.
        later(400);
        assertFalse(lock.isShowing());
    }

    @Test
    public void threeWrongPinsStartLockoutCountdown() {
        Dialog lock = startLocked("wrong@mail.example");
        View v = lock();
        // Attempts count down from three: one wrong entry leaves 2, two leave 1.
        pin(v, "1111");
        assertEquals("2 attempts remaining", TestApp.text(v, R.id.pin_error));
        later(1700);
        pin(v, "1112");
        assertEquals("1 attempt remaining", TestApp.text(v, R.id.pin_error));
        later(1700);
        // The third wrong entry starts the lockout. The pattern accepts any minute 04 or 05, so it
        // holds whether or not the countdown has ticked.
        pin(v, "1113");
        assertEquals("Too many wrong attempts.", TestApp.text(v, R.id.pin_error));
        assertTrue(TestApp.text(v, R.id.lockout_countdown).matches("Try again in 0[45]:\\d\\d"));
        assertTrue(PinStore.isLockedOut(TestApp.ctx()));
        // During lockout even the right PIN leaves the dialog open.
        pin(v, "2580");
        assertTrue(lock.isShowing());
    }

    @Test
    public void fingerprintKeyUnlocksWhenEnabled() {
        // Both are set before start: the stored flag, and a shadow BiometricManager that reports
        // the device can authenticate.
        BiometricStore.setEnabled(TestApp.ctx(), true);
        biometrics().setCanAuthenticate(true);
        Dialog lock = startLocked("finger@mail.example");
        TestApp.click(lock(), R.id.key_fingerprint);
        // Robolectric completes the open prompt's session as a successful match.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TestApp.idle();
        later(400);
        assertFalse(lock.isShowing());
    }

    @Test
    public void fingerprintEnableFromSettingsThenTestAndDisable() {
        MainActivity a = TestApp.open("touch@mail.example", R.id.settingsFragment, null);
        View v = root(a);
        // With authentication unavailable, tapping the row only shows the unsupported message.
        biometrics().setCanAuthenticate(false);
        TestApp.click(v, R.id.security_fingerprint_row);
        assertTrue(shows(a, "This device does not support fingerprint authentication."));
        // The none-enrolled code makes the same row show the enrol-first message instead.
        biometrics().setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        TestApp.click(v, R.id.security_fingerprint_row);
        assertTrue(shows(a, "No fingerprint is registered on this device. "
                + "Please add a fingerprint in your device settings first."));

        // Type 0 with canAuthenticate true lets the row open a prompt; success enables the feature
        // and renames the row.
        biometrics().setAuthenticatorType(0);
        biometrics().setCanAuthenticate(true);
        TestApp.click(v, R.id.security_fingerprint_row);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TestApp.idle();
        assertTrue(shows(a, "Fingerprint authentication has been enabled."));
        assertTrue(BiometricStore.isEnabled(TestApp.ctx()));
        assertEquals("Disable Fingerprint", TestApp.text(v, R.id.security_fingerprint_title));

        // Once enabled, the row opens the manage screen instead of prompting.
        TestApp.click(v, R.id.security_fingerprint_row);
        assertEquals(R.id.manageFingerprintFragment, TestApp.destination(a));
        TestApp.click(root(a), R.id.test_row);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TestApp.idle();
        assertTrue(shows(a, "Fingerprint verified successfully."));
        // Disable asks for confirmation first; the positive button turns it off and returns to
        // Settings.
        TestApp.click(root(a), R.id.disable_row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(R.id.settingsFragment, TestApp.destination(a));
        assertFalse(BiometricStore.isEnabled(TestApp.ctx()));
        // Fetched again because navigation replaced the fragment's view.
        View s = root(a);
        assertEquals("Set Fingerprint", TestApp.text(s, R.id.security_fingerprint_title));
        assertEquals("Unlock the app using your fingerprint", TestApp.text(s, R.id.security_fingerprint_subtitle));
    }

    /** Taps the digits on a PIN keypad (the create screen's or the lock dialog's). */
    static void pin(View root, String digits) {
        // Each character minus '0' gives its index into KEYS. Any character other than 0 to 9
        // gives an index outside the array and throws.
        for (char c : digits.toCharArray()) TestApp.click(root, KEYS[c - '0']);
    }

    /** Signs in with the PIN 2580 set and starts the app; returns the lock it shows. */
    private static Dialog startLocked(String email) {
        // Saves the PIN before start so the lock is the latest dialog once start returns.
        TestApp.signIn(email);
        PinStore.savePin(TestApp.ctx(), "2580");
        TestApp.start();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Call again after each navigation; a view taken earlier belongs to the previous fragment.
     */
    private static View root(MainActivity a) { return TestApp.fragment(a).requireView(); }

    /**
     * The keypad and messages live in the lock dialog's own window, not in the fragment's view.
     */
    private static View lock() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    private static ShadowBiometricManager biometrics() {
        // Shadow.extract gives the Robolectric shadow of the system BiometricManager, through
        // which tests set what it reports.
        return Shadow.extract(TestApp.ctx().getSystemService(BiometricManager.class));
    }
}
