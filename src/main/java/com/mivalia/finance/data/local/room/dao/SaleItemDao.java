/*
 * Declares Room access to the line items of sales, which are linked to a sale by saleId. Items are
 * written one at a time or as a batch, and read live or blocking per sale. Rows with synced = 0
 * are listed, and items can be deleted singly, by id, or as every line of one sale.
 */
package com.mivalia.finance.data.local.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mivalia.finance.data.local.room.entities.SaleItemEntity;

import java.util.List;

@Dao
public interface SaleItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SaleItemEntity item);

    /**
     * Every item in the batch follows REPLACE, so an existing id in the list overwrites its row.
     * An empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SaleItemEntity> items);

    @Delete
    void delete(SaleItemEntity item);

    /**
     * No ORDER BY, so the order of items within a sale is not fixed.
     */
    @Query("SELECT * FROM sale_items WHERE saleId = :saleId")
    LiveData<List<SaleItemEntity>> getItemsBySaleId(String saleId);

    @Query("SELECT * FROM sale_items WHERE saleId = :saleId")
    List<SaleItemEntity> getItemsBySaleIdSync(String saleId);

    /**
     * Removes every line item of the sale in one statement; other sales are untouched.
     */
    @Query("DELETE FROM sale_items WHERE saleId = :saleId")
    void deleteBySaleId(String saleId);

    @Query("SELECT * FROM sale_items WHERE synced = 0")
    List<SaleItemEntity> getUnsyncedSaleItems();

    /**
     * Returns null when no item has this id.
     */
    @Query("SELECT * FROM sale_items WHERE id = :id LIMIT 1")
    SaleItemEntity getSaleItemByIdSync(String id);

    @Query("DELETE FROM sale_items WHERE id = :id")
    void deleteById(String id);
}
