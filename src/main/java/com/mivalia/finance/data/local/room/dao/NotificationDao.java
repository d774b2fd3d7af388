/*
 * Declares Room access to stored notifications, newest first by timestamp. It offers full and
 * unread lists, an unread count both as LiveData and as a blocking int, bulk and single read
 * marking, rows with synced = 0, and deletion of one or all rows.
 */
package com.mivalia.finance.data.local.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mivalia.finance.data.local.room.entities.NotificationEntity;

import java.util.List;

@Dao
public interface NotificationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotificationEntity entity);

    @Update
    void update(NotificationEntity entity);

    @Delete
    void delete(NotificationEntity entity);

    @Query("SELECT * FROM notifications ORDER BY timestamp DESC")
    LiveData<List<NotificationEntity>> getAllNotifications();

    /**
     * Unread means isRead = 0; markRead and markAllRead move rows out of this list.
     */
    @Query("SELECT * FROM notifications WHERE isRead = 0 ORDER BY timestamp DESC")
    LiveData<List<NotificationEntity>> getUnreadNotifications();

    /**
     * COUNT always yields a row, so the LiveData emits 0 rather than null when nothing is unread.
     */
    @Query("SELECT COUNT(*) FROM notifications WHERE isRead = 0")
    LiveData<Integer> getUnreadCount();

    @Query("SELECT COUNT(*) FROM notifications WHERE isRead = 0")
    int getUnreadCountSync();

    @Query("SELECT * FROM notifications ORDER BY timestamp DESC")
    List<NotificationEntity> getAllNotificationsSync();

    /**
     * Returns null when the id is absent.
     */
    @Query("SELECT * FROM notifications WHERE id = :id LIMIT 1")
    NotificationEntity getById(String id);

    @Query("SELECT * FROM notifications WHERE synced = 0")
    List<NotificationEntity> getUnsyncedNotifications();

    /**
     * Changes only isRead; synced, timestamp and other columns keep their values. A missing id
     * updates no rows and raises no error.
     */
    @Query("UPDATE notifications SET isRead = 1 WHERE id = :id")
    void markRead(String id);

    /**
     * No WHERE clause, so every notification is marked read in one statement.
     */
    @Query("UPDATE notifications SET isRead = 1")
    void markAllRead();

    @Query("DELETE FROM notifications WHERE id = :id")
    void deleteById(String id);

    /**
     * Empties the whole table, read and unread alike.
     */
    @Query("DELETE FROM notifications")
    void deleteAll();
}
