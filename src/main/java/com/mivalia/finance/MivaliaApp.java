/*
 * Sets up the application when the process starts. It stores itself as a static singleton, turns
 * on the cloud layer's offline persistence, registers the notification channels, initialises
 * LockManager, and signs out any session that was not marked "remember". Finally it opens the Room
 * database on a background thread, and getDatabase creates that database on first use.
 */
package com.mivalia.finance;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.auth.FirebaseAuth;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.MivaliaDatabase;
import com.mivalia.finance.security.LockManager;
import com.mivalia.finance.utils.UserSession;

public class MivaliaApp extends Application {

    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static MivaliaApp instance;
    private MivaliaDatabase database;

    public static MivaliaApp getInstance() { return instance; }

    public MivaliaDatabase getDatabase() {
        // The first call builds the database through MivaliaDatabase.getInstance and later calls
        // reuse it.
        if (database == null) database = MivaliaDatabase.getInstance(this);
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance is already non-null during the steps below.
        instance = this;

        CloudSyncManager.getInstance().enableOfflinePersistence();
        createNotificationChannels();
        LockManager.getInstance().init(this);
        enforceRememberMe();

        // Warm up the Room DB off the main thread
        new Thread(this::getDatabase, "room-warmup").start();
    }

    /**
     * If the user is still logged in but did not choose "Remember Me",
     * sign them out on app start.
     */
    private void enforceRememberMe() {
        // A session is cleared only when it is logged in and not remembered. It is ended in three
        // layers: the cloud sync logout, the Firebase sign-out, and finally the local session
        // data.
        if (UserSession.isLoggedIn(this) && !UserSession.isRemembered(this)) {
            CloudSyncManager.getInstance().logout();
            FirebaseAuth.getInstance().signOut();
            UserSession.clear(this);
        }
    }

    private void createNotificationChannels() {
        // Channels exist only on API 26 and above; older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);

            // The ids given here are the channel ids. When a channel with the same id already
            // exists, Android does not let a later create call change its importance.
            NotificationChannel budgetChannel = new NotificationChannel(
                    "budget_alerts", "Budget Alerts",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(budgetChannel);

            NotificationChannel billChannel = new NotificationChannel(
                    "bill_reminders", "Bill Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(billChannel);

            NotificationChannel dueChannel = new NotificationChannel(
                    "due_reminders", "Due Reminders",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(dueChannel);

            NotificationChannel summaryChannel = new NotificationChannel(
                    "daily_summary", "Daily Summary",
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(summaryChannel);

            NotificationChannel generalChannel = new NotificationChannel(
                    "general", "General Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(generalChannel);
        }
    }
}
