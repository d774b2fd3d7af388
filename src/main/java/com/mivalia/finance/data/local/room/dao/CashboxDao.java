/*
 * Declares Room access to cash box entries, which are ordered newest first by their long date
 * field. Date-range and full listings come as LiveData, while blocking variants serve sync and
 * export work. Entries with synced = 0 are gathered for upload.
 */
package com.mivalia.finance.data.local.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mivalia.finance.data.local.room.entities.CashboxEntity;

import java.util.List;

@Dao
public interface CashboxDao {

    /**
     * REPLACE, as in the other DAOs, overwrites a row with the same id; cloud sync writes back
     * rows it has pushed or pulled through insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CashboxEntity entry);

    @Update
    void update(CashboxEntity entry);

    @Delete
    void delete(CashboxEntity entry);

    /**
     * BETWEEN includes both ends, so an entry dated exactly endDate is returned. If startDate is
     * greater than endDate, nothing matches.
     */
    @Query("SELECT * FROM cashbox_entries WHERE date BETWEEN :startDate AND :endDate ORDER BY date DESC")
    LiveData<List<CashboxEntity>> getEntriesByDateRange(long startDate, long endDate);

    @Query("SELECT * FROM cashbox_entries WHERE id = :id LIMIT 1")
    LiveData<CashboxEntity> getEntryById(String id);

    @Query("SELECT * FROM cashbox_entries ORDER BY date DESC")
    LiveData<List<CashboxEntity>> getAllEntries();

    @Query("SELECT * FROM cashbox_entries ORDER BY date DESC")
    List<CashboxEntity> getAllEntriesSync();

    @Query("SELECT * FROM cashbox_entries WHERE synced = 0")
    List<CashboxEntity> getUnsyncedEntries();

    /**
     * Returns null when the id is missing.
     */
    @Query("SELECT * FROM cashbox_entries WHERE id = :id LIMIT 1")
    CashboxEntity getEntryByIdSync(String id);

    @Query("DELETE FROM cashbox_entries WHERE id = :id")
    void deleteById(String id);
}
