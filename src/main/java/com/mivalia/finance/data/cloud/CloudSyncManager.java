/*
 * Keeps a local Room database and the signed-in user's Firestore subtree under users/{uid} in
 * two-way sync for ten entity collections plus two settings documents. A single shared instance
 * holds the session (uid and Firestore handle), a single-thread executor that runs every push,
 * pull, flush and snapshot-listener callback, and a per-account queue of pending cloud deletes
 * mirrored into SharedPreferences. startInternal sets the session and then, on the executor, sets
 * the outgoing account's unsynced rows aside and wipes local data on an account switch, restores
 * the incoming account's, loads the delete queue, attaches listeners, pushes unsynced rows and
 * pulls every collection. All writes go through commitBatch, which checks the
 * authenticated UID before and after each commit and schedules backoff retries on failure. When
 * merging, queued deletes and rows flagged unsynced take precedence over incoming cloud data.
 */
package com.mivalia.finance.data.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.WriteBatch;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.MivaliaDatabase;
import com.mivalia.finance.data.local.room.entities.BudgetEntity;
import com.mivalia.finance.data.local.room.entities.BusinessCardEntity;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.local.room.entities.CouponEntity;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.NotificationEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SaleItemEntity;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.utils.BiometricStore;
import com.mivalia.finance.utils.BusinessCardStore;
import com.mivalia.finance.utils.PinStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Room (offline cache, source of UI)  ↔  Firestore (cloud backup),
 * fully scoped under {@code users/{uid}/...} per authenticated Firebase UID.
 *
 * Offline-first behavior:
 *  - Local-first save: UI writes to Room first; cloud writes happen afterwards.
 *  - Persistent queue: deletes are queued per logged-in UID and flushed when the
 *    network returns; creates/edits are flagged isSynced=false in Room and pushed
 *    by pushAll() via Firestore batches.
 *  - Firestore offline persistence keeps the cloud snapshot/queue on the device
 *    across app restarts.
 *  - {@link #start(FirebaseUser)} (login / app launch) opens realtime listeners;
 *    {@link #stop()} / {@link #logout()} closes them.  logout() keeps the local
 *    Room data of the outgoing user.
 *
 * Every upsert is scoped by {@code ownerUid}; accounts never share data.
 */
public class CloudSyncManager {

    private static final String TAG = "CloudSyncManager";

    /** Max writes per Firestore batch (hard limit is 500). */
    private static final int BATCH_SIZE = 400;

    /** Auto-retry attempts before waiting for another trigger (network / next sync). */
    private static final int MAX_AUTO_RETRIES = 6;
    /**
     * Base and cap for the retry backoff in scheduleRetry: the delay is 2000 shifted left by
     * min(failures - 1, 5) and then capped. Failures 1 to 5 give 2000, 4000, 8000, 16000 and 32000
     * ms. Failure 6 computes 64000 ms, which the cap cuts to 60000 ms.
     */
    private static final long RETRY_BASE_DELAY_MS = 2_000L;
    private static final long RETRY_MAX_DELAY_MS = 60_000L;
    /**
     * Key in the "cloud_sync" preferences that holds the UID of the last account started on this
     * device. startInternal compares it with the new UID to decide whether local tables must be
     * wiped.
     */
    private static final String PREF_LAST_UID = "last_uid";

    /** Hard timeout for awaited Firestore work; prevents never-finishing Tasks. */
    private static final long AWAIT_TIMEOUT_MS = 15_000L;

    /**
     * Invoked on the main thread at most once per start call. It fires either when local
     * initialisation is done or when LOCAL_READY_TIMEOUT_MS expires, whichever comes first.
     */
    public interface RestoreCallback {
        void onRestoreComplete();
    }

    /**
     * For each deleteAllData call, exactly one of the two methods is posted to the main thread
     * when the callback is non-null. onDeleted is posted only after every Firestore deletion step
     * returned without throwing.
     */
    public interface DeleteDataCallback {
        void onDeleted();
        void onDeleteError(Exception exception);
    }

    /**
     * These names serve both as Firestore subcollection names under users/{uid} and as Room table
     * names in the roomCounts query. Renaming one constant therefore changes both the cloud path
     * and the SQL.
     */
    public static final String COL_CUSTOMERS = "customers";
    public static final String COL_SUPPLIERS = "suppliers";
    public static final String COL_PRODUCTS = "products";
    public static final String COL_SALES = "sales";
    public static final String COL_SALE_ITEMS = "sale_items";
    public static final String COL_CASHBOX = "cashbox";
    public static final String COL_COUPONS = "coupons";
    public static final String COL_TRANSACTIONS = "transactions";
    public static final String COL_NOTIFICATIONS = "notifications";
    public static final String COL_BUDGETS = "budgets";

    /**
     * Used only by deleteCloudData. Push, pull, attach, hasUnsyncedRows and unsyncedCounts each
     * list the collections explicitly, so a new collection has to be added in all of those places
     * as well.
     */
    private static final String[] ALL_COLLECTIONS = {
            COL_CUSTOMERS, COL_SUPPLIERS, COL_PRODUCTS, COL_SALES, COL_SALE_ITEMS,
            COL_CASHBOX, COL_COUPONS, COL_TRANSACTIONS, COL_NOTIFICATIONS, COL_BUDGETS
    };

    /**
     * Eagerly created singleton. All session state below is shared by every caller in the process.
     */
    private static final CloudSyncManager INSTANCE = new CloudSyncManager();

    /**
     * One thread serialises start tasks, pushes, logout flushes, resets and snapshot-listener
     * callbacks, so the sync code never writes to Room from two of these at once. Each awaited
     * call may block for up to 15 s, which delays everything queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Used to deliver callbacks on the main thread and to post the delayed retry runnables.
     */
    private final Handler mainHandler =
            new Handler(Looper.getMainLooper());
    /**
     * Filled by attach on the executor and emptied by detachListeners. Each entry keeps one
     * collection's snapshot listener alive until remove() is called.
     */
    private final List<ListenerRegistration> listeners = new ArrayList<>();

    /**
     * Session state: a non-null uid means a session is active (see isActive). Each operation
     * copies uid and db into locals first, so a concurrent stop() cannot change the values it
     * works with part-way through.
     */
    private volatile FirebaseFirestore db;
    private volatile String uid;
    /**
     * Once set, it stays true for the life of the process, so the Firestore settings are applied
     * at most once.
     */
    private boolean persistenceEnabled = false;

    /**
     * @implNote The set itself is thread-safe (concurrent map), but its CONTENTS
     *           must only be read or mutated while holding {@link #pendingLock}.
     */
    private final Set<String> pendingDeletes = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Guards the entries of pendingDeletes and their persistence to SharedPreferences. Each entry
     * has the form "collection|docId".
     */
    private final Object pendingLock = new Object();

    /**
     * true once the pending-delete queue has been loaded from SharedPreferences
     * for the active account; until then pushes must not run (pushing before the
     * load would let a queued local delete be clobbered).
     */
    private volatile boolean queueLoaded = false;

    // Auto-retry support (failed Firestore writes keep rows pending; these
    // triggers re-run pushAll when the connection comes back).
    private final AtomicBoolean retryScheduled =
            new AtomicBoolean(false);
    /**
     * Counts scheduled retries since the last successful commit. It is reset to 0 by a successful
     * commitBatch and by the network-available callback, and it is what drives the backoff length
     * and the retry cap.
     */
    private final AtomicInteger consecutiveCommitFailures =
            new AtomicInteger(0);
    /**
     * Non-null while a default-network callback is registered. registerNetworkCallback returns
     * early when it is set, which avoids double registration.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    private CloudSyncManager() {}

    public static CloudSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Blocks the calling thread for up to 15 s and throws a TimeoutException after that, or an
     * ExecutionException when the task fails. Tasks.await rejects calls on the main thread, so
     * every caller has to run on the executor.
     */
    private static <T> T await(Task<T> task) throws Exception {
        return Tasks.await(task, AWAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Enables Firestore offline persistence exactly once (must run before any
     * Firestore read/write).  A failure (e.g. the client was already used) is
     * logged and otherwise ignored.
     */
    public void enableOfflinePersistence() {
        if (persistenceEnabled) return;
        try {
            FirebaseFirestore fdb = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                    .setPersistenceEnabled(true)
                    .build();
            // setFirestoreSettings throws once the Firestore client has started. In that case the
            // flag stays false, and a later call tries again.
            fdb.setFirestoreSettings(settings);
            persistenceEnabled = true;
        } catch (Exception e) {
            Log.w(TAG, "Could not apply Firestore offline persistence settings; "
                    + "the client may already have been used", e);
        }
    }

    /** Starts sync without a restore callback. */
    public synchronized void start(FirebaseUser user) {
        // Passes a null callback, so no delayed delivery runnable is posted.
        startInternal(user, null);
    }

    /** Detaches every realtime listener without touching local data. */
    public synchronized void stop() {
        // Clearing uid and db makes every executor task that rechecks the session stop early.
        // Resetting queueLoaded blocks pushAll until the next loadPendingDeletes. The in-memory
        // pendingDeletes contents are left as they are, which is what lets a later logout flush
        // still see them.
        detachListeners();
        unregisterNetworkCallback();
        queueLoaded = false;
        uid = null;
        db = null;
    }

    /**
     * Also resets listenersAttached. Without that, startInternal would treat a torn-down session
     * as reusable and skip re-initialisation.
     */
    private synchronized void detachListeners() {
        for (ListenerRegistration r : listeners) {
            r.remove();
        }
        listeners.clear();
        listenersAttached = false;
    }

    // ==========================================================
    //                       LOGOUT
    // ==========================================================

    /**
     * Logout contract:
     *  1. remove Firestore realtime listeners (inbound events stop);
     *  2. detach the session state (uid/db are cleared);
     *  3. try to flush pending queued cloud work for the signed-out UID (otherwise
     *     it stays checkpointed in SharedPreferences for the next session);
     *  4. preserve that account's local Room/offline data; unsynced rows and
     *     queued deletes keep their account ownership.
     *
     * All network/database work is done on the sync executor so the UI never
     * blocks.
     */
    public synchronized void logout() {
        // Captured before the session fields are cleared, because the background flush needs the
        // outgoing account's UID and Firestore handle.
        final String logoutUid = uid;
        final FirebaseFirestore logoutDb = db;

        Log.i(TAG, "Logout requested: uid=" + logoutUid
                + " — local Room data will be KEPT for the next same-account login");

        // Stop inbound realtime events and every network callback immediately.
        // The local data and pending-operation queue remain untouched.
        detachListeners();
        unregisterNetworkCallback();

        // Nothing was active, so there is nothing to detach or flush. Only the listeners and the
        // network callback are released.
        if (logoutUid == null && uid == null && db == null) {
            Log.i(TAG, "Logout no-op: no active sync session");
            return;
        }

        // Detach authentication-scoped session state. Do not destroy cache/data
        // here, even for rows that are still pending upload.
        if (uid == null || logoutUid == null || logoutUid.equals(uid)) {
            // Clearing uid makes isActive false at once. It also makes in-flight executor tasks,
            // listener callbacks and pulls drop their work at their next session check.
            uid = null;
            db = null;
            queueLoaded = false;
        }

        // Queued behind any start or push tasks already on the executor. Because of that, a start
        // for another account that was requested meanwhile may already have run by the time this
        // lambda executes.
        executor.execute(() -> {
            if (logoutUid == null) return;

            synchronized (this) {
                // A different account has started in the meantime. Flushing now would touch that
                // account's in-memory delete queue, so the lambda returns.
                if (uid != null && !logoutUid.equals(uid)) {
                    Log.i(TAG, "Logout for " + logoutUid + " skipped: account " + uid
                            + " started meanwhile");
                    return;
                }
            }

            // The in-memory delete queue still holds the outgoing account's entries, because stop
            // and logout do not clear it. Unsynced Room rows also still belong to that account.
            final boolean hadPendingWork = hasPendingSyncWork();
            final int queuedBeforeFlush;
            synchronized (pendingLock) {
                queuedBeforeFlush = pendingDeletes.size();
            }
            final FirebaseUser authUser =
                    FirebaseAuth.getInstance().getCurrentUser();
            // commitBatch refuses to write unless the Auth UID equals the target UID. A flush
            // attempted after Firebase sign-out would therefore write nothing, so it is only tried
            // while Auth still reports this user.
            final boolean authUserMatches = authUser != null && logoutUid.equals(authUser.getUid());
            Log.i(TAG, "Logout details: uid=" + logoutUid
                    + ", pendingWork=" + hadPendingWork
                    + ", queuedDeletes=" + queuedBeforeFlush
                    + ", network=" + isNetworkAvailable()
                    + ", authStillThisUser=" + authUserMatches);

            boolean allFlushed = false;
            // All four conditions must hold. Otherwise the work stays in Room (unsynced flags) and
            // in the in-memory and persisted delete queues, and resumes at the next login of this
            // UID.
            if (hadPendingWork && logoutDb != null && authUserMatches && isNetworkAvailable()) {
                try {
                    allFlushed = flushPendingCloudOps(logoutUid, logoutDb);
                } catch (Exception e) {
                    Log.e(TAG, "Pending sync flush during logout failed", e);
                }
            } else if (hadPendingWork) {
                Log.i(TAG, "Logout: flush skipped (offline, signed out or different user); "
                        + "keeping pending operations for uid=" + logoutUid);
            }

            final int queuedAfterFlush;
            synchronized (pendingLock) {
                queuedAfterFlush = pendingDeletes.size();
            }
            Log.i(TAG, "Logout complete: uid=" + logoutUid
                    + ", flush=" + (allFlushed
                            ? "all pending operations confirmed in Firestore"
                            : hadPendingWork
                                    ? "pending operations kept for next login"
                                    : "nothing was pending")
                    + ", queuedDeletes=" + queuedAfterFlush
                    + ", Room kept intact — row counts: " + roomCounts());

            // The offline Firestore cache is cleared only when nothing is left
            // pending and no new session has started; otherwise it is kept so the
            // pending operations can resume on the next login of this uid.
            if ((allFlushed || !hadPendingWork) && uid == null) {
                try {
                    clearFirestoreCache(FirebaseFirestore.getInstance());
                } catch (Exception e) {
                    Log.w(TAG, "Firestore offline cache clear failed during logout (ignored)", e);
                }
            }
        });
    }

    /** Last account seen on this device (decides per-account local wipe). */
    private String lastUid() {
        // Returns null when the preference was never saved or has been cleared. A null value makes
        // userChanged true at the next start, so a first login, or one after a reset, wipes local
        // tables.
        SharedPreferences p = prefs();
        return p != null ? p.getString(PREF_LAST_UID, null) : null;
    }

    /**
     * apply() writes asynchronously. The in-memory SharedPreferences value is visible at once,
     * which is what the next lastUid() call reads.
     */
    private void saveLastUid(String uidValue) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(PREF_LAST_UID, uidValue).apply();
        }
    }

    /**
     * Temporary connectivity/write probe (runs once per sync session).  Writes a
     * small diagnostics document to {@code diagnostics/{uid}/test/{runId}} and
     * reads it back from the server to confirm the write reached Firestore.
     */
    private void runDiagnosticsWrite() {
        // Reads the session fields once. The write and the server read-back can each block for up
        // to 15 s, and this runs before the restore callback is posted. On a slow network the
        // loading gate therefore opens through the LOCAL_READY_TIMEOUT_MS fallback instead.
        final FirebaseFirestore fdb = db;
        final String u = uid;
        final FirebaseUser authUser =
                FirebaseAuth.getInstance().getCurrentUser();
        // Skips the probe when no session is active or when the session UID differs from the Auth
        // user, so a write is never made under the wrong account.
        if (fdb == null || u == null || u.trim().isEmpty() || authUser == null
                || !u.equals(authUser.getUid())) {
            Log.w(TAG, "DIAG WRITE SKIPPED: no active session (uid=" + u
                    + ", authUid=" + (authUser == null ? null : authUser.getUid())
                    + ", db=" + (fdb != null) + ")");
            return;
        }

        try {
            FirebaseApp app = FirebaseApp.getInstance();
            Log.i(TAG, "DIAG CONFIG: projectId=" + app.getOptions().getProjectId()
                    + ", appId=" + app.getOptions().getApplicationId()
                    + ", authUid=" + FirebaseAuth.getInstance().getUid()
                    + ", sessionUid=" + u
                    + ", network=" + isNetworkAvailable()
                    + ", persistenceEnabled=" + persistenceEnabled);
        } catch (Exception e) {
            Log.e(TAG, "DIAG CONFIG FAILED: FirebaseApp not initialized: " + e, e);
            return;
        }

        // A fresh random runId gives each session its own probe document under
        // diagnostics/{uid}/test, rather than overwriting a single one.
        String runId = UUID.randomUUID().toString();
        String docPath = "diagnostics/" + u + "/test/" + runId;
        Map<String, Object> diag = new HashMap<>();
        diag.put("uid", u);
        diag.put("ownerUid", u);
        diag.put("runId", runId);
        diag.put("package", "com.mivalia.finance");
        diag.put("purpose", "temporary Firestore write probe");
        // serverTimestamp() is a placeholder that the server fills in. The read-back therefore
        // reports whether the stored document has a non-null timestamp.
        diag.put("timestamp", FieldValue.serverTimestamp());
        diag.put("clientTimeMs", System.currentTimeMillis());

        Log.i(TAG, "DIAG WRITE starting: path=" + docPath);
        try {
            await(fdb.document(docPath).set(diag, SetOptions.merge()));
            Log.i(TAG, "DIAG WRITE SERVER ACK: path=" + docPath + ", uid=" + u);

            // SERVER read-back closes the distinction between a local mutation queue
            // and an acknowledgement which actually reached Firestore.
            DocumentSnapshot snap = await(fdb.document(docPath).get(Source.SERVER));
            // A Source.SERVER read skips the local cache. It fails while offline, and that failure
            // ends up in the catch below.
            if (!snap.exists()) {
                throw new IllegalStateException("Server read-back did not find " + docPath);
            }
            Log.i(TAG, "DIAG SERVER READ OK: path=" + docPath
                    + ", exists=true, ownerUid=" + snap.getString("ownerUid")
                    + ", serverTimestamp=" + (snap.getTimestamp("timestamp") != null));
        } catch (Exception e) {
            // Only Firestore exceptions carry a status code, so any other exception is logged with
            // "n/a".
            String code = e instanceof FirebaseFirestoreException
                    ? String.valueOf(((FirebaseFirestoreException) e).getCode()) : "n/a";
            Log.e(TAG, "DIAG SERVER VERIFICATION FAILED: path=" + docPath
                    + ", runId=" + runId
                    + ", errorCode=" + code
                    + ", exception=" + e, e);
        }
    }

    /**
     * True from the moment startInternal sets uid until stop or logout clears it. This includes
     * the window before the delete queue has been loaded.
     */
    public boolean isActive() {
        return uid != null;
    }

    /**
     * Runs a non-destructive sync bootstrap for the current Firebase UID:
     *
     *  1. local Room data remains available as the offline source;
     *  2. {@link #pushAll()} uploads/reconciles unsynced local rows only;
     *  3. the cloud pull updates or inserts the known entity types without a
     *     global destructive reconciliation.
     *
     * Offline startup safely merges with the local Room database instead of
     * deleting it.
     *
     * Offline-first guarantees:
     *  - every Room read/write stays on-device even if Firestore never responds;
     *  - all cloud work is bounded by {@link #AWAIT_TIMEOUT_MS} and wrapped in
     *    try/catch, so a hung or failed network call cannot freeze the UI;
     *  - the cloud pull is skipped entirely while offline and retried on
     *    reconnect;
     *  - {@code callback} is always invoked exactly once (bounded by
     *    {@link #LOCAL_READY_TIMEOUT_MS}) so the loading gate can never hang.
     */
    /** Max live setup time before we release the gate with Room data (not demo). */
    private static final long LOCAL_READY_TIMEOUT_MS = 5_000L;

    /**
     * Synchronised together with stop, logout and deleteAllData, so session fields are replaced as
     * one step relative to those calls.
     */
    public synchronized void start(FirebaseUser user, RestoreCallback callback) {
        startInternal(user, callback);
    }

    private void startInternal(FirebaseUser user, RestoreCallback callback) {
        // A null user delivers the callback at once and leaves any existing session untouched.
        if (user == null) {
            if (callback != null) mainHandler.post(callback::onRestoreComplete);
            return;
        }
        final String newUid = user.getUid();

        Log.i(TAG, "Login/start: uid=" + newUid
                + ", activeUid=" + uid
                + ", lastUid=" + lastUid()
                + ", queueLoaded=" + queueLoaded);

        // Deliver "ready" exactly once — never gate forever
        final AtomicBoolean delivered =
                new AtomicBoolean(false);
        // compareAndSet makes the callback run only once, even though it is posted both with a
        // delay and immediately. For example, if local init finishes after 1.2 s the callback
        // fires then, and the 5 s runnable later finds delivered already true and does nothing.
        final Runnable deliver = () -> {
            if (callback != null && delivered.compareAndSet(false, true)) {
                callback.onRestoreComplete();
            }
        };
        if (callback != null) {
            mainHandler.postDelayed(deliver, LOCAL_READY_TIMEOUT_MS);
        }

        // Already syncing for this exact uid; reuse the running session
        if (newUid.equals(uid) && queueLoaded && listenersAttached) {
            // Reuse requires the same UID, a loaded queue and attached listeners. If an earlier
            // start task has not finished yet, the code falls through and re-initialises the
            // session instead.
            Log.d(TAG, "start: sync already active for " + newUid + "; reusing session");
            mainHandler.post(deliver);
            return;
        }

        // (Re)initialize for this account
        stop();
        // Must run before any Firestore call for this session. After the first success it does
        // nothing.
        enableOfflinePersistence();

        // Evaluated before the executor task saves the new UID. For example, a last UID of "A"
        // with new UID "B" gives true, so the task wipes A's local tables.
        final boolean userChanged = !newUid.equals(lastUid());

        // The session is set on the caller's thread, so isActive is true at once. Until
        // loadPendingDeletes sets queueLoaded, markDeleted parks deletes in this UID's preferences
        // key, and the load step then picks them up.
        uid = newUid;
        db = FirebaseFirestore.getInstance();
        registerNetworkCallback();

        // All cloud and Room work for the login runs here, off the caller's thread. The callback
        // is posted on every exit path, so it never depends on the timeout alone, except while
        // this task is blocked in awaits.
        executor.execute(() -> {
            // Re-check: a logout/login may have raced with queueing
            if (uid == null || !newUid.equals(uid)) {
                // stop, logout or another start replaced the session while this task waited in the
                // queue. The callback is still delivered so the gate does not stay closed.
                Log.i(TAG, "start task aborted for " + newUid
                        + ": session no longer active (uid=" + uid + ")");
                mainHandler.post(deliver);
                return;
            }
            // Duplicate guard: another queued start() may have already finished
            // initializing this same account while this task waited.
            if (queueLoaded && listenersAttached && newUid.equals(uid)) {
                // Another queued start for the same UID has already finished initialising, so this
                // one only releases the callback.
                Log.d(TAG, "start task: session already initialized; skipping duplicate");
                mainHandler.post(deliver);
                return;
            }
            Log.i(TAG, "start task: uid=" + newUid
                    + ", userChanged=" + userChanged
                    + ", pendingWork=" + hasPendingSyncWork()
                    + ", queuedDeletes=" + pendingDeletes.size());
            runDiagnosticsWrite();

            // Switching accounts clears the previous user's local data, after setting its unsynced
            // rows aside for its next login. Loading the same account preserves existing Room rows
            // for offline startup.
            if (userChanged) {
                // Runs before saveLastUid and before the queue is loaded, so lastUid() still shows
                // the previous account here. The wipe keeps every per-UID pending-delete and
                // parked-row key, so deletes and rows parked for the new account survive it.
                parkUnsyncedRows(lastUid());
                wipeLocalData("account switch: " + lastUid() + " -> " + newUid);
                restoreParkedRows(newUid);
            }
            // Saved after the wipe. If the process dies during the wipe, the next start still sees
            // a changed account and wipes again.
            saveLastUid(newUid);

            // Rehydrate the pending-delete queue for this account before any push.
            loadPendingDeletes();
            // Clears the previous session's per-collection document counts, so SYNC COMPLETE only
            // reports this session's pull.
            pullDocCounts.clear();
            Log.i(TAG, "SYNC START: uid=" + newUid + ", Room row counts: " + roomCounts());

            // This account now has its queue loaded and its local entities ready
            // to query. Continue pushing/reconciling/listening in the background so
            // offline launch never waits for Firestore.
            Log.i(TAG, "Local init complete: uid=" + newUid
                    + " — existing Room data is ready for display; cloud sync continues in background");
            // The UI can show Room data from here on. Listeners, the push and the pull continue on
            // this thread afterwards.
            mainHandler.post(deliver);

            // Checked again because the wipe, the queue load and the diagnostics probe may have
            // taken long enough for a logout to intervene.
            if (uid == null || !newUid.equals(uid)) {
                Log.i(TAG, "start task stopped before listeners/push/pull: session ended (uid=" + uid + ")");
                return;
            }

            // Realtime inbound changes are active before the opening reconciliation
            // pull; this prevents a change landing in the pull-to-listener gap.
            attachListeners();

            // Upload/reconcile local rows before reading cloud state. The cloud pull
            // merges records without deleting local rows.
            pushedRowsAtLogin =
                    hasUnsyncedRows(database());
            // Called directly rather than through pushNow, so it completes on this thread before
            // the pull. Rows pushed here are already marked synced when their cloud copies arrive,
            // and are not skipped as local edits. Listener callbacks attached above also queue
            // behind this task.
            pushAll();
            // Asynchronous reads whose results are applied later on the main thread.
            // initialPullAll repeats the same reads in blocking form.
            pullSettings();
            initialPullAll();
        });
    }

    /** True when unsynced local rows existed at session start (before the initial push). */
    private volatile boolean pushedRowsAtLogin = false;

    /**
     * Per-collection doc counts from the last cloud pull (in-memory only).
     * Purely a diagnostic read cache for SYNC COMPLETE logging.
     */
    private final ConcurrentHashMap<String, Integer> pullDocCounts =
            new ConcurrentHashMap<>();

    /**
     * Download every document of every collection into Room.  Runs on the sync
     * executor.  It does not delete local rows absent from the cloud snapshot and
     * therefore preserves Room's existing offline data.
     */
    private void initialPullAll() {
        // Returns when the session ended before this step.
        if (uid == null || db == null) return;

        // Nothing is pulled while offline. The listeners attached earlier deliver cloud changes
        // once Firestore reconnects.
        if (!isNetworkAvailable()) {
            Log.i(TAG, "SYNC COMPLETE (deferred: offline): uid=" + uid
                    + ", Room row counts: " + roomCounts());
            return;
        }

        final String u = uid;
        // Uses &= rather than &&, so every collection is still pulled after one reports data. For
        // example, empty customers (true) followed by non-empty suppliers (false) leaves the flag
        // false, but products and the rest are still fetched.
        boolean cloudEmpty = true;
        cloudEmpty &= pullCollection(COL_CUSTOMERS, u);
        cloudEmpty &= pullCollection(COL_SUPPLIERS, u);
        cloudEmpty &= pullCollection(COL_PRODUCTS, u);
        cloudEmpty &= pullCollection(COL_SALES, u);
        cloudEmpty &= pullCollection(COL_SALE_ITEMS, u);
        cloudEmpty &= pullCollection(COL_CASHBOX, u);
        cloudEmpty &= pullCollection(COL_COUPONS, u);
        cloudEmpty &= pullCollection(COL_TRANSACTIONS, u);
        cloudEmpty &= pullCollection(COL_NOTIFICATIONS, u);
        cloudEmpty &= pullCollection(COL_BUDGETS, u);

        pullSettingsBlocking(u);

        Log.i(TAG, "SYNC COMPLETE: uid=" + u
                + ", Room row counts: " + roomCounts()
                + ", Firestore (last pull, docs): " + pullDocCounts
                + ", pendingWork=" + hasPendingSyncWork()
                + ", allCollectionsEmpty=" + cloudEmpty);

        // Only logs. Room is never cleared because the cloud is empty, and the check excludes
        // sessions that had pending work or pushed rows at login.
        if (cloudEmpty && !hasPendingSyncWork() && !pushedRowsAtLogin) {
            Log.w(TAG, "Restore: cloud reports NO documents for uid=" + u
                    + " while Room has data; keeping local data (no wipe performed)");
        }
    }

    /**
     * Pull one collection from the SERVER (bypassing the offline cache) and merge
     * it into Room.
     *
     * @return true when the collection is empty in the cloud.
     */
    private boolean pullCollection(String col, String u) {
        try {
            // Reading from the server skips the offline cache, so a stale or empty cache can never
            // be read as an empty cloud. Offline or timeout failures land in the catch and count
            // as not empty.
            QuerySnapshot snap = await(
                    db.collection("users").document(u).collection(col)
                            .get(Source.SERVER));
            // The session may have changed during the await. Writing this account's documents into
            // Room under another session is then avoided.
            if (uid == null || !u.equals(uid)) {
                Log.i(TAG, "Pull " + col + " aborted: session changed (target="
                        + u + ", uid=" + uid + ")");
                return false;
            }

            int received = snap.size();
            Log.i(TAG, "FIRESTORE PULL [" + col + "] uid=" + u
                    + " path=users/" + u + "/" + col
                    + " filter=none" + ": documents received=" + received);
            // An empty collection counts as empty. No stamping or upserts are needed.
            if (received == 0) {
                pullDocCounts.put(col, 0);
                return true;
            }

            // Backfill ownerUid on cloud docs that lack it, so all data is
            // owner-scoped from now on.
            WriteBatch stamp = db.batch();
            // Documents lacking ownerUid get a merge that copies their data plus ownerUid = u.
            // Documents that already have one are left alone.
            int stamped = 0;
            for (DocumentSnapshot doc : snap.getDocuments()) {
                Map<String, Object> raw = doc.getData();
                if (raw != null && raw.get("ownerUid") == null) {
                    stamped++;
                    Map<String, Object> patch = new HashMap<>(raw);
                    patch.put("ownerUid", u);
                    stamp.set(doc.getReference(), patch, SetOptions.merge());
                }
            }
            if (stamped > 0) {
                // A failed stamp commit does not stop the pull. commitBatch schedules a retry of
                // pushAll, not of the stamping, so unstamped documents are handled again at the
                // next pull.
                commitBatch(stamp, "ownerStamp:" + col, u, stamped);
            }

            int inserted = 0;
            int updated = 0;
            int skipped = 0;
            // Each document goes through the same precedence rules as realtime events. Pending
            // deletes and unsynced local rows are never overwritten, and the counters only feed
            // the log.
            for (DocumentSnapshot doc : snap.getDocuments()) {
                int result = upsertFromCloud(col, doc);
                if (result == UPSERT_NEW) {
                    inserted++;
                } else if (result == UPSERT_UPDATED) {
                    updated++;
                } else {
                    skipped++;
                }
            }
            pullDocCounts.put(col, received);
            Log.i(TAG, "ROOM RESTORE [" + col + "] uid=" + u
                    + ": inserted=" + inserted
                    + ", updated=" + updated
                    + ", skipped=" + skipped
                    + ", deleted=0 (remote deletes arrive via realtime listener)");
            return false;
        } catch (Exception e) {
            Log.w(TAG, "pullCollection failed [" + col + " uid=" + u + "]", e);
            return false; // unknown ⇒ not reported as empty
        }
    }

    /**
     * Result codes of upsertFromCloud. Only pullCollection reads them, for its inserted, updated
     * and skipped counts.
     */
    private static final int UPSERT_NEW = 0;
    private static final int UPSERT_UPDATED = 1;
    private static final int UPSERT_SKIPPED = 2;

    /** Pull business card + PIN security and wait for both. */
    private void pullSettingsBlocking(String u) {
        // Uses the default source, so it may fall back to cached documents. Each document is
        // applied only while the same session is still active, and the apply methods fill local
        // stores only when those are empty.
        Context ctx = MivaliaApp.getInstance().getApplicationContext();
        // Business card
        try {
            DocumentSnapshot card = await(
                    db.document("users/" + u + "/settings/business_card").get());
            if (uid != null && u.equals(uid)) applyBusinessCard(card, ctx);
        } catch (Exception e) {
            Log.w(TAG, "pullSettingsBlocking: business card pull failed", e);
        }
        // PIN security
        try {
            DocumentSnapshot sec = await(
                    db.document("users/" + u + "/settings/security").get());
            if (uid != null && u.equals(uid)) applySecurity(sec, ctx);
        } catch (Exception e) {
            Log.w(TAG, "pullSettingsBlocking: security pull failed", e);
        }
    }

    /**
     * Reset all app data for the currently authenticated user only.
     * Firestore operations run off-thread; the callback is posted to the main thread.
     */
    public synchronized void deleteAllData(final DeleteDataCallback callback) {
        // Stop listeners so no concurrent upserts race with the delete
        stop();

        // Taken from Firebase Auth rather than the session, because stop() above has just cleared
        // uid.
        final String targetUid = currentUid();

        // Runs after any tasks already queued on the executor. The session stays stopped
        // afterwards, so sync only resumes with a new start call.
        executor.execute(() -> {
            try {
                if (targetUid == null) {
                    throw new IllegalStateException("No signed-in user found. Please log in again.");
                }

                Log.d(TAG, "Reset All Data: deleting everything for user " + targetUid);

                // A fresh instance lookup, because stop() cleared the db field.
                FirebaseFirestore fdb = FirebaseFirestore.getInstance();

                // ── 1) Delete ALL Firestore data FIRST ──────────────────
                deleteCloudData(fdb, targetUid);

                // ── 2) Local cleanup is secondary and best-effort ─────────
                try {
                    // Runs only after every cloud deletion returned. clearPendingDeletes empties
                    // the whole "cloud_sync" file, including every account's queue and the last
                    // UID, and clearLocalData then clears all preference files anyway.
                    clearPendingDeletes();
                    clearLocalData();
                } catch (Exception localCleanupError) {
                    Log.w(TAG, "Local cleanup failed after Firestore deletion (ignored)", localCleanupError);
                }

                // ── 3) Clear Firestore offline cache; failures are ignored
                try {
                    clearFirestoreCache(fdb);
                } catch (Exception cacheError) {
                    Log.w(TAG, "Firestore offline cache clear failed after data deletion (ignored)", cacheError);
                }

                // ── 4) Report success only after all Firestore data was removed ──
                mainHandler.post(() -> {
                    if (callback != null) callback.onDeleted();
                });

            } catch (Exception e) {
                // Any exception from the cloud phase, including a missing signed-in user, skips
                // local cleanup. Room and preferences are left intact.
                Log.e(TAG, "Reset All Data: Firestore deletion failed before completion", e);
                mainHandler.post(() -> {
                    if (callback != null) callback.onDeleteError(e);
                });
            }
        });
    }

    private String currentUid() {
        // Null when nobody is signed in with Firebase Auth.
        FirebaseUser u = FirebaseAuth.getInstance().getCurrentUser();
        return u != null ? u.getUid() : null;
    }

    // ==========================================================
    //              FIRESTORE DATA DELETION
    // ==========================================================

    /**
     * Delete every Firestore structure owned by uid.  Any thrown error (e.g.
     * permission or network) stops the reset before local cleanup.
     */
    private void deleteCloudData(FirebaseFirestore fdb, String uid) throws Exception {
        // 1) All collections under users/{uid}/*
        for (String col : ALL_COLLECTIONS) {
            // The first collection that throws aborts the rest of the reset. Documents deleted
            // before that point stay deleted.
            deleteCollection(fdb, uid, col);
        }
        // 2) Settings documents
        deleteDocument(fdb, "users/" + uid + "/settings/business_card");
        deleteDocument(fdb, "users/" + uid + "/settings/security");

        // 3) Root user document
        deleteDocument(fdb, "users/" + uid);
    }

    /**
     * Batch-delete every document in a Firestore collection.  Fetches pages of
     * 400 and deletes them in batched writes until the collection is empty.
     */
    private void deleteCollection(FirebaseFirestore fdb, String uid, String col) throws Exception {
        String collPath = "users/" + uid + "/" + col;
        Log.d(TAG, "Clearing collection: " + collPath);
        CollectionReference ref = fdb.collection("users").document(uid).collection(col);

        // Each round re-queries the first 400 documents and deletes them, until a query comes back
        // empty. For example, 950 documents take three commits (400, 400, 150) and four queries.
        while (true) {
            QuerySnapshot snapshot = await(ref.limit(BATCH_SIZE).get());

            if (snapshot.isEmpty()) {
                Log.d(TAG, "Collection already empty: " + collPath);
                break;
            }

            WriteBatch batch = fdb.batch();
            for (DocumentSnapshot doc : snapshot.getDocuments()) {
                Log.d(TAG, "Deleting Firestore document: " + doc.getReference().getPath());
                batch.delete(doc.getReference());
            }
            await(batch.commit());
        }
    }

    /**
     * Delete a single Firestore document; failures are thrown to the caller.
     */
    private void deleteDocument(FirebaseFirestore fdb, String path) throws Exception {
        // For example, "users/u/settings/security" has four segments and "users/u" has two, so
        // both pass. A UID containing "/" would change the segment count.
        if (!isValidDocumentPath(path)) {
            throw new IllegalArgumentException(
                    "Invalid Firestore document path: " + path
                            + " (document references need an even number of segments)");
        }

        Log.d(TAG, "Deleting Firestore document: " + path);
        await(fdb.document(path).delete());
        Log.i(TAG, "FIRESTORE WRITE OK: doc=" + path + ", operation=DELETE, docs=1"
                + " (explicit reset)");
    }

    private boolean isValidDocumentPath(String path) {
        if (path == null || path.trim().isEmpty()) return false;
        // String.split drops trailing empty strings, so "users/" becomes ["users"] with length 1
        // and is rejected.
        String[] parts = path.split("/");
        // A Firestore document path always has an even number of segments.
        return parts.length >= 2 && parts.length % 2 == 0;
    }

    /** Only called after Firestore confirmed the reset. */
    private void clearPendingDeletes() {
        // Also drops last_uid and every pending_security_delete_ flag along with all per-UID
        // queues, because the whole "cloud_sync" file is cleared.
        synchronized (pendingLock) {
            pendingDeletes.clear();
        }
        // Also clear every per-account pending queue (local rows are about to go)
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    // ==========================================================
    //     ACCOUNT-SCOPED LOCAL DATA (offline session cache)
    // ==========================================================

    /**
     * Clear ALL local Room tables (keeping business cards) + local caches +
     * search history while preserving the per-uid {@link #PREF_PENDING_DELETES}
     * queues and {@link #PREF_PENDING_ROWS} rows. Used on account switch.
     */
    private void wipeLocalData(String reason) {
        // Business-card rows are read before clearAllTables and written back after it, so they are
        // the only Room rows that survive an account switch. Room requires clearAllTables to run
        // off the main thread, and here it runs on the executor.
        Context ctx = MivaliaApp.getInstance().getApplicationContext();
        Log.i(TAG, "Room clearing (" + reason + "): wiping local tables, caches and search history; "
                + "per-uid pending-delete queues are preserved");

        MivaliaDatabase db = MivaliaApp.getInstance().getDatabase();
        if (db != null) {
            List<BusinessCardEntity> savedCard = db.businessCardDao().getAll();
            db.clearAllTables();
            for (BusinessCardEntity card : savedCard) {
                db.businessCardDao().upsert(card);
            }
        }

        synchronized (pendingLock) {
            pendingDeletes.clear();
        }

        BusinessCardStore.clear(ctx);
        // Removes every "cloud_sync" key except those starting with "cloud_pending_deletes" or
        // "cloud_pending_rows". For example, "cloud_pending_deletes_B" is kept, while last_uid and
        // pending_security_delete_ flags are dropped.
        SharedPreferences prefs = ctx.getSharedPreferences("cloud_sync", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (!key.startsWith(PREF_PENDING_DELETES) && !key.startsWith(PREF_PENDING_ROWS)) {
                ed.remove(key);
            }
        }
        ed.apply();

        ctx.getSharedPreferences("search_recent", Context.MODE_PRIVATE)
                .edit().clear().apply();
        // Empties the cache directories. The directories themselves stay (see deleteRecursive).
        deleteRecursive(ctx.getCacheDir());
        if (ctx.getExternalCacheDir() != null) {
            deleteRecursive(ctx.getExternalCacheDir());
        }
    }

    /** Prefix of the per-account keys, prefix + "_" + uid, of rows set aside by parkUnsyncedRows. */
    private static final String PREF_PENDING_ROWS = "cloud_pending_rows";
    /** The Room tables of the ten synced collections. */
    private static final String[] SYNCED_TABLES = {"customers", "suppliers", "products", "sales",
            "sale_items", "cashbox_entries", "coupons", "transactions", "notifications", "budgets"};

    /**
     * Sets the outgoing account's unsynced rows aside before an account switch wipes Room, each
     * as "table|json" under that account's key, so its edits survive to its next login as its
     * queued deletes do. A null account (no known owner) parks nothing.
     */
    private void parkUnsyncedRows(String owner) {
        MivaliaDatabase local = database();
        SharedPreferences prefs = prefs();
        if (owner == null || local == null || prefs == null) return;
        String key = PREF_PENDING_ROWS + "_" + owner;
        Set<String> rows = new HashSet<>(prefs.getStringSet(key, Collections.emptySet()));
        for (String table : SYNCED_TABLES) {
            try (Cursor c = local.query(new SimpleSQLiteQuery(
                    "SELECT * FROM " + table + " WHERE synced = 0"))) {
                while (c.moveToNext()) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        int type = c.getType(i);
                        row.put(c.getColumnName(i), type == Cursor.FIELD_TYPE_NULL ? JSONObject.NULL
                                : type == Cursor.FIELD_TYPE_INTEGER ? c.getLong(i)
                                : type == Cursor.FIELD_TYPE_FLOAT ? c.getDouble(i) : c.getString(i));
                    }
                    rows.add(table + "|" + row);
                }
            } catch (JSONException e) {
                Log.e(TAG, "parkUnsyncedRows: a " + table + " row could not be kept", e);
            }
        }
        // Written at once, as the wipe that follows removes the rows from Room.
        if (!rows.isEmpty()) prefs.edit().putStringSet(key, rows).commit();
    }

    /** Puts back, still unsynced, the rows that parkUnsyncedRows set aside for this account. */
    private void restoreParkedRows(String owner) {
        MivaliaDatabase local = database();
        SharedPreferences prefs = prefs();
        if (local == null || prefs == null) return;
        String key = PREF_PENDING_ROWS + "_" + owner;
        Set<String> rows = prefs.getStringSet(key, null);
        if (rows == null) return;
        SupportSQLiteDatabase sql = local.getOpenHelper().getWritableDatabase();
        local.runInTransaction(() -> {
            for (String entry : rows) {
                String[] split = entry.split("\\|", 2);
                ContentValues values = new ContentValues();
                try {
                    JSONObject row = new JSONObject(split[1]);
                    for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                        String column = it.next();
                        Object v = row.get(column);
                        if (v == JSONObject.NULL) values.putNull(column);
                        else if (v instanceof Double) values.put(column, (Double) v);
                        else if (v instanceof Number) values.put(column, ((Number) v).longValue());
                        else values.put(column, v.toString());
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "restoreParkedRows: a " + split[0] + " row could not be read", e);
                    continue;
                }
                sql.insert(split[0], SQLiteDatabase.CONFLICT_REPLACE, values);
            }
        });
        Log.i(TAG, "Restored " + rows.size() + " unsynced row(s) parked for uid=" + owner);
        prefs.edit().remove(key).apply();
    }

    /**
     * Wipes Room tables, every shared-preferences store and cached app files.
     * No local table or shared-preferences store is intentionally retained.
     */
    private void clearLocalData() {
        // Unlike wipeLocalData, nothing is kept: Room tables, including business cards, are
        // cleared, and so is every preference store.
        Context ctx = MivaliaApp.getInstance().getApplicationContext();

        MivaliaDatabase db = MivaliaApp.getInstance().getDatabase();
        if (db != null) {
            db.clearAllTables();
        }

        // Clear every SharedPreferences store found as an XML file in shared_prefs.
        File preferencesDirectory = new File(ctx.getApplicationInfo().dataDir, "shared_prefs");
        File[] preferenceFiles = preferencesDirectory.listFiles();
        if (preferenceFiles != null) {
            for (File preferenceFile : preferenceFiles) {
                String name = preferenceFile.getName();
                if (name.endsWith(".xml")) {
                    String preferenceName = name.substring(0, name.length() - 4);
                    ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                       .edit()
                       .clear()
                       .apply();
                }
            }
        }

        deleteRecursive(ctx.getCacheDir());
        if (ctx.getExternalCacheDir() != null) {
            deleteRecursive(ctx.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything below the given directory but not the directory itself. Subdirectories
     * are emptied first because File.delete fails on a non-empty directory, and the return values
     * are not checked.
     */
    private void deleteRecursive(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                }
                child.delete();
            }
        }
    }

    /**
     * Makes up to three attempts, each bounded by the 15 s await, with a 500 ms pause after every
     * failure, including the last one. The loop only ends without returning when all three
     * attempts failed, so the last failure is rethrown.
     */
    private void clearFirestoreCache(FirebaseFirestore fdb) throws Exception {
        Exception lastFailure = null;
        for (int attempt = 0; attempt < 3; attempt++) {
            try {
                await(fdb.terminate());
                await(fdb.clearPersistence());
                return;
            } catch (Exception e) {
                lastFailure = e;
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException interrupted) {
                    // Continue with the next bounded attempt.
                }
            }
        }
        throw lastFailure != null ? lastFailure
                : new IllegalStateException("Could not clear the offline Firestore cache.");
    }

    // ==========================================================
    //                         PUSH
    // ==========================================================

    /** Push every unsynced row from Room to Firestore. */
    public void pushNow() {
        // Enqueued on the executor. A push requested while a start task runs waits behind it, and
        // by then queueLoaded is usually true.
        executor.execute(this::pushAll);
    }

    /**
     * Copies the session into locals, so the whole cycle targets one UID even if stop() runs
     * part-way through. commitBatch's Auth checks still stop writes after a sign-out.
     */
    private void pushAll() {
        final FirebaseFirestore fdb = db;
        final String u = uid;
        if (fdb == null || u == null) {
            Log.w(TAG, "PUSH SKIPPED: no active sync session (uid=" + u
                    + ", db=" + (fdb != null)
                    + ") — CloudSyncManager.start(user) must run for the logged-in user before pushes");
            return;
        }
        // Pushing before the queue is loaded could upload a row whose delete is still parked in
        // preferences.
        if (!queueLoaded) {
            // Queue for THIS account not loaded yet (start() still running)
            Log.d(TAG, "pushAll skipped: pending-delete queue not loaded yet");
            return;
        }
        // Counts as a failure for backoff purposes. The network callback also triggers a push when
        // connectivity returns.
        if (!isNetworkAvailable()) {
            Log.d(TAG, "pushAll skipped: offline; queued operations retry on reconnect");
            scheduleRetry("offline before push");
            return;
        }
        MivaliaDatabase local = database();
        if (local == null) {
            Log.w(TAG, "PUSH SKIPPED: Room database not ready (uid=" + u + ")");
            return;
        }

        Log.i(TAG, "PUSH START: uid=" + u
                + ", queuedDeletes=" + pendingDeletes.size()
                + ", unsynced(cust/sup/prod/sale/item/cash/coup/tx/notif/budget)="
                + unsyncedCounts(local));

        // Commit failures are reported through commitBatch's return value and do not throw. This
        // catch handles exceptions from Room queries, mappers and settings, and it skips the
        // remaining collections.
        try {
            // Queued deletes first (delete wins over any stale upsert below)
            pushPendingDeletes(fdb, u);

            // Parents are pushed before children (customers, suppliers and products before sales,
            // then sale items). Each collection commits independently, so one failing collection
            // does not stop the others.
            pushCustomers(local, fdb, u);
            pushSuppliers(local, fdb, u);
            pushProducts(local, fdb, u);
            pushSales(local, fdb, u);
            pushSaleItems(local, fdb, u);
            pushCashbox(local, fdb, u);
            pushCoupons(local, fdb, u);
            pushTransactions(local, fdb, u);
            pushNotifications(local, fdb, u);
            pushBudgets(local, fdb, u);

            // Uses the explicit UID, so settings follow the same account as the rows just pushed.
            pushSettingsBlocking(u, fdb);

            Log.i(TAG, "Push cycle complete: uid=" + u + " (deletes + 10 collections attempted)");
        } catch (Exception e) {
            Log.e(TAG, "pushAll failed", e);
            scheduleRetry("pushAll exception: " + e);
        }
    }

    /**
     * Stamps ownerUid on each entity before mapping, so the cloud document carries its owner. A
     * plain set (no merge) replaces the whole document. After a confirmed commit each row that
     * unchangedSincePush finds unchanged is written back with its synced flag set, so later pushes
     * and pulls treat it as clean.
     */
    private void pushCustomers(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<CustomerEntity> customers = local.customerDao().getUnsyncedCustomers();
        if (!customers.isEmpty()) {
            Log.i(TAG, "Customer push/update: " + customers.size() + " unsynced row(s) for uid=" + u);
        }
        // Slices of at most 400 rows. For example, 950 unsynced rows give the ranges [0,400),
        // [400,800) and [800,950). A failed slice stays unsynced and later slices are still
        // attempted.
        for (int i = 0; i < customers.size(); i += BATCH_SIZE) {
            List<CustomerEntity> slice = customers.subList(i, Math.min(i + BATCH_SIZE, customers.size()));
            WriteBatch batch = fdb.batch();
            for (CustomerEntity c : slice) {
                c.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_CUSTOMERS + "/" + c.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_CUSTOMERS, c.getId()), CloudMappers.customer(c));
            }
            if (commitBatch(batch, COL_CUSTOMERS, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (CustomerEntity c : slice) {
                        CustomerEntity cur = local.customerDao().getCustomerByIdSync(c.getId());
                        if (!unchangedSincePush(c, cur, CloudMappers::customer)) continue;
                        c.setSynced(true);
                        local.customerDao().insert(c);
                    }
                });
                Log.i(TAG, "Customer push/update: committed " + slice.size()
                        + " doc(s) to users/" + u + "/" + COL_CUSTOMERS);
            } else {
                Log.w(TAG, "Customer push/update: batch FAILED — " + slice.size()
                        + " row(s) stay unsynced for retry (uid=" + u + ")");
            }
        }
    }

    /**
     * Same slice, commit and write-back pattern as pushCustomers, applied to suppliers.
     */
    private void pushSuppliers(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<SupplierEntity> suppliers = local.supplierDao().getUnsyncedSuppliers();
        if (!suppliers.isEmpty()) {
            Log.i(TAG, "Supplier push/update: " + suppliers.size() + " unsynced row(s) for uid=" + u);
        }
        for (int i = 0; i < suppliers.size(); i += BATCH_SIZE) {
            List<SupplierEntity> slice = suppliers.subList(i, Math.min(i + BATCH_SIZE, suppliers.size()));
            WriteBatch batch = fdb.batch();
            for (SupplierEntity s : slice) {
                s.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_SUPPLIERS + "/" + s.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_SUPPLIERS, s.getId()), CloudMappers.supplier(s));
            }
            if (commitBatch(batch, COL_SUPPLIERS, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (SupplierEntity s : slice) {
                        SupplierEntity cur = local.supplierDao().getSupplierByIdSync(s.getId());
                        if (!unchangedSincePush(s, cur, CloudMappers::supplier)) continue;
                        s.setSynced(true);
                        local.supplierDao().insert(s);
                    }
                });
                Log.i(TAG, "Supplier push/update: committed " + slice.size()
                        + " doc(s) to users/" + u + "/" + COL_SUPPLIERS);
            } else {
                Log.w(TAG, "Supplier push/update: batch FAILED — " + slice.size()
                        + " row(s) stay unsynced for retry (uid=" + u + ")");
            }
        }
    }

    /**
     * Same pattern without the summary logs. Rows in a failed slice keep their unsynced flag for
     * the next cycle.
     */
    private void pushProducts(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<ProductEntity> products = local.productDao().getUnsyncedProducts();
        for (int i = 0; i < products.size(); i += BATCH_SIZE) {
            List<ProductEntity> slice = products.subList(i, Math.min(i + BATCH_SIZE, products.size()));
            WriteBatch batch = fdb.batch();
            for (ProductEntity p : slice) {
                p.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_PRODUCTS + "/" + p.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_PRODUCTS, p.getId()), CloudMappers.product(p));
            }
            if (commitBatch(batch, COL_PRODUCTS, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (ProductEntity p : slice) {
                        ProductEntity cur = local.productDao().getProductByIdSync(p.getId());
                        if (!unchangedSincePush(p, cur, CloudMappers::product)) continue;
                        p.setSynced(true);
                        local.productDao().insert(p);
                    }
                });
            }
        }
    }

    /**
     * Same pattern for sales, which are pushed after customers, suppliers and products and before
     * their sale items.
     */
    private void pushSales(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<SalesEntity> sales = local.saleDao().getUnsyncedSales();
        for (int i = 0; i < sales.size(); i += BATCH_SIZE) {
            List<SalesEntity> slice = sales.subList(i, Math.min(i + BATCH_SIZE, sales.size()));
            WriteBatch batch = fdb.batch();
            for (SalesEntity s : slice) {
                s.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_SALES + "/" + s.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_SALES, s.getId()), CloudMappers.sale(s));
            }
            if (commitBatch(batch, COL_SALES, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (SalesEntity s : slice) {
                        SalesEntity cur = local.saleDao().getSaleByIdSync(s.getId());
                        if (!unchangedSincePush(s, cur, CloudMappers::sale)) continue;
                        s.setSynced(true);
                        local.saleDao().insert(s);
                    }
                });
            }
        }
    }

    /**
     * Sale items follow their sales in the push order. If either collection's commit fails, that
     * collection's rows stay pending on their own.
     */
    private void pushSaleItems(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<SaleItemEntity> items = local.saleItemDao().getUnsyncedSaleItems();
        for (int i = 0; i < items.size(); i += BATCH_SIZE) {
            List<SaleItemEntity> slice = items.subList(i, Math.min(i + BATCH_SIZE, items.size()));
            WriteBatch batch = fdb.batch();
            for (SaleItemEntity it : slice) {
                it.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_SALE_ITEMS + "/" + it.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_SALE_ITEMS, it.getId()), CloudMappers.saleItem(it));
            }
            if (commitBatch(batch, COL_SALE_ITEMS, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (SaleItemEntity it : slice) {
                        SaleItemEntity cur = local.saleItemDao().getSaleItemByIdSync(it.getId());
                        if (!unchangedSincePush(it, cur, CloudMappers::saleItem)) continue;
                        it.setSynced(true);
                        local.saleItemDao().insert(it);
                    }
                });
            }
        }
    }

    /**
     * Same slice, commit and write-back pattern for cashbox entries.
     */
    private void pushCashbox(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<CashboxEntity> items = local.cashboxDao().getUnsyncedEntries();
        for (int i = 0; i < items.size(); i += BATCH_SIZE) {
            List<CashboxEntity> slice = items.subList(i, Math.min(i + BATCH_SIZE, items.size()));
            WriteBatch batch = fdb.batch();
            for (CashboxEntity c : slice) {
                c.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_CASHBOX + "/" + c.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_CASHBOX, c.getId()), CloudMappers.cashbox(c));
            }
            if (commitBatch(batch, COL_CASHBOX, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (CashboxEntity c : slice) {
                        CashboxEntity cur = local.cashboxDao().getEntryByIdSync(c.getId());
                        if (!unchangedSincePush(c, cur, CloudMappers::cashbox)) continue;
                        c.setSynced(true);
                        local.cashboxDao().insert(c);
                    }
                });
            }
        }
    }

    /**
     * Same slice, commit and write-back pattern for coupons.
     */
    private void pushCoupons(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<CouponEntity> coupons = local.couponDao().getUnsyncedCoupons();
        for (int i = 0; i < coupons.size(); i += BATCH_SIZE) {
            List<CouponEntity> slice = coupons.subList(i, Math.min(i + BATCH_SIZE, coupons.size()));
            WriteBatch batch = fdb.batch();
            for (CouponEntity c : slice) {
                c.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_COUPONS + "/" + c.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_COUPONS, c.getId()), CloudMappers.coupon(c));
            }
            if (commitBatch(batch, COL_COUPONS, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (CouponEntity c : slice) {
                        CouponEntity cur = local.couponDao().getCouponByIdSync(c.getId());
                        if (!unchangedSincePush(c, cur, CloudMappers::coupon)) continue;
                        c.setSynced(true);
                        local.couponDao().insert(c);
                    }
                });
            }
        }
    }

    /**
     * Same slice, commit and write-back pattern for transactions.
     */
    private void pushTransactions(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<TransactionEntity> items = local.transactionDao().getUnsyncedTransactions();
        for (int i = 0; i < items.size(); i += BATCH_SIZE) {
            List<TransactionEntity> slice = items.subList(i, Math.min(i + BATCH_SIZE, items.size()));
            WriteBatch batch = fdb.batch();
            for (TransactionEntity t : slice) {
                t.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_TRANSACTIONS + "/" + t.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_TRANSACTIONS, t.getId()), CloudMappers.transaction(t));
            }
            if (commitBatch(batch, COL_TRANSACTIONS, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (TransactionEntity t : slice) {
                        TransactionEntity cur = local.transactionDao().getTransactionByIdSync(t.getId());
                        if (!unchangedSincePush(t, cur, CloudMappers::transaction)) continue;
                        t.setSynced(true);
                        local.transactionDao().insert(t);
                    }
                });
            }
        }
    }

    /**
     * Same slice, commit and write-back pattern for notifications.
     */
    private void pushNotifications(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<NotificationEntity> items = local.notificationDao().getUnsyncedNotifications();
        for (int i = 0; i < items.size(); i += BATCH_SIZE) {
            List<NotificationEntity> slice = items.subList(i, Math.min(i + BATCH_SIZE, items.size()));
            WriteBatch batch = fdb.batch();
            for (NotificationEntity n : slice) {
                n.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_NOTIFICATIONS + "/" + n.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_NOTIFICATIONS, n.getId()), CloudMappers.notification(n));
            }
            if (commitBatch(batch, COL_NOTIFICATIONS, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (NotificationEntity n : slice) {
                        NotificationEntity cur = local.notificationDao().getById(n.getId());
                        if (!unchangedSincePush(n, cur, CloudMappers::notification)) continue;
                        n.setSynced(true);
                        local.notificationDao().insert(n);
                    }
                });
            }
        }
    }

    /**
     * Same slice, commit and write-back pattern for budgets, the last entity collection in the
     * push order.
     */
    private void pushBudgets(MivaliaDatabase local, FirebaseFirestore fdb, String u) {
        List<BudgetEntity> items = local.budgetDao().getUnsyncedBudgets();
        for (int i = 0; i < items.size(); i += BATCH_SIZE) {
            List<BudgetEntity> slice = items.subList(i, Math.min(i + BATCH_SIZE, items.size()));
            WriteBatch batch = fdb.batch();
            for (BudgetEntity b : slice) {
                b.setOwnerUid(u);
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + COL_BUDGETS + "/" + b.getId()
                        + ", type=UPSERT (Room -> cloud)");
                batch.set(userDoc(fdb, u, COL_BUDGETS, b.getId()), CloudMappers.budget(b));
            }
            if (commitBatch(batch, COL_BUDGETS, u, slice.size())) {
                local.runInTransaction(() -> {
                    for (BudgetEntity b : slice) {
                        BudgetEntity cur = local.budgetDao().getBudgetByIdSync(b.getId());
                        if (!unchangedSincePush(b, cur, CloudMappers::budget)) continue;
                        b.setSynced(true);
                        local.budgetDao().insert(b);
                    }
                });
            }
        }
    }

    /**
     * True while the stored row still maps to the document just pushed, its owner aside. The
     * push methods check it in one transaction with the write-back, so a row edited or deleted
     * while its commit was awaited is left as it is: the edit stays unsynced for the next push,
     * and a deleted row is not brought back.
     */
    private static <T> boolean unchangedSincePush(T pushed, T stored,
                                                  Function<T, Map<String, Object>> mapper) {
        if (stored == null) return false;
        Map<String, Object> then = mapper.apply(pushed);
        Map<String, Object> now = mapper.apply(stored);
        now.put("ownerUid", then.get("ownerUid"));
        return then.equals(now);
    }

    /**
     * Works on a copy taken under the lock, so markDeleted can add entries while commits are
     * awaited. Only the keys of a committed slice are removed, so entries added in the meantime
     * stay queued.
     */
    private void pushPendingDeletes(FirebaseFirestore fdb, String u) {
        List<String> deletes;
        synchronized (pendingLock) {
            if (pendingDeletes.isEmpty()) return;
            deletes = new ArrayList<>(pendingDeletes);
        }
        for (int i = 0; i < deletes.size(); i += BATCH_SIZE) {
            List<String> slice = deletes.subList(i, Math.min(i + BATCH_SIZE, deletes.size()));
            WriteBatch batch = fdb.batch();
            for (String entry : slice) {
                // The limit of 2 splits only at the first "|", so "sales|a|b" gives collection
                // "sales" and id "a|b". An entry without "|" adds no delete, but it is still
                // removed from the queue when its slice commits.
                String[] split = entry.split("\\|", 2);
                if (split.length == 2) {
                    batch.delete(userDoc(fdb, u, split[0], split[1]));
                }
            }
            if (commitBatch(batch, "pendingDeletes", u, slice.size())) {
                synchronized (pendingLock) {
                    pendingDeletes.removeAll(slice);
                    // Persists under the explicit UID rather than the session UID, because during
                    // a logout flush the session is already cleared.
                    savePendingDeletesFor(u);
                }
                Log.i(TAG, "Sync op: uid=" + u + ", doc=" + slice.size()
                        + " pending delete(s), type=DELETE (queue -> cloud) confirmed");
            } else {
                Log.w(TAG, "Cloud delete batch failed; " + slice.size()
                        + " item(s) stay queued for retry (uid=" + u + ")");
            }
        }
    }

    /**
     * Before the commit it refuses to write unless the operation's UID is the signed-in Auth user.
     * After the acknowledgement it checks again, so a sign-out or account change during the await
     * returns false. In that case rows stay unsynced and queued deletes stay queued. Only the
     * exception path schedules a retry.
     */
    private boolean commitBatch(WriteBatch batch, String label, String opUid, int docCount) {
        FirebaseUser currentAuthUser =
                FirebaseAuth.getInstance().getCurrentUser();
        if (currentAuthUser == null || opUid == null || !opUid.equals(currentAuthUser.getUid())) {
            Log.e(TAG, "FIRESTORE WRITE ABORTED: collection=" + label + ", uid=" + opUid
                    + ", authUid=" + (currentAuthUser == null ? null : currentAuthUser.getUid())
                    + " (refusing to run a queued account operation under another session)");
            return false;
        }
        try {
            await(batch.commit());

            // Re-read the Auth user after the acknowledgement; never let an old
            // account's queued operation mark another account's row synced.
            FirebaseUser postAuthUser =
                    FirebaseAuth.getInstance().getCurrentUser();
            if (postAuthUser == null || !opUid.equals(postAuthUser.getUid())) {
                Log.e(TAG, "FIRESTORE ACK IGNORED: collection=" + label
                        + ", uid=" + opUid
                        + ", authUid=" + (postAuthUser == null ? null : postAuthUser.getUid())
                        + " changed while awaiting commit; local rows remain pending");
                return false;
            }

            // A confirmed write resets the backoff, so the next failure starts again at 2 s.
            consecutiveCommitFailures.set(0);
            Log.i(TAG, "FIRESTORE WRITE OK: uid=" + opUid
                    + ", collection=" + label
                    + ", operation=batch"
                    + ", docs=" + docCount);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "FIRESTORE WRITE FAILED: uid=" + opUid
                    + ", collection=" + label
                    + ", operation=batch"
                    + ", docs=" + docCount
                    + ", reason=" + e, e);
            scheduleRetry(label);
            return false;
        }
    }

    // ==========================================================
    //                     AUTO-RETRY + NETWORK
    // ==========================================================

    /**
     * Schedules one delayed retry of pushAll (exponential backoff, capped).
     * Rows that failed to sync remain isSynced=false in Room, so the retry
     * pushes exactly the unsynced local changes.
     */
    private void scheduleRetry(String reason) {
        // Without a session there is no account to retry for.
        if (uid == null) return;
        // Only one retry may be pending at a time. Concurrent failures in the same cycle share it
        // and do not add to the failure count.
        if (!retryScheduled.compareAndSet(false, true)) return; // retry already pending

        int failures = consecutiveCommitFailures.incrementAndGet();
        // For example, the 7th consecutive call yields failures = 7 and gives up. The counter is
        // not reset here, so further calls also give up until a commit succeeds or the network
        // callback resets it.
        if (failures > MAX_AUTO_RETRIES) {
            retryScheduled.set(false);
            Log.w(TAG, "Auto-retry limit reached (" + failures + " consecutive failures, last: "
                    + reason + "); waiting for network change or next sync");
            return;
        }
        long delay = Math.min(RETRY_BASE_DELAY_MS << Math.min(failures - 1, 5), RETRY_MAX_DELAY_MS);
        Log.d(TAG, "Scheduling sync retry #" + failures + " in " + delay + "ms (after: " + reason + ")");
        // Posted on the main looper. The runnable only enqueues pushNow, which does the work on
        // the executor.
        mainHandler.postDelayed(() -> {
            retryScheduled.set(false);
            if (uid != null) pushNow();          // no-op when offline; reconnect re-triggers
        }, delay);
    }

    /** Watches the default network; a new connection resets backoff and pushes now. */
    private void registerNetworkCallback() {
        // registerDefaultNetworkCallback reports the current default network right away when one
        // exists. Registering at login therefore also enqueues a push behind the start task.
        if (networkCallback != null) return;
        try {
            ConnectivityManager cm = connectivityManager();
            if (cm == null) return;
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    Log.d(TAG, "Network available; retrying pending sync operations");
                    consecutiveCommitFailures.set(0);
                    // Resetting the counter lets a new connection escape the retry cap and start
                    // the backoff again from 2 s.
                    pushNow();
                }
            };
            cm.registerDefaultNetworkCallback(networkCallback);
        } catch (Exception e) {
            Log.w(TAG, "Network callback registration failed", e);
            networkCallback = null;
        }
    }

    /**
     * The field is cleared even when unregistration fails, so the next registerNetworkCallback is
     * not blocked by a stale callback.
     */
    private void unregisterNetworkCallback() {
        if (networkCallback == null) return;
        try {
            ConnectivityManager cm = connectivityManager();
            if (cm != null) {
                cm.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            Log.w(TAG, "Network callback unregistration failed", e);
        }
        networkCallback = null;
    }

    private ConnectivityManager connectivityManager() {
        return (ConnectivityManager) MivaliaApp.getInstance()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** True when the active network reports internet connectivity. */
    private boolean isNetworkAvailable() {
        // NET_CAPABILITY_INTERNET means the network claims internet access, not that access was
        // verified. Firestore calls can still fail, and those failures go through the retry path.
        try {
            ConnectivityManager cm = connectivityManager();
            if (cm == null) return false;
            Network network = cm.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            return caps != null
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            Log.w(TAG, "Network availability check failed", e);
            return false;
        }
    }

    /** True when pending queued deletes or unsynced Room rows exist. */
    private boolean hasPendingSyncWork() {
        // The in-memory queue is checked first. Only when it is empty are the ten Room tables
        // queried.
        synchronized (pendingLock) {
            if (!pendingDeletes.isEmpty()) return true;
        }
        return hasUnsyncedRows(database());
    }

    /** True when any Room table still holds a row with isSynced = false. */
    private boolean hasUnsyncedRows(MivaliaDatabase local) {
        // Stops at the first table with an unsynced row. A null database counts as having nothing
        // pending.
        if (local == null) return false;
        return !local.customerDao().getUnsyncedCustomers().isEmpty()
                || !local.supplierDao().getUnsyncedSuppliers().isEmpty()
                || !local.productDao().getUnsyncedProducts().isEmpty()
                || !local.saleDao().getUnsyncedSales().isEmpty()
                || !local.saleItemDao().getUnsyncedSaleItems().isEmpty()
                || !local.cashboxDao().getUnsyncedEntries().isEmpty()
                || !local.couponDao().getUnsyncedCoupons().isEmpty()
                || !local.transactionDao().getUnsyncedTransactions().isEmpty()
                || !local.notificationDao().getUnsyncedNotifications().isEmpty()
                || !local.budgetDao().getUnsyncedBudgets().isEmpty();
    }

    /**
     * Best-effort flush of the queued operations (deletes, creates and edits)
     * for the outgoing account during logout.
     *
     * The caller captured the account UID and Firestore instance before the live
     * session was detached.  Local data is kept either way.
     *
     * @return true only when, after the flush attempt, no queued deletes remain
     *         and every Room table has zero unsynced rows (cloud is confirmed to
     *         hold everything); false when work is still pending and must be
     *         resumed later.
     */
    private boolean flushPendingCloudOps(String fUid, FirebaseFirestore fDb) {
        // Runs on the executor after the session was cleared. It therefore skips pushAll's
        // queueLoaded and network checks, and the caller verified network and Auth beforehand. The
        // order of steps matches pushAll.
        MivaliaDatabase archivedDb = database();
        if (archivedDb == null || fUid == null || fDb == null) return false;

        // Queued deletes while the old auth session is still valid
        pushPendingDeletes(fDb, fUid);

        // Unsynced edits/creates across every table
        pushCustomers(archivedDb, fDb, fUid);
        pushSuppliers(archivedDb, fDb, fUid);
        pushProducts(archivedDb, fDb, fUid);
        pushSales(archivedDb, fDb, fUid);
        pushSaleItems(archivedDb, fDb, fUid);
        pushCashbox(archivedDb, fDb, fUid);
        pushCoupons(archivedDb, fDb, fUid);
        pushTransactions(archivedDb, fDb, fUid);
        pushNotifications(archivedDb, fDb, fUid);
        pushBudgets(archivedDb, fDb, fUid);
        pushSettingsBlocking(fUid, fDb);

        boolean queueEmpty;
        synchronized (pendingLock) {
            queueEmpty = pendingDeletes.isEmpty();
        }
        // True only if nothing is left in the delete queue and in any table afterwards. A failed
        // or aborted commit anywhere leaves work pending, so the result is false.
        boolean complete = queueEmpty && !hasUnsyncedRows(archivedDb);
        Log.i(TAG, "Logout flush result: uid=" + fUid
                + ", " + (complete
                ? "all operations confirmed in Firestore"
                : "operations still pending; queue and rows kept for next login"));
        return complete;
    }

    // ==========================================================
    //                  REALTIME LISTENERS (inbound)
    // ==========================================================

    private volatile boolean listenersAttached = false;

    /**
     * Detaching first means a repeated call never registers a second listener for the same
     * collection.
     */
    private void attachListeners() {
        detachListeners();
        attach(COL_CUSTOMERS);
        attach(COL_SUPPLIERS);
        attach(COL_PRODUCTS);
        attach(COL_SALES);
        attach(COL_SALE_ITEMS);
        attach(COL_CASHBOX);
        attach(COL_COUPONS);
        attach(COL_TRANSACTIONS);
        attach(COL_NOTIFICATIONS);
        attach(COL_BUDGETS);
        listenersAttached = true;
    }

    /**
     * Binds the listener to the UID and Firestore instance active when it was attached. The UID
     * check inside the callback then discards events once that session has ended.
     */
    private void attach(String col) {
        // Capture the session the listener is bound to; if the user logs out
        // (or switches accounts) we must ignore inbound events for it.
        final String targetUid = uid;
        final FirebaseFirestore fdb = db;
        if (targetUid == null || fdb == null) return;

        // Passing the executor makes callbacks run on the sync thread, so listener writes to Room
        // are serialised with pushes and pulls. The first snapshot reports every existing document
        // as ADDED.
        ListenerRegistration reg = fdb.collection("users").document(targetUid)
                .collection(col)
                .addSnapshotListener(executor, (snapshot, error) -> {
                    if (error != null) {
                        Log.w(TAG, "Snapshot listener error [" + col + "]", error);
                        return;
                    }
                    if (snapshot == null) return;
                    // Drop events that landed after this session was torn down
                    if (uid == null || !targetUid.equals(uid)) return;
                    for (DocumentChange change : snapshot.getDocumentChanges()) {
                        DocumentSnapshot doc = change.getDocument();
                        // Ignore the optimistic (pending-write) copies of our own writes
                        if (change.getType() != DocumentChange.Type.REMOVED
                                && doc.getMetadata().hasPendingWrites()) continue;
                        // ADDED and MODIFIED both go through the upsert precedence rules. REMOVED
                        // deletes the local row unless it holds an unsynced edit.
                        switch (change.getType()) {
                            case ADDED:
                            case MODIFIED:
                                upsertFromCloud(col, doc);
                                break;
                            case REMOVED:
                                removeFromLocal(col, doc.getId());
                                break;
                        }
                    }
                });
        synchronized (this) {
            if (targetUid.equals(uid) && fdb == db) {
                listeners.add(reg);
            } else {
                reg.remove();
            }
        }
    }

    /**
     * Precedence: a queued local delete first, then an unsynced local row, then the cloud
     * document. For example, a row edited offline (unsynced) ignores an incoming cloud version, so
     * the next push overwrites the cloud with the local edit.
     */
    private int upsertFromCloud(String col, DocumentSnapshot doc) {
        MivaliaDatabase local = database();
        if (local == null) return UPSERT_SKIPPED;
        Map<String, Object> data = doc.getData();
        if (data == null) return UPSERT_SKIPPED;
        String id = doc.getId();

        // Stops a cloud copy from resurrecting a row whose deletion is still queued but not yet
        // committed.
        if (isPendingDelete(col, id)) {
            Log.d(TAG, "Cloud upsert ignored for " + col + "/" + id
                    + ": local delete is still pending cloud confirmation");
            return UPSERT_SKIPPED;
        }

        switch (col) {
            // Every case has the same shape: read the current row, skip it if unsynced, else
            // insert the mapped cloud data. cur != null tells an update apart from a new row. An
            // unknown collection name falls through to UPSERT_SKIPPED.
            case COL_CUSTOMERS: {
                CustomerEntity cur = local.customerDao().getCustomerByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.customerDao().insert(CloudMappers.customer(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_SUPPLIERS: {
                SupplierEntity cur = local.supplierDao().getSupplierByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.supplierDao().insert(CloudMappers.supplier(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_PRODUCTS: {
                ProductEntity cur = local.productDao().getProductByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.productDao().insert(CloudMappers.product(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_SALES: {
                SalesEntity cur = local.saleDao().getSaleByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.saleDao().insert(CloudMappers.sale(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_SALE_ITEMS: {
                SaleItemEntity cur = local.saleItemDao().getSaleItemByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.saleItemDao().insert(CloudMappers.saleItem(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_CASHBOX: {
                CashboxEntity cur = local.cashboxDao().getEntryByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.cashboxDao().insert(CloudMappers.cashbox(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_COUPONS: {
                CouponEntity cur = local.couponDao().getCouponByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.couponDao().insert(CloudMappers.coupon(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_TRANSACTIONS: {
                TransactionEntity cur = local.transactionDao().getTransactionByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.transactionDao().insert(CloudMappers.transaction(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_NOTIFICATIONS: {
                NotificationEntity cur = local.notificationDao().getById(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.notificationDao().insert(CloudMappers.notification(data));
                return upsertApplied(col, id, cur != null);
            }
            case COL_BUDGETS: {
                BudgetEntity cur = local.budgetDao().getBudgetByIdSync(id);
                if (cur != null && !cur.isSynced()) {
                    return upsertSkipped(col, id, "local unsynced edit wins");
                }
                local.budgetDao().insert(CloudMappers.budget(data));
                return upsertApplied(col, id, cur != null);
            }
            default:
                break;
        }
        return UPSERT_SKIPPED;
    }

    /**
     * Logs why a document was not applied and always returns UPSERT_SKIPPED.
     */
    private int upsertSkipped(String col, String id, String reason) {
        Log.d(TAG, "Cloud upsert skipped [" + col + "/" + id + "] uid=" + uid + ": " + reason);
        return UPSERT_SKIPPED;
    }

    /** UPSERT_UPDATED for rows that already existed locally, UPSERT_NEW otherwise. */
    private int upsertApplied(String col, String id, boolean existedBefore) {
        // Only updates are logged. New rows are counted by pullCollection and not logged one by
        // one.
        if (!existedBefore) {
            return UPSERT_NEW;
        }
        Log.i(TAG, "Sync op: uid=" + uid + ", doc=" + col + "/" + id
                + ", type=UPDATE (cloud -> Room)");
        return UPSERT_UPDATED;
    }

    /**
     * A row with an unsynced local edit is kept, so a remote delete does not discard it. The next
     * push re-creates the cloud document with that data. A missing row still gets the delete call,
     * which removes nothing.
     */
    private void removeFromLocal(String col, String id) {
        Log.i(TAG, "Sync op: uid=" + uid + ", doc=" + col + "/" + id
                + ", type=DELETE (cloud -> Room, realtime listener)");
        MivaliaDatabase local = database();
        if (local == null) return;
        switch (col) {
            case COL_CUSTOMERS: {
                CustomerEntity c = local.customerDao().getCustomerByIdSync(id);
                if (c == null || c.isSynced()) local.customerDao().deleteById(id);
                break;
            }
            case COL_SUPPLIERS: {
                SupplierEntity s = local.supplierDao().getSupplierByIdSync(id);
                if (s == null || s.isSynced()) local.supplierDao().deleteById(id);
                break;
            }
            case COL_PRODUCTS: {
                ProductEntity p = local.productDao().getProductByIdSync(id);
                if (p == null || p.isSynced()) local.productDao().deleteById(id);
                break;
            }
            case COL_SALES: {
                SalesEntity s = local.saleDao().getSaleByIdSync(id);
                if (s == null || s.isSynced()) local.saleDao().deleteById(id);
                break;
            }
            case COL_SALE_ITEMS: {
                SaleItemEntity si = local.saleItemDao().getSaleItemByIdSync(id);
                if (si == null || si.isSynced()) local.saleItemDao().deleteById(id);
                break;
            }
            case COL_CASHBOX: {
                CashboxEntity c = local.cashboxDao().getEntryByIdSync(id);
                if (c == null || c.isSynced()) local.cashboxDao().deleteById(id);
                break;
            }
            case COL_COUPONS: {
                CouponEntity c = local.couponDao().getCouponByIdSync(id);
                if (c == null || c.isSynced()) local.couponDao().deleteById(id);
                break;
            }
            case COL_TRANSACTIONS: {
                TransactionEntity t = local.transactionDao().getTransactionByIdSync(id);
                if (t == null || t.isSynced()) local.transactionDao().deleteById(id);
                break;
            }
            case COL_NOTIFICATIONS: {
                NotificationEntity n = local.notificationDao().getById(id);
                if (n == null || n.isSynced()) local.notificationDao().deleteById(id);
                break;
            }
            case COL_BUDGETS: {
                BudgetEntity b = local.budgetDao().getBudgetByIdSync(id);
                if (b == null || b.isSynced()) local.budgetDao().deleteById(id);
                break;
            }
        }
    }

    // ==========================================================
    //                       PENDING DELETE QUEUE
    // ==========================================================

    public void markDeleted(String collection, String docId) {
        // Null arguments are dropped without logging.
        if (collection == null || docId == null) return;

        // Capture the account up front and never rely on whichever user happens to
        // be active when the delayed queue runs.
        String targetUid = uid;
        // Without a session, the delete is attributed to the Firebase Auth user, so it can still
        // be parked under the right account.
        if (targetUid == null) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            targetUid = user != null ? user.getUid() : null;
        }
        if (targetUid == null) {
            Log.e(TAG, "markDeleted dropped [" + collection + "/" + docId
                    + "]: no signed-in user, cloud delete cannot be queued");
            return;
        }

        // The same "collection|docId" format that pushPendingDeletes splits and isPendingDelete
        // looks up.
        String key = collection + "|" + docId;
        synchronized (pendingLock) {
            // The live queue is used only when the target is the active session and its queue is
            // loaded. For example, a delete for account A while A's start task is still pending is
            // written to "cloud_pending_deletes_A", and loadPendingDeletes later merges it.
            if (targetUid.equals(uid) && queueLoaded) {
                pendingDeletes.add(key);
                savePendingDeletes();
                Log.i(TAG, "Sync op: uid=" + targetUid + ", doc=" + collection + "/" + docId
                        + ", type=DELETE (local -> cloud queue)");
            } else {
                // Sync is not yet active for this user — park the delete in
                // persistent storage for that account so it is not lost.
                SharedPreferences prefs = prefs();
                if (prefs != null) {
                    String prefKey = PREF_PENDING_DELETES + "_" + targetUid;
                    Set<String> stored = prefs.getStringSet(prefKey, null);
                    Set<String> updated = stored != null ? new HashSet<>(stored) : new HashSet<>();
                    updated.add(key);
                    prefs.edit().putStringSet(prefKey, updated).apply();
                }
                Log.w(TAG, "markDeleted [" + key + "]: sync not active yet; queued for uid " + targetUid);
            }
        }
        // Enqueued even for a parked delete. pushAll then returns early until the queue is loaded,
        // and start's own push picks the entry up.
        pushNow();
    }

    /**
     * Consults only the in-memory queue. Deletes parked in preferences are not seen until
     * loadPendingDeletes has read them.
     */
    private boolean isPendingDelete(String collection, String docId) {
        if (collection == null || docId == null) return false;
        synchronized (pendingLock) {
            return pendingDeletes.contains(collection + "|" + docId);
        }
    }

    /**
     * Prefix of the per-account queue keys, each stored as prefix + "_" + uid.
     */
    private static final String PREF_PENDING_DELETES = "cloud_pending_deletes";
    /**
     * Key prefix for the per-account flag asking pushSettingsBlocking to delete the security
     * document. The UID is appended directly.
     */
    private static final String PREF_PENDING_SECURITY_DELETE = "pending_security_delete_";

    /**
     * Reload the pending-delete queue for the CURRENT account from persistent
     * storage, holding {@link #pendingLock} while doing so.
     *
     * Runs only from start()'s executor task.
     */
    private void loadPendingDeletes() {
        // Cleared first, so one account's entries are never carried into another account's
        // session.
        synchronized (pendingLock) {
            pendingDeletes.clear();

            // This load belongs to the uid whose start() is currently running. A
            // stop()/logout can clear the live session before this task reaches it.
            final String queueUid = uid;
            if (queueUid == null) {
                Log.i(TAG, "loadPendingDeletes skipped: session already logged out");
                return;
            }

            SharedPreferences prefs = prefs();
            if (prefs != null) {
                Set<String> stored = prefs.getStringSet(
                        PREF_PENDING_DELETES + "_" + queueUid, null);
                if (stored != null) pendingDeletes.addAll(stored);
            }
            // Only set when a session UID exists. A logout that came first leaves pushes blocked.
            queueLoaded = true; // pushes gate on this, not on "queue non-empty"
            if (!pendingDeletes.isEmpty()) {
                Log.i(TAG, "Loaded " + pendingDeletes.size()
                        + " pending cloud delete(s) for uid=" + queueUid);
            }
        }
    }

    /** Callers must hold {@link #pendingLock}. */
    private void savePendingDeletes() {
        // Writes under the session UID. It does nothing when no session is active.
        savePendingDeletesFor(uid);
    }

    /** Persist the delete queue under an explicit account. */
    private void savePendingDeletesFor(String targetUid) {
        // Writes a copy of the whole in-memory set, so SharedPreferences never holds the live
        // concurrent set.
        SharedPreferences prefs = prefs();
        if (prefs != null && targetUid != null) {
            prefs.edit()
                 .putStringSet(PREF_PENDING_DELETES + "_" + targetUid, new HashSet<>(pendingDeletes))
                 .apply();
        }
    }

    // ==========================================================
    //                       SETTINGS
    // ==========================================================

    private static final String SETTINGS_BUSINESS_CARD = "settings/business_card";
    private static final String SETTINGS_SECURITY = "settings/security";

    /** Push latest business card + PIN security when they change locally. */
    public void pushSettings() {
        // Pushes settings without queuing a delete of the security document.
        pushSettings(false);
    }

    /**
     * Push settings; {@code securityRemoved=true} queues a delete of the
     * settings/security document (PIN disabled / wiped).
     */
    public void pushSettings(boolean securityRemoved) {
        // The pending-delete flag is recorded even without an active session, using the Auth UID
        // as a fallback. The push itself, however, requires a session.
        final FirebaseFirestore fdb = db;
        final String sessionUid = uid;
        final FirebaseUser authUser =
                FirebaseAuth.getInstance().getCurrentUser();
        final String u = sessionUid != null
                ? sessionUid
                : (authUser != null ? authUser.getUid() : null);

        // Remember the pending security delete for the known user so a later
        // push can perform it.
        if (securityRemoved && u != null) {
            prefs().edit().putBoolean(PREF_PENDING_SECURITY_DELETE + u, true).apply();
        }

        if (fdb == null || sessionUid == null) {
            Log.w(TAG, "SETTINGS PUSH SKIPPED: sync session not active (uid=" + uid
                    + ", authUser=" + (authUser != null ? authUser.getUid() : "null")
                    + "); local value kept, pushes on next change after login");
            return;
        }
        // Enqueued with the captured UID and instance, so it targets the account active at call
        // time.
        executor.execute(() -> pushSettingsBlocking(sessionUid, fdb));
    }

    /**
     * Push settings for the EXPLICIT {@code settingsUid}.  Aborts when the
     * authenticated user or the active session no longer matches that UID, so
     * one account's settings are never written while another account is active.
     */
    private void pushSettingsBlocking(String settingsUid, FirebaseFirestore fdb) {
        // A null session UID is accepted. The logout flush relies on this and is then checked only
        // against the Auth user.
        if (settingsUid == null || fdb == null) {
            return;
        }

        final FirebaseUser authUser =
                FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null
                || !settingsUid.equals(authUser.getUid())
                || (uid != null && !settingsUid.equals(uid))) {
            Log.w(TAG, "SETTINGS PUSH ABORTED: authenticated/session UID changed"
                    + " (target=" + settingsUid
                    + ", auth=" + (authUser == null ? null : authUser.getUid())
                    + ", session=" + uid + ")");
            return;
        }

        Context ctx = MivaliaApp.getInstance().getApplicationContext();
        String base = "users/" + settingsUid + "/";
        try {
            // The card is written only when it has a store name. The merge keeps any other fields
            // already in the cloud document.
            BusinessCardStore.BusinessCard card = BusinessCardStore.get(ctx);
            if (card.hasStoreName()) {
                Map<String, Object> data = new HashMap<>();
                data.put("storeName", card.storeName);
                data.put("businessPhone", card.businessPhone);
                data.put("storeAddress", card.storeAddress);
                data.put("ownerUid", settingsUid);
                await(fdb.document(base + SETTINGS_BUSINESS_CARD).set(data, SetOptions.merge()));
                Log.i(TAG, "FIRESTORE WRITE OK: uid=" + settingsUid
                        + ", collection=" + SETTINGS_BUSINESS_CARD + ", operation=merge");
            }

            String pinSalt = PinStore.getPinSalt(ctx);
            String pinHash = PinStore.getPinHash(ctx);
            // A current PIN is uploaded and clears any queued delete flag, because the upload
            // supersedes it. Without a PIN, the security document is deleted only when this UID's
            // flag is set. For example, pushSettings(true) sets the flag, PinStore then has no
            // salt, the delete runs, and the flag is removed.
            if (pinSalt != null && pinHash != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("pinSalt", pinSalt);
                data.put("pinHash", pinHash);
                data.put("biometricEnabled", BiometricStore.isEnabled(ctx));
                data.put("ownerUid", settingsUid);
                await(fdb.document(base + SETTINGS_SECURITY).set(data, SetOptions.merge()));
                prefs().edit().remove(PREF_PENDING_SECURITY_DELETE + settingsUid).apply();
                Log.i(TAG, "FIRESTORE WRITE OK: uid=" + settingsUid
                        + ", collection=" + SETTINGS_SECURITY + ", operation=merge");
            } else if (prefs().getBoolean(PREF_PENDING_SECURITY_DELETE + settingsUid, false)) {
                // A security delete was queued for this exact user; remove only
                // that user's security document.
                await(fdb.document(base + SETTINGS_SECURITY).delete());
                prefs().edit().remove(PREF_PENDING_SECURITY_DELETE + settingsUid).apply();
                Log.i(TAG, "FIRESTORE WRITE OK: uid=" + settingsUid
                        + ", collection=" + SETTINGS_SECURITY + ", operation=DELETE");
            }
        } catch (Exception e) {
            Log.e(TAG, "FIRESTORE SETTINGS WRITE FAILED: uid=" + settingsUid
                    + ", reason=" + e, e);
            // Any failure, including one from the business card write, skips the remaining
            // settings steps and schedules a retry.
            scheduleRetry("settings write: " + e);
        }
    }

    /** Load business card + PIN security from cloud into local stores. */
    private void pullSettings() {
        // Non-blocking. Success listeners run on the main thread, failures are ignored, and the
        // result is dropped if the session changed meanwhile.
        if (uid == null || db == null) return;
        final String targetUid = uid;
        final FirebaseFirestore fdb = db;
        Context ctx = MivaliaApp.getInstance().getApplicationContext();
        String base = "users/" + targetUid + "/";

        fdb.document(base + SETTINGS_BUSINESS_CARD).get()
                .addOnSuccessListener(doc -> {
                    if (!targetUid.equals(uid)) return;
                    applyBusinessCard(doc, ctx);
                });
        fdb.document(base + SETTINGS_SECURITY).get()
                .addOnSuccessListener(doc -> {
                    if (!targetUid.equals(uid)) return;
                    applySecurity(doc, ctx);
                });
    }

    /**
     * Local wins: cloud values are applied only when the local store name is null or empty.
     */
    private void applyBusinessCard(DocumentSnapshot doc, Context ctx) {
        if (!doc.exists() || doc.getData() == null) return;
        // Only fill local card when we don't already have one (local-first)
        BusinessCardStore.BusinessCard local = BusinessCardStore.get(ctx);
        if (local.storeName == null || local.storeName.isEmpty()) {
            BusinessCardStore.save(ctx,
                    (String) doc.get("storeName"),
                    (String) doc.get("businessPhone"),
                    (String) doc.get("storeAddress"));
        }
    }

    /**
     * Restores the PIN from the cloud only when no local PIN is set and the cloud document has
     * both salt and hash.
     */
    private void applySecurity(DocumentSnapshot doc, Context ctx) {
        if (!doc.exists() || doc.getData() == null) return;
        if (!PinStore.isPinSet(ctx)) {
            String pinSalt = (String) doc.get("pinSalt");
            String pinHash = (String) doc.get("pinHash");
            if (pinSalt != null && pinHash != null) {
                PinStore.restorePin(ctx, pinSalt, pinHash);
            }
        }
    }

    // ==========================================================
    //                         HELPERS
    // ==========================================================

    private DocumentReference userDoc(FirebaseFirestore fdb, String u, String col, String docId) {
        // Every entity document lives at users/{u}/{col}/{docId}.
        return fdb.collection("users").document(u).collection(col).document(docId);
    }

    /**
     * May return null. Each caller checks for that before touching Room.
     */
    private MivaliaDatabase database() {
        return MivaliaApp.getInstance().getDatabase();
    }

    /**
     * The values are in the same order as the label in pushAll's PUSH START log. Any exception
     * becomes an "error:" string rather than breaking the log call.
     */
    private String unsyncedCounts(MivaliaDatabase local) {
        try {
            return local.customerDao().getUnsyncedCustomers().size() + "/"
                    + local.supplierDao().getUnsyncedSuppliers().size() + "/"
                    + local.productDao().getUnsyncedProducts().size() + "/"
                    + local.saleDao().getUnsyncedSales().size() + "/"
                    + local.saleItemDao().getUnsyncedSaleItems().size() + "/"
                    + local.cashboxDao().getUnsyncedEntries().size() + "/"
                    + local.couponDao().getUnsyncedCoupons().size() + "/"
                    + local.transactionDao().getUnsyncedTransactions().size() + "/"
                    + local.notificationDao().getUnsyncedNotifications().size() + "/"
                    + local.budgetDao().getUnsyncedBudgets().size();
        } catch (Exception e) {
            return "error:" + e;
        }
    }

    /**
     * Read row counts of every Room table in one query; used to prove the
     * offline cache contents.  Cursor is closed in a finally block.
     */
    private String roomCounts() {
        // The table names are taken to match the collection constants. One query returns a single
        // row with ten counts. Any error yields the fallback string, and the cursor is always
        // closed.
        MivaliaDatabase local = database();
        if (local == null) return "Room unavailable";
        Cursor c = null;
        try {
            c = local.query(new SimpleSQLiteQuery(
                    "SELECT (SELECT COUNT(*) FROM " + COL_CUSTOMERS + "), "
                            + "(SELECT COUNT(*) FROM " + COL_SUPPLIERS + "), "
                            + "(SELECT COUNT(*) FROM " + COL_PRODUCTS + "), "
                            + "(SELECT COUNT(*) FROM " + COL_SALES + "), "
                            + "(SELECT COUNT(*) FROM " + COL_SALE_ITEMS + "), "
                            + "(SELECT COUNT(*) FROM " + COL_CASHBOX + "), "
                            + "(SELECT COUNT(*) FROM " + COL_COUPONS + "), "
                            + "(SELECT COUNT(*) FROM " + COL_TRANSACTIONS + "), "
                            + "(SELECT COUNT(*) FROM " + COL_NOTIFICATIONS + "), "
                            + "(SELECT COUNT(*) FROM " + COL_BUDGETS + ")"));
            if (c != null && c.moveToFirst()) {
                return "customers=" + c.getInt(0)
                        + ", suppliers=" + c.getInt(1)
                        + ", products=" + c.getInt(2)
                        + ", sales=" + c.getInt(3)
                        + ", saleItems=" + c.getInt(4)
                        + ", cashbox=" + c.getInt(5)
                        + ", coupons=" + c.getInt(6)
                        + ", transactions=" + c.getInt(7)
                        + ", notifications=" + c.getInt(8)
                        + ", budgets=" + c.getInt(9);
            }
        } catch (Exception e) {
            Log.w(TAG, "roomCounts failed", e);
        } finally {
            if (c != null) c.close();
        }
        return "counts unavailable";
    }

    /**
     * The same "cloud_sync" file that wipeLocalData edits by name and clearPendingDeletes clears.
     */
    private SharedPreferences prefs() {
        return MivaliaApp.getInstance().getApplicationContext()
                .getSharedPreferences("cloud_sync", Context.MODE_PRIVATE);
    }
}
