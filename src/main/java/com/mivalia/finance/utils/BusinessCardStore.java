/*
 * Keeps the shop card's text under three fixed preference keys shared by every account, and keeps
 * each account's logo path under keys suffixed with that account's UID, mirrored in a
 * BusinessCardEntity row. Writers update the row and preferences in that order, then hand a
 * snapshot to notifyListeners, which posts it to every registered listener on the main thread. get
 * builds its snapshot from preferences alone and checks the cached logo through resolveLogoFile,
 * which only accepts files inside files/business_card_logos/{uid}. get and save do their database
 * work on LOGO_EXECUTOR, while saveCardWithLogo, saveLogoReference and clearLogoReference use the
 * database on the calling thread.
 */
package com.mivalia.finance.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.MivaliaDatabase;
import com.mivalia.finance.data.local.room.entities.BusinessCardEntity;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores the shop's Business Card (store name, phone, address and logo) in
 * SharedPreferences and in the local database, keyed by the signed-in UID.
 */
public class BusinessCardStore {

    private static final String TAG = "BusinessCardLogo";
    private static final String PREFS = "business_card";
    private static final String KEY_NAME = "store_name";
    private static final String KEY_PHONE = "business_phone";
    private static final String KEY_ADDRESS = "store_address";
    /**
     * The UID is appended to these two prefixes, so one device keeps separate logo entries for
     * each account that signs in, while the three text keys are shared by all accounts.
     */
    private static final String KEY_LOGO_PATH_PREFIX = "logo_storage_path_";
    private static final String KEY_LOGO_LOCAL_PREFIX = "logo_local_path_";
    /**
     * One background thread runs the database work queued by get and save, so those tasks run one
     * after another in the order they were queued.
     */
    private static final ExecutorService LOGO_EXECUTOR = Executors.newSingleThreadExecutor();

    private BusinessCardStore() {}

    /** Listener notified on the main thread whenever the Business Card changes. */
    public interface OnBusinessCardChangedListener {
        void onBusinessCardChanged(BusinessCard card);
    }

