/*
 * Declares Room queries for the budgets table. Reads either return LiveData, which emits again
 * when the table changes, or run on the caller's thread. Rows with synced = 0 are gathered so a
 * sync step can find them. Rows can be removed as a whole entity or by id.
 */
package com.mivalia.finance.data.local.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mivalia.finance.data.local.room.entities.BudgetEntity;

import java.util.List;

@Dao
public interface BudgetDao {

    /**
     * REPLACE deletes any row with the same primary key and then inserts the new one, so insert
     * also works as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BudgetEntity budget);

    @Update
    void update(BudgetEntity budget);

    @Delete
    void delete(BudgetEntity budget);

    @Query("SELECT * FROM budgets WHERE month = :month")
    LiveData<List<BudgetEntity>> getBudgetsByMonth(String month);

    @Query("SELECT * FROM budgets WHERE id = :id LIMIT 1")
    LiveData<BudgetEntity> getBudgetById(String id);

    /**
     * Returns null when no budget has this id.
     */
    @Query("SELECT * FROM budgets WHERE id = :id LIMIT 1")
    BudgetEntity getBudgetByIdSync(String id);

    @Query("SELECT * FROM budgets WHERE synced = 0")
    List<BudgetEntity> getUnsyncedBudgets();

    @Query("DELETE FROM budgets WHERE id = :id")
    void deleteById(String id);
}
