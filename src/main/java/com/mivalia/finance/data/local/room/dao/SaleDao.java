/*
 * Declares Room access to sales records, ordered newest first by their long timestamp. Each
 * date-range read has a LiveData form, a blocking form and a blocking count, all with the same
 * bounds. Rows with synced = 0 are gathered for upload, and deletion works by entity or id.
 */
package com.mivalia.finance.data.local.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mivalia.finance.data.local.room.entities.SalesEntity;

import java.util.List;

@Dao
public interface SaleDao {

    /**
     * REPLACE overwrites any sale that has the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SalesEntity sale);

    @Update
    void update(SalesEntity sale);

    @Delete
    void delete(SalesEntity sale);

    @Query("SELECT * FROM sales ORDER BY timestamp DESC")
    LiveData<List<SalesEntity>> getAllSales();

    @Query("SELECT * FROM sales WHERE id = :id LIMIT 1")
    LiveData<SalesEntity> getSaleById(String id);

    /**
     * BETWEEN includes both bounds, so a sale stamped exactly at endDate is included. Reversed
     * bounds match nothing.
     */
    @Query("SELECT * FROM sales WHERE timestamp BETWEEN :startDate AND :endDate ORDER BY timestamp DESC")
    LiveData<List<SalesEntity>> getSalesByDateRange(long startDate, long endDate);

    @Query("SELECT * FROM sales WHERE timestamp BETWEEN :startDate AND :endDate ORDER BY timestamp DESC")
    List<SalesEntity> getSalesByDateRangeSync(long startDate, long endDate);

    /**
     * Counts with the same inclusive bounds as the range queries, so the count matches the size of
     * getSalesByDateRangeSync for the same arguments.
     */
    @Query("SELECT COUNT(*) FROM sales WHERE timestamp BETWEEN :startDate AND :endDate")
    int countSalesByDateSync(long startDate, long endDate);

    @Query("SELECT * FROM sales WHERE synced = 0")
    List<SalesEntity> getUnsyncedSales();

    @Query("SELECT * FROM sales ORDER BY timestamp DESC")
    List<SalesEntity> getAllSalesSync();

    /**
     * Returns null when the id is missing.
     */
    @Query("SELECT * FROM sales WHERE id = :id LIMIT 1")
    SalesEntity getSaleByIdSync(String id);

    @Query("DELETE FROM sales WHERE id = :id")
    void deleteById(String id);
}
