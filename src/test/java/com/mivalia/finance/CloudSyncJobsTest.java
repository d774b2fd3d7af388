/*
 * Cloud sync through the Firestore replacement, read back from both sides (the replacement's
 * documents under users/{uid} and Room): rows saved before the session pushed after sign-in, a
 * save, edit and delete pushed at once, another device's writes arriving through the listeners,
 * the settings documents pushed and pulled, the logout flush and the account switch, rows left
 * unsynced at an offline logout kept through another account's session, an edit saved while its
 * row is pushed, Reset All Data; then the first sign-in wipe and a delete queued while offline.
 */
package com.mivalia.finance;

import static com.mivalia.finance.TestApp.click;
import static com.mivalia.finance.TestApp.room;
import static com.mivalia.finance.TestApp.type;
import static com.mivalia.finance.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.MivaliaDatabase;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.local.room.entities.CouponEntity;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.NotificationEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SaleItemEntity;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.data.repository.CustomerRepository;
import com.mivalia.finance.utils.BusinessCardStore;
import com.mivalia.finance.utils.PinStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncJobsTest {

    /**
     * Set by openCustomers or TestApp.signIn; every cloud path is built under users/{uid}, so uid
     * must belong to the account whose data a test reads.
     */
    private MainActivity activity;
    private String uid;

    /**
     * Every test starts online; tests that need to go offline call network(false) themselves.
     */
    @Before
    public void online() { network(true); }

    @After
    public void tearDown() { TestApp.reset(); }

    @Test
    public void rowsSavedBeforeTheSessionArePushedAfterSignInAndMarkedSynced() {
        // The rows below are inserted straight through the DAOs while sync is stopped, so nothing
        // pushes them until the second TestApp.start.
        uid = TestApp.signIn("push@sync.test").getUid();
        TestApp.start();
        CloudSyncManager.getInstance().stop(); // the app ends with rows still to push
        room(() -> {
            MivaliaDatabase db = TestApp.db();
            CustomerEntity c = new CustomerEntity(); c.setId("c1"); c.setName("Asha"); db.customerDao().insert(c);
            SupplierEntity s = new SupplierEntity(); s.setId("s1"); s.setName("Mill Co"); db.supplierDao().insert(s);
            ProductEntity p = new ProductEntity(); p.setId("p1"); p.setName("Rice"); db.productDao().insert(p);
            SalesEntity sale = new SalesEntity(); sale.setId("sa1"); sale.setTotalAmount(90); db.saleDao().insert(sale);
            SaleItemEntity it = new SaleItemEntity(); it.setId("si1"); it.setSaleId("sa1"); db.saleItemDao().insert(it);
            CashboxEntity cash = new CashboxEntity(); cash.setId("k1"); cash.setAmount(40); db.cashboxDao().insert(cash);
            CouponEntity cp = new CouponEntity(); cp.setId("cp1"); cp.setCode("SAVE5"); db.couponDao().insert(cp);
            db.transactionDao().insert(new TransactionEntity("t1", "income", 25, "Asha", null, 1L, null, 1L, false));
            NotificationEntity n = new NotificationEntity(); n.setId("n1"); n.setTitle("Hi"); db.notificationDao().insert(n);
        });
        TestApp.start();
        // All nine tables must report no unsynced rows before the cloud documents are read.
        waitUntil(() -> room(() -> !hasUnsynced(TestApp.db())));
        assertEquals("Asha", cloud("customers/c1").getString("name"));
        assertEquals("Mill Co", cloud("suppliers/s1").getString("name"));
        assertEquals("Rice", cloud("products/p1").getString("name"));
        assertEquals(90.0, num("sales/sa1", "totalAmount"), 0);
        assertEquals("sa1", cloud("sale_items/si1").getString("saleId"));
        assertEquals(40.0, num("cashbox/k1", "amount"), 0);
        assertEquals("SAVE5", cloud("coupons/cp1").getString("code"));
        assertEquals(25.0, num("transactions/t1", "amount"), 0);
        assertEquals("Hi", cloud("notifications/n1").getString("title"));
        // Each pushed document carries the uid of the signed-in account as ownerUid.
        assertEquals(uid, cloud("transactions/t1").getString("ownerUid"));
        // Marking rows synced happens after the push, which the isSynced flags confirm on the Room
        // side.
        assertTrue(room(() -> TestApp.db().transactionDao().getTransactionByIdSync("t1").isSynced()
                && TestApp.db().cashboxDao().getEntryByIdSync("k1").isSynced()));
    }

    @Test
    public void saveEditAndDeleteInAScreenArePushedAtOnce() {
        View list = openCustomers("edit@sync.test");
        // addCustomer records a due of 500 through payment_given, which is what the dueAmount
        // check reads.
        String id = addCustomer(list, "Bina", "0171");
        waitUntil(() -> cloud("customers/" + id).exists());
        assertEquals(500.0, num("customers/" + id, "dueAmount"), 0);

        click(row(list, 0), R.id.customer_edit);
        View form = sheet();
        type(form, R.id.et_name, "Bina Rao");
        // Receiving 500 against the due of 500 brings it to 0 and writes a transaction tied to the
        // customer.
        click(form, R.id.chip_500);
        click(form, R.id.btn_payment_received);
        click(form, R.id.btn_save);
        waitUntil(() -> "Bina Rao".equals(cloud("customers/" + id).getString("name"))
                && !cloudWhere("transactions", "customerId", id).isEmpty());
        assertEquals(0.0, num("customers/" + id, "dueAmount"), 0);
        waitUntil(() -> room(() -> !hasUnsynced(TestApp.db())));
        // The sheet's close must finish before the list row is tapped again.
        later(1000); // the sheet closes

        click(row(list, 0), R.id.customer_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !cloud("customers/" + id).exists()
                && room(() -> TestApp.db().customerDao().getCustomerByIdSync(id)) == null);
    }

    @Test
    public void anotherDevicesWritesArriveThroughTheListenerAndShowOnScreen() {
        View list = openCustomers("listen@sync.test");
        // The document is written under users/{uid} directly, as another device would write it,
        // bypassing the app's repositories.
        Map<String, Object> doc = new HashMap<>();
        doc.put("id", "rc1");
        doc.put("name", "Remote Ravi");
        doc.put("dueAmount", 70.0);
        set("customers/rc1", doc);
        waitUntil(() -> shows(list, "Remote Ravi"));
        assertEquals(70.0, room(() -> TestApp.db().customerDao().getCustomerByIdSync("rc1")).getDueAmount(), 0);

        Map<String, Object> cash = new HashMap<>();
        cash.put("id", "k9");
        cash.put("amount", 10.0);
        set("cashbox/k9", cash);
        waitUntil(() -> room(() -> TestApp.db().cashboxDao().getEntryByIdSync("k9")) != null);
        // The same map is written again with a changed amount, so the test checks that an existing
        // Room row is replaced by the cloud's copy rather than skipped.
        cash.put("amount", 15.0); // an existing row is replaced by the cloud's newer copy
        set("cashbox/k9", cash);
        waitUntil(() -> room(() -> TestApp.db().cashboxDao().getEntryByIdSync("k9").getAmount()) == 15.0);

        // Deleting the cloud document must delete the Room row and remove the name from the list.
        FirebaseFirestore.getInstance().document("users/" + uid + "/customers/rc1").delete();
        waitUntil(() -> room(() -> TestApp.db().customerDao().getCustomerByIdSync("rc1")) == null);
        waitUntil(() -> !shows(list, "Remote Ravi"));
    }

    @Test
    public void businessCardAndPinArePushedAndPulledOnADeviceWithNone() {
        uid = TestApp.signIn("card@sync.test").getUid();
        TestApp.start();
        // Saving the card and the PIN locally should push the business_card and security settings
        // documents.
        BusinessCardStore.save(TestApp.ctx(), "Rahim Store", "0170000", "Main Road");
        PinStore.savePin(TestApp.ctx(), "2468");
        waitUntil(() -> cloud("settings/security").exists() && cloud("settings/business_card").exists());
        assertEquals("Rahim Store", cloud("settings/business_card").getString("storeName"));
        // The security document carries the hash that PinStore keeps locally.
        assertEquals(PinStore.getPinHash(TestApp.ctx()), cloud("settings/security").getString("pinHash"));

        // Stopping sync and clearing the card store, the security_pin preferences and the Room
        // card row leaves the account's data only in the cloud.
        CloudSyncManager.getInstance().stop(); // the same account on a device with no card and no PIN
        BusinessCardStore.clear(TestApp.ctx());
        TestApp.ctx().getSharedPreferences("security_pin", 0).edit().clear().commit();
        room(() -> TestApp.db().businessCardDao().deleteByOwnerUid(uid));
        TestApp.start();
        // On the next start both settings documents are pulled, so the original PIN verifies and
        // the card's fields come back.
        waitUntil(() -> PinStore.isPinSet(TestApp.ctx()) && room(() -> TestApp.db().businessCardDao().getByOwnerUid(uid)) != null);
        assertTrue(PinStore.verifyPin(TestApp.ctx(), "2468"));
        assertEquals("Main Road", BusinessCardStore.get(TestApp.ctx()).storeAddress);
        assertEquals("Rahim Store", room(() -> TestApp.db().businessCardDao().getByOwnerUid(uid)).getStoreName());
    }

    @Test
    public void logoutFlushesAndAnotherAccountWipesUntilTheFirstSignsBackIn() {
        View list = openCustomers("ana@sync.test");
        // The uid is kept because openCustomers overwrites the field for each account.
        String anaUid = uid;
        network(false);
        // Added while offline, so the cloud document does not exist yet.
        String id = addCustomer(list, "Omar", "0172");
        assertFalse(cloud("customers/" + id).exists());
        network(true);
        // The flush writes only while Auth still reports the account, so the sign-out comes after.
        CloudSyncManager.getInstance().logout();
        // The flush sends the offline row once the network is back, and the row is marked synced.
        waitUntil(() -> room(() -> TestApp.db().customerDao().getCustomerByIdSync(id).isSynced()));
        assertEquals("Omar", cloud("customers/" + id).getString("name"));
        FirebaseAuth.getInstance().signOut();

        // Signing in as a different account removes the first account's rows from Room and from
        // the list.
        View other = openCustomers("ben@sync.test");
        waitUntil(() -> room(() -> TestApp.db().customerDao().getCustomerByIdSync(id)) == null);
        assertFalse(shows(other, "Omar"));

        View again = openCustomers("ana@sync.test");
        // Signing back in gives the same uid, and the first account's customer is restored from
        // the cloud.
        assertEquals(anaUid, uid);
        waitUntil(() -> shows(again, "Omar"));
        assertEquals("Omar", room(() -> TestApp.db().customerDao().getCustomerByIdSync(id)).getName());
    }

    @Test
    public void rowsLeftUnsyncedAtAnOfflineLogoutArePushedAtThatAccountsNextSignIn() {
        View list = openCustomers("ida@sync.test");
        network(false);
        String id = addCustomer(list, "Tara", "0175");
        // Logging out while offline leaves the new row unpushed.
        CloudSyncManager.getInstance().logout();
        TestApp.settle();
        FirebaseAuth.getInstance().signOut();
        network(true);

        View other = openCustomers("max@sync.test");
        // The other account's session neither shows the row nor pushes it under its own uid.
        waitUntil(() -> room(() -> TestApp.db().customerDao().getCustomerByIdSync(id)) == null);
        assertFalse(shows(other, "Tara"));
        assertFalse(cloud("customers/" + id).exists());

        View again = openCustomers("ida@sync.test");
        // At the first account's next sign-in the held row is shown again and pushed, with its due
        // of 500.
        waitUntil(() -> shows(again, "Tara") && cloud("customers/" + id).exists());
        assertEquals("Tara", cloud("customers/" + id).getString("name"));
        assertEquals(500.0, num("customers/" + id, "dueAmount"), 0);
    }

    @Test
    public void anEditSavedWhileItsRowIsPushedIsKeptAndPushedNext() {
        uid = TestApp.signIn("race@sync.test").getUid();
        TestApp.start();
        // The repository is built on the same DAO the app uses, so its update goes through the
        // normal save path.
        CustomerRepository customers = new CustomerRepository(TestApp.db().customerDao());
        AtomicBoolean edited = new AtomicBoolean();
        // Runs inside the stand-in's commit, so the edit is saved while the push awaits it.
        ListenerRegistration hook = FirebaseFirestore.getInstance().collection("users/" + uid + "/customers")
                .addSnapshotListener(Runnable::run, (snap, e) -> {
                    // The listener runs on the calling thread through Runnable::run; compareAndSet
                    // lets the edit run only once, on the first snapshot that holds a document.
                    if (!snap.getDocuments().isEmpty() && edited.compareAndSet(false, true)) {
                        customers.updateCustomer(TestApp.customer("r1", "Asha Rao", 0));
                    }
                });
        room(() -> customers.addCustomer(TestApp.customer("r1", "Asha", 0)));
        // The final state must have the edited name in both Room and the cloud, with the row
        // marked synced, so the edit made during the push is neither lost nor overwritten.
        waitUntil(() -> "Asha Rao".equals(cloud("customers/r1").getString("name"))
                && room(() -> TestApp.db().customerDao().getCustomerByIdSync("r1").isSynced()));
        assertEquals("Asha Rao", room(() -> TestApp.db().customerDao().getCustomerByIdSync("r1")).getName());
        // Removing the listener keeps it from reacting to later writes.
        hook.remove();
    }

    @Test
    public void resetAllDataDeletesTheUsersCloudData() {
        View list = openCustomers("wipe@sync.test");
        addCustomer(list, "Lina", "0174");
        BusinessCardStore.save(TestApp.ctx(), "Lina Shop", "", "");
        // The customer, its notification and the card document must all be in the cloud before the
        // reset, so their removal below means something.
        waitUntil(() -> !cloudAll("customers").isEmpty() && !cloudAll("notifications").isEmpty()
                && cloud("settings/business_card").exists());
        TestApp.nav(activity).navigate(R.id.settingsFragment);
        TestApp.idle();
        click(TestApp.fragment(activity).requireView(), R.id.danger_reset_row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reset ends by signing the user out; after that the cloud collections, the card document
        // and the local rows are all checked as empty.
        waitUntil(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
        assertTrue(cloudAll("customers").isEmpty() && cloudAll("notifications").isEmpty());
        assertFalse(cloud("settings/business_card").exists());
        assertTrue(room(() -> TestApp.db().customerDao().getCustomerByPhone("0174") == null
                && TestApp.db().notificationDao().getAllNotificationsSync().isEmpty()));
    }

    @Test
    public void firstSignInOnADeviceWipesRowsOfNoKnownAccountAndPushesNone() {
        // The row is inserted before any account has signed in on this device.
        room(() -> {
            CustomerEntity c = new CustomerEntity(); c.setId("x1"); c.setName("Stray");
            TestApp.db().customerDao().insert(c);
        });
        View list = openCustomers("first@sync.test");
        waitUntil(() -> room(() -> TestApp.db().customerDao().getCustomerByIdSync("x1")) == null);
        // Settling gives any late push time to run, so the missing cloud document shows that
        // nothing was pushed.
        TestApp.settle();
        assertFalse(shows(list, "Stray"));
        assertFalse(cloud("customers/x1").exists());
    }

    @Test
    public void deleteWhileOfflineIsQueuedAndRemovesTheCloudDocOnTheNextSession() {
        View list = openCustomers("queue@sync.test");
        String id = addCustomer(list, "Nila", "0173");
        waitUntil(() -> cloud("customers/" + id).exists());
        // Going offline after the push means the delete reaches Room but not the cloud.
        network(false);
        click(row(list, 0), R.id.customer_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> room(() -> TestApp.db().customerDao().getCustomerByIdSync(id)) == null);
        TestApp.settle();
        // The cloud document still exists, so the delete must be held until the next session.
        assertTrue(cloud("customers/" + id).exists());

        CloudSyncManager.getInstance().stop(); // the app ends offline; it starts again online
        network(true);
        TestApp.start();
        // The next online start applies the held delete to the cloud.
        waitUntil(() -> !cloud("customers/" + id).exists());
        TestApp.settle(); // the listener snapshots queued behind the push have run
        // The row must stay deleted after the listener snapshots are handled.
        assertNull(room(() -> TestApp.db().customerDao().getCustomerByIdSync(id)));
    }

    /** Robolectric's default network reports no capabilities; a device here is online unless told. */
    private static void network(boolean online) {
        // Online sets capabilities that include INTERNET on the active network; offline sets null
        // there instead.
        ConnectivityManager cm = TestApp.ctx().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online ? caps : null);
    }

    /** Signs in, starts the app and taps the Customers tab; returns the tab's view. */
    private View openCustomers(String email) {
        // uid is replaced on each call, so cloud() always reads the account signed in last.
        uid = TestApp.signIn(email).getUid();
        activity = TestApp.start();
        // The bottom navigation item has the destination's id, so clicking it opens the Customers
        // tab.
        click(activity.getWindow().getDecorView(), R.id.customerFragment);
        return TestApp.fragment(activity).requireView();
    }

    /** Adds a customer through the FAB's sheet with a due of 500; returns the new row's id. */
    private String addCustomer(View list, String name, String phone) {
        click(list, R.id.fab_add_customer);
        View form = sheet();
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, phone);
        click(form, R.id.chip_500);
        click(form, R.id.btn_payment_given);
        click(form, R.id.btn_save);
        waitUntil(() -> shows(list, name));
        later(1000); // the sheet closes
        // The id is found by phone number, so each customer added within one test needs its own
        // phone.
        return room(() -> TestApp.db().customerDao().getCustomerByPhone(phone).getId());
    }

    private View sheet() { return TestApp.sheet(activity, "add_customer").requireView(); }

    /**
     * Returns null when the list has fewer than index + 1 rows.
     */
    private static View row(View list, int index) {
        return ((ViewGroup) list.findViewById(R.id.customer_list)).getChildAt(index);
    }

    /** True when a shown text view under the root shows exactly this text. */
    private static boolean shows(View v, String text) {
        // A hidden parent hides its whole subtree, even children whose own visibility is VISIBLE.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Advances the paused main looper by the given virtual time, running every post that falls due
     * within it.
     */
    private static void later(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * True when any of the nine tables still holds an unsynced row; it queries the DAOs
     * synchronously, so callers wrap it in TestApp.room.
     */
    private static boolean hasUnsynced(MivaliaDatabase db) {
        return !db.customerDao().getUnsyncedCustomers().isEmpty() || !db.supplierDao().getUnsyncedSuppliers().isEmpty()
                || !db.productDao().getUnsyncedProducts().isEmpty() || !db.saleDao().getUnsyncedSales().isEmpty()
                || !db.saleItemDao().getUnsyncedSaleItems().isEmpty() || !db.cashboxDao().getUnsyncedEntries().isEmpty()
                || !db.couponDao().getUnsyncedCoupons().isEmpty()
                || !db.transactionDao().getUnsyncedTransactions().isEmpty()
                || !db.notificationDao().getUnsyncedNotifications().isEmpty();
    }

    private DocumentSnapshot cloud(String path) {
        // getResult is read at once, without waiting on the task.
        return FirebaseFirestore.getInstance().document("users/" + uid + "/" + path).get().getResult();
    }

    /**
     * The cast to Number lets one helper read a field whether it comes back as an integer type or
     * a double.
     */
    private double num(String path, String field) { return ((Number) cloud(path).get(field)).doubleValue(); }

    private List<DocumentSnapshot> cloudAll(String col) {
        return cloudWhere(col, null, null);
    }

    /**
     * A null field means no filter, which is how cloudAll reads the whole collection.
     */
    private List<DocumentSnapshot> cloudWhere(String col, String field, Object value) {
        com.google.firebase.firestore.Query q = FirebaseFirestore.getInstance().collection("users/" + uid + "/" + col);
        if (field != null) q = q.whereEqualTo(field, value);
        return q.get().getResult().getDocuments();
    }

    private void set(String path, Map<String, Object> data) {
        // Writes the document the way another device would, without passing through the app.
        FirebaseFirestore.getInstance().document("users/" + uid + "/" + path).set(data);
    }
}
