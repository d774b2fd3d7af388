/*
 * Repository for notifications. Lists and unread counts come from NotificationDao. Inserts are
 * flagged unsynced and followed by a push. Every delete path records each affected id with the
 * cloud sync manager under "notifications" before the rows leave the table.
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.NotificationDao;
import com.mivalia.finance.data.local.room.entities.NotificationEntity;

import java.util.List;

/**
 * Repository for notification CRUD operations.
 */
public class NotificationRepository {

    private final NotificationDao dao;

    public NotificationRepository(NotificationDao dao) {
        this.dao = dao;
    }

    public LiveData<List<NotificationEntity>> getAllNotifications() {
        return dao.getAllNotifications();
    }

    public LiveData<List<NotificationEntity>> getUnreadNotifications() {
        return dao.getUnreadNotifications();
    }

    public LiveData<Integer> getUnreadCount() {
        return dao.getUnreadCount();
    }

    /**
     * Blocking count for background callers; the LiveData variant above suits observers.
     */
    public int getUnreadCountSync() {
        return dao.getUnreadCountSync();
    }

    /**
     * Changes read state through the DAO and then requests a push; this class does not set the
     * synced flag here.
     */
    public void markAllRead() {
        dao.markAllRead();
        CloudSyncManager.getInstance().pushNow();
    }

    public void markRead(String id) {
        dao.markRead(id);
        CloudSyncManager.getInstance().pushNow();
    }

    public void insert(NotificationEntity notification) {
        notification.setSynced(false);
        dao.insert(notification);
        CloudSyncManager.getInstance().pushNow();
    }

    public void delete(NotificationEntity notification) {
        CloudSyncManager.getInstance().markDeleted("notifications", notification.getId());
        dao.delete(notification);
    }

    public void deleteById(String id) {
        CloudSyncManager.getInstance().markDeleted("notifications", id);
        dao.deleteById(id);
    }

    public void deleteAll() {
        // The ids are collected and recorded one by one before the bulk delete, because after
        // deleteAll no rows are left to read them from. The synchronous read means this must run
        // off the main thread.
        for (NotificationEntity n : dao.getAllNotificationsSync()) {
            CloudSyncManager.getInstance().markDeleted("notifications", n.getId());
        }
        dao.deleteAll();
        CloudSyncManager.getInstance().pushNow();
    }
}
