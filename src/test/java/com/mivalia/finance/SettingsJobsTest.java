/*
 * The Settings jobs driven as a user drives them: the account rows (verify email, log out, the
 * login guard, log in again from the account row), the business card sheet (empty store name,
 * a logo from the photo-picker result, save, remove; the dashboard shows the card), edit profile
 * (a too-short name keeps the dialog open with its error) and change password, the support and "coming soon" rows, reset all data, delete account, and
 * the screens that open only as graph destinations.
 */
package com.mivalia.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mivalia.finance.data.local.room.entities.BusinessCardEntity;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.ui.auth.AuthActivity;
import com.mivalia.finance.utils.PinStore;
import com.mivalia.finance.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * Same runner, graphics mode and fixed screen as the security tests. Each test opens Settings
 * signed in and finds text through the shows, appears and dialog helpers below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    /**
     * The tests assume each one starts signed out with empty stores; this teardown is where shared
     * app state is reset between tests.
     */
    @After
    public void tearDown() { TestApp.reset(); }

    @Test
    public void accountVerifyLogoutGuardAndLoginFromAccountRow() {
        MainActivity a = TestApp.open("ana@mail.example", R.id.settingsFragment, null);
        View v = root(a);
        assertEquals("ana@mail.example", TestApp.text(v, R.id.accountEmail));
        // A new account starts unverified. The verify row sends the email and confirms with a
        // message.
        assertEquals("Email not verified", TestApp.text(v, R.id.accountStatusChip));
        TestApp.click(v, R.id.account_verify_email_row);
        assertTrue(shows(a, "Verification email sent. Check your inbox."));

        // Logging out needs the confirm dialog's positive button. The login row then becomes
        // visible in the same view.
        TestApp.click(v, R.id.account_logout_row);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shows(a, "You have been logged out."));
        assertEquals(View.VISIBLE, v.findViewById(R.id.account_login_row).getVisibility());
        assertFalse(UserSession.isLoggedIn(TestApp.ctx()));
        // The login row starts AuthActivity. The intent is kept so the same launch can be replayed
        // below.
        TestApp.click(v, R.id.account_login_row);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), login.getComponent().getClassName());

        // Navigating to Settings while signed out brings up the Login Required guard dialog.
        TestApp.nav(a).navigate(R.id.settingsFragment);
        TestApp.idle();
        assertTrue(shows(dialog(), "Login Required"));

        // Builds AuthActivity from the captured intent and logs in with the shared test password.
        // Success starts MainActivity, and the session is marked logged in and verified.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, login).setup().get();
        View av = auth.getWindow().getDecorView();
        TestApp.type(av, R.id.loginEmail, "ana@mail.example");
        TestApp.type(av, R.id.loginPassword, TestApp.PASSWORD);
        TestApp.click(av, R.id.btnLogin);
        Intent main = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(UserSession.isLoggedIn(TestApp.ctx()) && UserSession.isVerified(TestApp.ctx()));
        // A fresh MainActivity from that intent. Three seconds of looper time run its delayed
        // posts, then the test waits for the dashboard before opening Settings.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        later(3000);
        TestApp.waitUntil(() -> TestApp.destination(again) == R.id.dashboardFragment);
        TestApp.nav(again).navigate(R.id.settingsFragment);
        TestApp.idle();
        assertEquals("Email Verified", TestApp.text(root(again), R.id.accountStatusChip));
    }

    @Test
    public void businessCardSavesLogoAndShowsOnDashboard() throws Exception {
        MainActivity a = TestApp.open("card@mail.example", R.id.settingsFragment, null);
        String uid = FirebaseAuth.getInstance().getUid();
        TestApp.click(root(a), R.id.business_card_row);
        // Saving with an empty store name sets the error on the field's layout and keeps the sheet
        // open.
        View sheet = sheet(a);
        TestApp.click(sheet, R.id.btn_save);
        assertEquals("Store name is required", TestApp.error(sheet, R.id.et_store_name_layout));
        later(3000);

        TestApp.type(sheet, R.id.et_store_name, "Rahim Traders");
        TestApp.type(sheet, R.id.et_phone, "01711223344");
        TestApp.type(sheet, R.id.et_address, "12 Station Road");
        // Tapping the logo area starts an activity for result. The test answers it below as a
        // photo picker would.
        TestApp.click(sheet, R.id.logo_area);
        // A 48 by 48 PNG in the cache dir, exposed as a content Uri through the FileProvider
        // authority, so the sheet reads it the way it would read a real picked image.
        File png = new File(TestApp.ctx().getCacheDir(), "logo.png");
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E88E5);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(TestApp.ctx(), "com.mivalia.finance.fileprovider", png);
        // The provider's own file-descriptor path needs java.io opened to Robolectric on JDK 17.
        shadowOf(TestApp.ctx().getContentResolver()).registerInputStream(uri, new FileInputStream(png));
        // Returns RESULT_OK with the Uri to the intent the sheet started, which runs the app's
        // result callback.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(uri));
        // The image loads asynchronously; saving before the drawable is set would store no logo.
        TestApp.waitUntil(() -> ((ImageView) sheet.findViewById(R.id.logo_image)).getDrawable() != null);
        TestApp.click(sheet, R.id.btn_save);
        // The message appears in the sheet's window, so the search starts at the sheet's root view
        // rather than the activity.
        assertTrue(appears(sheet.getRootView(), "Business card saved successfully."));
        TestApp.screenshot(sheet.getRootView(), "business_card");
        BusinessCardEntity card = TestApp.room(() -> TestApp.db().businessCardDao().getByOwnerUid(uid));
        assertEquals("Rahim Traders", card.getStoreName());
        assertEquals("12 Station Road", card.getStoreAddress());
        // The stored logo path is relative to the files dir, and the file must exist there.
        File logo = new File(TestApp.ctx().getFilesDir(), card.getLogoLocalPath());
        assertTrue(logo.isFile());
        later(800);
        View v = root(a);
        assertEquals("Rahim Traders", TestApp.text(v, R.id.business_card_title));
        assertEquals(View.VISIBLE, v.findViewById(R.id.business_card_logo_image).getVisibility());
        TestApp.screenshot(a.getWindow().getDecorView(), "settings");

        // A long press on the logo area opens a list dialog. Item 1 is the choice after which the
        // saved card has no logo path and the old file is deleted.
        TestApp.click(v, R.id.business_card_row);
        View again = sheet(a);
        again.findViewById(R.id.logo_area).performLongClick();
        TestApp.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestApp.click(again, R.id.btn_save);
        assertTrue(appears(again.getRootView(), "Business card saved successfully."));
        assertNull(TestApp.room(() -> TestApp.db().businessCardDao().getByOwnerUid(uid)).getLogoLocalPath());
        assertFalse(logo.exists());
        later(800);

        // The dashboard shows the store name in place of the app name; it loads asynchronously,
        // hence the wait.
        TestApp.nav(a).navigate(R.id.dashboardFragment);
        TestApp.waitUntil(() -> "Rahim Traders".equals(TestApp.text(root(a), R.id.app_name)));
    }

    @Test
    public void editProfileAndChangePassword() {
        MainActivity a = TestApp.open("pat@mail.example", R.id.settingsFragment, null);
        View v = root(a);
        TestApp.click(v, R.id.account_edit_profile_row);
        View d = dialog();
        // A one-letter name fails validation. The dialog stays open with the error on its input,
        // so the same view d is reused.
        TestApp.type(d, R.id.editName, "N");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please enter your full name.", TestApp.error(d, R.id.editNameInput));
        // A valid save updates the header name and its one-letter avatar, the Firebase display
        // name and the stored phone.
        TestApp.type(d, R.id.editName, "Pat Rahman");
        TestApp.type(d, R.id.editPhone, "01811000000");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Pat Rahman", TestApp.text(v, R.id.accountName));
        assertEquals("P", TestApp.text(v, R.id.accountAvatar));
        assertEquals("Pat Rahman", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("01811000000", UserSession.getPhone(TestApp.ctx()));

        TestApp.click(v, R.id.security_password_row);
        View p = dialog();
        // The checks run in order: new length, then match, then the current password last. So the
        // wrong current password only surfaces once both local checks pass.
        TestApp.type(p, R.id.currentPassword, "wrong-one");
        TestApp.type(p, R.id.newPassword, "abc");
        TestApp.type(p, R.id.confirmPassword, "abc");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("New password must be at least 6 characters.", TestApp.error(p, R.id.newPasswordInput));
        TestApp.type(p, R.id.newPassword, "fresh123");
        TestApp.type(p, R.id.confirmPassword, "fresh124");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Passwords do not match.", TestApp.error(p, R.id.confirmPasswordInput));
        TestApp.type(p, R.id.confirmPassword, "fresh123");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Current password is incorrect.", TestApp.error(p, R.id.currentPasswordInput));
        TestApp.type(p, R.id.currentPassword, TestApp.PASSWORD);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shows(a, "Password changed successfully."));
        // Signing out and back in with the new password proves the change reached Firebase Auth.
        FirebaseAuth.getInstance().signOut();
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("pat@mail.example", "fresh123")
                .isSuccessful());
    }

    @Test
    public void supportIntentsAndComingSoonRows() {
        MainActivity a = TestApp.open("help@mail.example", R.id.settingsFragment, null);
        View v = root(a);
        // The contact row starts an ACTION_SENDTO mail intent rather than showing anything in the
        // app.
        TestApp.click(v, R.id.support_contact_row);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // With no internet capability on the active network, the privacy row shows the connection
        // message instead of opening a page.
        TestApp.click(v, R.id.support_privacy_row);
        assertTrue(shows(a, "Please check your internet connection and try again."));
        // Gives the active network the INTERNET capability through its shadow, so the next tap
        // opens the policy with ACTION_VIEW.
        ConnectivityManager cm = TestApp.ctx().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        TestApp.click(v, R.id.support_privacy_row);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://privacy.example/policy", web.getDataString());

        // rows and messages are paired by index, so each row must stay at the same position as its
        // message.
        int[] rows = {R.id.appearance_dark_row, R.id.export_pdf_row, R.id.export_csv_row,
                R.id.support_rate_row, R.id.support_apps_row};
        String[] messages = {"Dark Mode will be available in a future update.",
                "PDF export will be available in a future update.",
                "CSV export will be available in a future update.",
                "Play Store rating feature will be available after the official release.",
                "More apps will be available in a future update."};
        for (int i = 0; i < rows.length; i++) {
            TestApp.click(v, rows[i]);
            assertTrue(shows(dialog(), "Coming Soon") && shows(dialog(), messages[i]));
            press(AlertDialog.BUTTON_POSITIVE);
        }
        // The language picker's item 1 is the choice that answers with the Bangla coming-soon
        // message.
        TestApp.click(v, R.id.appearance_language_row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestApp.idle();
        assertTrue(shows(dialog(), "Bangla language support will be available in a future update."));
    }

    @Test
    public void resetAllDataAsksPinThenClearsLocalAndCloudAndSignsOut() {
        MainActivity a = TestApp.open("reset@mail.example", R.id.settingsFragment, null);
        String uid = FirebaseAuth.getInstance().getUid();
        // With a PIN saved, reset asks for it first. The seeded customer exists both locally and
        // in the cloud.
        PinStore.savePin(TestApp.ctx(), "4321");
        seed(uid);
        TestApp.click(root(a), R.id.danger_reset_row);
        assertTrue(shows(dialog(), "Verify Security PIN"));
        // The verify dialog carries the same keypad, so the security test's pin helper types into
        // it.
        SecurityJobsTest.pin(dialog(), "4321");
        // Lets the PIN dialog's delayed post run before the confirm dialog's button is pressed.
        later(300);
        press(AlertDialog.BUTTON_POSITIVE);
        assertWiped(a, uid);
        assertFalse(PinStore.isPinSet(TestApp.ctx()));
    }

    @Test
    public void deleteAccountAsksPasswordAndRemovesDataAndAccount() {
        MainActivity a = TestApp.open("gone@mail.example", R.id.settingsFragment, null);
        String uid = FirebaseAuth.getInstance().getUid();
        seed(uid);
        TestApp.click(root(a), R.id.danger_delete_row);
        // The first dialog is a confirmation; pressing on opens a second dialog that asks for the
        // password.
        press(AlertDialog.BUTTON_POSITIVE);
        View d = dialog();
        // A wrong password keeps that dialog open with its error. The right one deletes the data
        // and the account, so signing in again fails.
        TestApp.type(d, R.id.deletePassword, "not-it");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Current password is incorrect.", TestApp.error(d, R.id.deletePasswordInput));
        TestApp.type(d, R.id.deletePassword, TestApp.PASSWORD);
        press(AlertDialog.BUTTON_POSITIVE);
        assertWiped(a, uid);
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("gone@mail.example",
                TestApp.PASSWORD).isSuccessful());
    }

    @Test
    public void screensWithoutEntryOpenAsGraphDestinations() {
        // Opened with 0 in place of a destination id; the loop below navigates each screen by
        // hand.
        MainActivity a = TestApp.open("dest@mail.example", 0, null);
        int[] ids = {R.id.analyticsFragment, R.id.budgetFragment, R.id.businessFragment,
                R.id.calendarFragment, R.id.groupFragment, R.id.incomeFragment, R.id.posFragment,
                R.id.premiumFragment, R.id.profileFragment, R.id.receiptFragment, R.id.reportsFragment};
        // These screens have no row leading to them, so each is reached by its graph id. The title
        // is checked only where the layout has an R.id.title view.
        for (int id : ids) {
            TestApp.nav(a).navigate(id);
            TestApp.idle();
            assertEquals(id, TestApp.destination(a));
            TextView title = TestApp.fragment(a).requireView().findViewById(R.id.title);
            if (title != null) assertFalse(title.getText().toString().isEmpty());
        }
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private static View root(MainActivity a) { return TestApp.fragment(a).requireView(); }

    /**
     * The latest dialog's decor view, searched for texts and fields inside it.
     */
    private static View dialog() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    /**
     * Clicks a button of the latest AlertDialog, then idles so work posted by its click handler
     * runs before the next assertion.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestApp.idle();
    }

    private static View sheet(MainActivity a) {
        // The business card sheet is looked up under the tag business_card.
        return TestApp.sheet(a, "business_card").requireView();
    }

    /** True once the activity shows this text; a snackbar waits for the one before it to go. */
    static boolean shows(MainActivity a, String text) { return appears(a.getWindow().getDecorView(), text); }

    /**
     * Polls up to 40 times, moving the clock 150 ms each time (6 s in all) so a queued snackbar
     * can show, then gives one final check.
     */
    static boolean appears(View root, String text) {
        for (int i = 0; i < 40 && !shows(root, text); i++) {
            later(150);
            TestApp.settle();
        }
        return shows(root, text);
    }

    /** True when a text view under the root shows exactly this text. */
    static boolean shows(View v, String text) {
        // Depth-first search; only a TextView whose whole text equals the string counts, not a
        // substring.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lets the main looper's clock run on, for the app's delayed posts. */
    static void later(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** The seeded customer is gone from Room and the cloud, the session ended, sign-in shows. */
    private static void assertWiped(MainActivity a, String uid) {
        // Waits for Firebase sign-out. The three seconds let delayed navigation run before Room,
        // Firestore and the session are checked and AuthActivity is expected as the next started
        // activity.
        TestApp.waitUntil(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
        later(3000);
        assertNull(TestApp.room(() -> TestApp.db().customerDao().getCustomerByIdSync("c1")));
        assertFalse(FirebaseFirestore.getInstance().document("users/" + uid + "/customers/c1")
                .get().getResult().exists());
        assertFalse(UserSession.isLoggedIn(TestApp.ctx()));
        assertEquals(AuthActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A customer in Room and in the cloud, as sync leaves them. */
    private static void seed(String uid) {
        // Uses the same id c1 that assertWiped looks for in Room and under users/{uid}/customers.
        CustomerEntity c = new CustomerEntity();
        c.setId("c1");
        c.setOwnerUid(uid);
        c.setName("Karim");
        TestApp.room(() -> TestApp.db().customerDao().insert(c));
        // Written to Firestore without waiting for the task.
        FirebaseFirestore.getInstance().document("users/" + uid + "/customers/c1")
                .set(Collections.singletonMap("name", "Karim"));
    }
}