    /**
     * CopyOnWriteArrayList lets notifyListeners iterate while another thread adds or removes
     * listeners; a listener removed after a callback was posted still receives that posted
     * callback.
     */
    private static final List<OnBusinessCardChangedListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addListener(OnBusinessCardChangedListener listener) {
        // Null and already-registered listeners are ignored, so registering the same listener
        // twice still gives one callback per change.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeListener(OnBusinessCardChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * One main-thread task is posted per listener, and all of them receive the same card object,
     * whose fields are final.
     */
    private static void notifyListeners(BusinessCard card) {
        for (OnBusinessCardChangedListener l : listeners) {
            mainHandler.post(() -> l.onBusinessCardChanged(card));
        }
    }

    /** Immutable snapshot of the saved Business Card. */
    public static class BusinessCard {
        public final String storeName;
        public final String businessPhone;
        public final String storeAddress;
        /** Storage path of the logo, when known. */
        public final String logoStoragePath;
        /** App-private local file path under business_card_logos/{uid}. */
        public final String logoLocalPath;

        public BusinessCard(String storeName, String businessPhone, String storeAddress) {
            this(storeName, businessPhone, storeAddress, null, null);
        }

        public BusinessCard(String storeName, String businessPhone, String storeAddress,
                            String logoStoragePath, String logoLocalPath) {
            // Text fields become empty strings instead of null, so hasStoreName and callers can
            // use String methods directly; both logo paths stay nullable.
            this.storeName = storeName == null ? "" : storeName;
            this.businessPhone = businessPhone == null ? "" : businessPhone;
            this.storeAddress = storeAddress == null ? "" : storeAddress;
            this.logoStoragePath = logoStoragePath;
            this.logoLocalPath = logoLocalPath;
        }

        /** True when a store name is set. */
        public boolean hasStoreName() {
            return !storeName.isEmpty();
        }
    }

    /**
     * Reads the current Business Card from SharedPreferences. A cached logo path whose file
     * is gone is dropped here and cleared from the database in the background.
     */
    public static BusinessCard get(Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The logo is looked up only for the signed-in user; when signed out, uid is null,
        // resolveLogoFile returns null and the card has no logo.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        String uid = user == null ? null : user.getUid();
        String cachedRelativePath = uid == null
                ? null
                : prefs.getString(KEY_LOGO_LOCAL_PREFIX + uid, null);
        // resolveLogoFile returns null when the path is missing, unreadable or outside the
        // account's logo folder, which is what marks the cached path as stale below.
        File logo = resolveLogoFile(appContext, uid, cachedRelativePath);
        if (cachedRelativePath != null && logo == null) {
            // The key is read again and removed only if it still holds the stale value, so a path
            // written by another caller between the two reads is kept.
            if (cachedRelativePath.equals(prefs.getString(KEY_LOGO_LOCAL_PREFIX + uid, null))) {
                prefs.edit().remove(KEY_LOGO_LOCAL_PREFIX + uid).apply();
            }
            if (uid != null) {
                // Cleanup runs later on LOGO_EXECUTOR and checks the row's own path again, so a
                // row that has since received a valid logo keeps it; get does not wait for this.
                LOGO_EXECUTOR.execute(() -> {
                    BusinessCardEntity entity = MivaliaDatabase.getInstance(appContext)
                            .businessCardDao().getByOwnerUid(uid);
                    if (entity == null) return;
                    if (resolveLogoFile(appContext, uid, entity.getLogoLocalPath()) == null) {
                        entity.setLogoStoragePath(null);
                        entity.setLogoLocalPath(null);
                        MivaliaDatabase.getInstance(appContext)
                                .businessCardDao().upsert(entity);
                    }
                });
            }
            // The returned card has no logo even if the background cleanup has not run yet.
            cachedRelativePath = null;
        } else if (logo != null) {
            // On success the card gets the canonical absolute path, e.g.
            // business_card_logos/{uid}/a.png becomes {filesDir}/business_card_logos/{uid}/a.png.
            cachedRelativePath = logo.getAbsolutePath();
        }
        // Text always comes from preferences and never from the database row, and the storage path
        // is always null in cards built here.
        return new BusinessCard(
                prefs.getString(KEY_NAME, ""),
                prefs.getString(KEY_PHONE, ""),
                prefs.getString(KEY_ADDRESS, ""),
                null,
                cachedRelativePath
        );
    }

    /** Observes the Business Card stored under the given Firebase UID. */
    public static LiveData<BusinessCardEntity> observe(Context context, String ownerUid) {
        // Blank or null UIDs are rejected before the database is opened; the LiveData follows the
        // database row for that UID, not the preferences.
        if (ownerUid == null || ownerUid.trim().isEmpty())
            throw new IllegalArgumentException("A signed-in UID is required to observe a Business Card.");
        return MivaliaDatabase.getInstance(context.getApplicationContext())
                .businessCardDao().observeByOwnerUid(ownerUid);
    }

    /** Persists the Business Card and triggers settings sync. */
    public static void save(Context context, String storeName, String businessPhone, String storeAddress) {
        Context appContext = context.getApplicationContext();
        // Fields are trimmed and null becomes empty, e.g. "  Shop " is stored as "Shop".
        String name = storeName == null ? "" : storeName.trim();
        String phone = businessPhone == null ? "" : businessPhone.trim();
        String address = storeAddress == null ? "" : storeAddress.trim();
        // apply writes to disk in the background but updates the in-memory values at once, so the
        // get calls below already see the new text.
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_NAME, name)
                .putString(KEY_PHONE, phone)
                .putString(KEY_ADDRESS, address)
                .apply();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            final String ownerUid = user.getUid();
            // The row update is queued, so save returns before the database changes; listeners are
            // notified only after the transaction, from the executor thread through the main
            // handler.
            LOGO_EXECUTOR.execute(() -> {
                MivaliaDatabase database = MivaliaDatabase.getInstance(appContext);
                database.runInTransaction(() -> {
                    BusinessCardEntity entity = database.businessCardDao().getByOwnerUid(ownerUid);
                    // New rows start with no logo paths; on existing rows only the text and
                    // updatedAt change, so the logo fields are kept.
                    if (entity == null) {
                        entity = new BusinessCardEntity(ownerUid, name, phone, address,
                                null, null, System.currentTimeMillis());
                    } else {
                        entity.setStoreName(name);
                        entity.setBusinessPhone(phone);
                        entity.setStoreAddress(address);
                        entity.setUpdatedAt(System.currentTimeMillis());
                    }
                    database.businessCardDao().upsert(entity);
                });
                notifyListeners(get(appContext));
            });
        } else {
            // When signed out no row is written, and listeners get a snapshot built from the
            // preferences alone.
            notifyListeners(get(appContext));
        }
        // Cloud sync is requested on every save, signed in or not, and this call can happen before
        // the queued database write has finished.
        CloudSyncManager.getInstance().pushSettings();
    }

    /** Clears the Business Card text fields. */
    public static void clear(Context context) {
        // Only the text keys are removed; the logo keys and the database row stay as they are, so
        // get can still return a logo after clearing.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(KEY_NAME).remove(KEY_PHONE).remove(KEY_ADDRESS)
                .apply();
        notifyListeners(get(context));
    }

    /** Saves the text fields and the logo reference (or its removal) in one transaction. */
    public static BusinessCard saveCardWithLogo(Context context, String ownerUid,
                                                String storeName, String businessPhone,
                                                String storeAddress, String logoLocalPath,
                                                boolean removeLogo) {
        if (ownerUid == null || ownerUid.trim().isEmpty()) {
            throw new IllegalArgumentException("A signed-in UID is required for a logo.");
        }
        Context appContext = context.getApplicationContext();
        String name = storeName == null ? "" : storeName.trim();
        String phone = businessPhone == null ? "" : businessPhone.trim();
        String address = storeAddress == null ? "" : storeAddress.trim();
        String storedPath = null;
        File logoFile = null;
        // With removeLogo true both logo fields end up null; otherwise the given path must resolve
        // inside the account folder and name a readable, non-empty file.
        if (!removeLogo) {
            if (logoLocalPath == null || logoLocalPath.trim().isEmpty()) {
                throw new IllegalArgumentException("A logo file is required.");
            }
            logoFile = resolveLogoFile(appContext, ownerUid, logoLocalPath);
            if (logoFile == null || !logoFile.isFile() || !logoFile.canRead() || logoFile.length() <= 0L) {
                throw new IllegalArgumentException("The selected logo file is unavailable.");
            }
            // The stored form is rebuilt from the resolved file's name, so an absolute input such
            // as {filesDir}/business_card_logos/u1/x.png is saved as business_card_logos/u1/x.png.
            storedPath = "business_card_logos/" + ownerUid + "/" + logoFile.getName();
        }
        final String localPath = storedPath;
        MivaliaDatabase database = MivaliaDatabase.getInstance(appContext);
        // The transaction runs on the calling thread; an exception inside it rolls back the upsert
        // and reaches the caller before any preference is changed.
        database.runInTransaction(() -> {
            BusinessCardEntity entity = database.businessCardDao().getByOwnerUid(ownerUid);
            long now = System.currentTimeMillis();
            if (entity == null) {
                entity = new BusinessCardEntity(ownerUid, name, phone, address,
                        null, localPath, now);
            } else {
                entity.setStoreName(name);
                entity.setBusinessPhone(phone);
                entity.setStoreAddress(address);
                // Any earlier storage path is cleared on every save made here, even when the logo
                // is kept.
                entity.setLogoStoragePath(null);
                entity.setLogoLocalPath(localPath);
                entity.setUpdatedAt(now);
            }
            database.businessCardDao().upsert(entity);
            // The row is read back and every written field is compared with pathsEqual, so any
            // difference throws inside the transaction and cancels the whole save.
            BusinessCardEntity verified = database.businessCardDao().getByOwnerUid(ownerUid);
            if (verified == null
                    || !pathsEqual(name, verified.getStoreName())
                    || !pathsEqual(phone, verified.getBusinessPhone())
                    || !pathsEqual(address, verified.getStoreAddress())
                    || !pathsEqual(localPath, verified.getLogoLocalPath())) {
                throw new IllegalStateException("Could not verify the saved Business Card.");
            }
        });
        // Preferences change only after the transaction has succeeded: the storage-path key is
        // always removed, and the local-path key is removed or replaced to match the row.
        SharedPreferences.Editor editor = appContext
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_NAME, name)
                .putString(KEY_PHONE, phone)
                .putString(KEY_ADDRESS, address)
                .remove(KEY_LOGO_PATH_PREFIX + ownerUid);
        if (removeLogo) editor.remove(KEY_LOGO_LOCAL_PREFIX + ownerUid);
        else editor.putString(KEY_LOGO_LOCAL_PREFIX + ownerUid, localPath);
        editor.apply();
        // The returned card holds the absolute file path, while the row and preferences hold the
        // relative form.
        String localLogoPath = logoFile == null ? null : logoFile.getAbsolutePath();
        BusinessCard card = new BusinessCard(name, phone, address, null, localLogoPath);
        notifyListeners(card);
        // A failure to schedule cloud sync is only logged, so a save that has already been
        // committed still returns its card.
        try {
            CloudSyncManager.getInstance().pushSettings();
        } catch (Exception e) {
            Log.w(TAG, "Could not schedule Business Card cloud sync", e);
        }
        return card;
    }

    /** Stores a local logo file as the account's logo and clears any storage path. */
    public static void saveLogoReference(Context context, String ownerUid,
                                         String localPath) {
        if (ownerUid == null || ownerUid.trim().isEmpty()) {
            throw new IllegalArgumentException("A signed-in UID is required for a logo.");
        }
        Context appContext = context.getApplicationContext();
        // The same folder and readability checks as in saveCardWithLogo apply, and there is no way
        // to remove the logo here.
        File logoFile = resolveLogoFile(appContext, ownerUid, localPath);
        if (logoFile == null || !logoFile.isFile() || !logoFile.canRead() || logoFile.length() <= 0L) {
            throw new IllegalArgumentException("The selected logo file is unavailable.");
        }
        String displayPath = "business_card_logos/" + ownerUid + "/" + logoFile.getName();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        MivaliaDatabase database = MivaliaDatabase.getInstance(appContext);
        database.runInTransaction(() -> {
            BusinessCardEntity entity = database.businessCardDao().getByOwnerUid(ownerUid);
            // An existing row keeps its text; a new row takes its text from the shared preference
            // keys, so the row and preferences agree from the start.
            if (entity == null) {
                entity = new BusinessCardEntity(ownerUid,
                        prefs.getString(KEY_NAME, ""),
                        prefs.getString(KEY_PHONE, ""),
                        prefs.getString(KEY_ADDRESS, ""),
                        null,
                        displayPath,
                        System.currentTimeMillis());
            } else {
                entity.setLogoStoragePath(null);
                entity.setLogoLocalPath(displayPath);
                entity.setUpdatedAt(System.currentTimeMillis());
            }
            database.businessCardDao().upsert(entity);
            BusinessCardEntity verified = database.businessCardDao().getByOwnerUid(ownerUid);
            // Only the logo path is checked, because the text of an existing row was not written.
            if (verified == null || !displayPath.equals(verified.getLogoLocalPath())) {
                throw new IllegalStateException("Could not verify the saved logo.");
            }
        });
        prefs.edit()
                .remove(KEY_LOGO_PATH_PREFIX + ownerUid)
                .putString(KEY_LOGO_LOCAL_PREFIX + ownerUid, displayPath)
                .apply();
        // Listeners get a new snapshot from get, which turns the relative path just saved into its
        // absolute file path.
        notifyListeners(get(appContext));
    }

    /**
     * Null-aware equality, used for the text fields as well as the logo path.
     */
    private static boolean pathsEqual(String expected, String actual) {
        return expected == null ? actual == null : expected.equals(actual);
    }

    public static void clearLogoReference(Context context, String ownerUid) {
        // Unlike the save methods, a blank UID is ignored without an error.
        if (ownerUid == null || ownerUid.trim().isEmpty()) return;
        // The row is read and written on the calling thread without a transaction; it keeps its
        // text and loses only its logo fields.
        MivaliaDatabase database = MivaliaDatabase.getInstance(context);
        BusinessCardEntity entity = database.businessCardDao().getByOwnerUid(ownerUid);
        if (entity != null) {
            entity.setLogoStoragePath(null);
            entity.setLogoLocalPath(null);
            entity.setUpdatedAt(System.currentTimeMillis());
            database.businessCardDao().upsert(entity);
        }
        // Both logo keys are removed even when no row exists; the file on disk stays, and
        // deleteLogoFile is what removes it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(KEY_LOGO_PATH_PREFIX + ownerUid)
                .remove(KEY_LOGO_LOCAL_PREFIX + ownerUid)
                .apply();
        notifyListeners(get(context));
    }

    /** Returns the readable logo file only if it lies inside the account's logo directory. */
    private static File resolveLogoFile(Context context, String ownerUid, String relativePath) {
        if (ownerUid == null || relativePath == null || relativePath.trim().isEmpty()) return null;
        try {
            // Canonical paths resolve symbolic links and "." or ".." segments, so the prefix tests
            // below compare real locations.
            File root = context.getFilesDir().getCanonicalFile();
            File accountRoot = new File(root, "business_card_logos/" + ownerUid)
                    .getCanonicalFile();
            File file;
            // An absolute path may come from anywhere as long as it lands inside the account
            // folder; a relative path must also start with the literal account prefix and contain
            // no "..".
            if (new File(relativePath).isAbsolute()) {
                file = new File(relativePath).getCanonicalFile();
                // Appending the separator stops a sibling folder from matching, e.g.
                // business_card_logos/u10/x.png is rejected for account u1.
                if (!file.getPath().startsWith(accountRoot.getPath() + File.separator)) return null;
            } else {
                String expectedPrefix = "business_card_logos/" + ownerUid + "/";
                if (!relativePath.startsWith(expectedPrefix) || relativePath.contains("..")) return null;
                file = new File(root, relativePath).getCanonicalFile();
                if (!file.getPath().startsWith(accountRoot.getPath() + File.separator)) return null;
            }
            // Folders and missing or unreadable files give null; the file's length is not checked
            // here, so callers that need a non-empty file check it themselves.
            return file.isFile() && file.canRead() ? file : null;
        } catch (Exception e) {
            // Any error while resolving, such as an IOException from canonicalisation, is logged
            // and handled the same way as a missing file.
            Log.w(TAG, "Business Card logo file is unavailable", e);
            return null;
        }
    }

    /**
     * Public access to the same checks, so callers only get files inside the account's folder.
     */
    public static File getLogoFile(Context context, String ownerUid, String relativePath) {
        return resolveLogoFile(context, ownerUid, relativePath);
    }

    public static void deleteLogoFile(Context context, String ownerUid, String relativePath) {
        File logoFile = resolveLogoFile(context, ownerUid, relativePath);
        // Only a file that passes resolveLogoFile is deleted, so paths outside the account folder
        // are ignored; a failed delete is logged, not thrown.
        if (logoFile != null && !logoFile.delete()) {
            Log.w(TAG, "Could not delete old local Business Card logo: " + logoFile.getName());
        }
    }
}
