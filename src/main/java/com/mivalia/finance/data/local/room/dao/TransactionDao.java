/*
 * Room DAO over the single transactions table, which holds every money movement and tells them
 * apart by a type string. Writes take a whole entity or an id. Reads come back either as LiveData,
 * which re-emits when the table changes, or as plain values for background callers. The synced
 * column links this table to cloud sync: repositories clear the flag before they write, and
 * getUnsyncedTransactions returns the rows still waiting.
 */
package com.mivalia.finance.data.local.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mivalia.finance.data.local.room.entities.TransactionEntity;

import java.util.List;

/**
 * Data Access Object for Transaction (unified ledger) operations.
 */
@Dao
public interface TransactionDao {

    /**
     * REPLACE overwrites a row with the same id, as cloud sync needs when it writes back rows it
     * has pushed or pulled.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TransactionEntity transaction);

    @Insert
    void insertAll(List<TransactionEntity> transactions);

    @Update
    void update(TransactionEntity transaction);

    @Delete
    void delete(TransactionEntity transaction);

    @Query("DELETE FROM transactions WHERE id = :id")
    void deleteById(String id);

    @Query("SELECT * FROM transactions WHERE id = :id LIMIT 1")
    TransactionEntity getTransactionByIdSync(String id);

    @Query("SELECT * FROM transactions ORDER BY date DESC")
    LiveData<List<TransactionEntity>> getAllTransactions();

    @Query("SELECT * FROM transactions ORDER BY date DESC LIMIT :limit")
    LiveData<List<TransactionEntity>> getRecentTransactions(int limit);

    @Query("SELECT * FROM transactions WHERE type = :type ORDER BY date DESC")
    LiveData<List<TransactionEntity>> getTransactionsByType(String type);

    @Query("SELECT * FROM transactions WHERE customerId = :customerId ORDER BY date DESC")
    LiveData<List<TransactionEntity>> getTransactionsByCustomer(String customerId);

    /**
     * SQL SUM gives NULL when no row matches, so observers can receive null rather than 0.
     */
    @Query("SELECT SUM(amount) FROM transactions WHERE type IN ('sale', 'income', 'payment_received')")
    LiveData<Double> getTotalIncome();

    /**
     * A type that is in neither list is counted in neither total.
     */
    @Query("SELECT SUM(amount) FROM transactions WHERE type IN ('expense', 'purchase', 'payment_made')")
    LiveData<Double> getTotalExpense();

    @Query("SELECT * FROM transactions WHERE id = :id LIMIT 1")
    LiveData<TransactionEntity> getTransactionById(String id);

    @Query("SELECT COUNT(*) FROM transactions WHERE customerId = :customerUid")
    int countTransactionsByCustomer(String customerUid);

    /**
     * Rows still at 0 are the ones saved after setSynced(false); this runs on the calling thread.
     */
    @Query("SELECT * FROM transactions WHERE synced = 0")
    List<TransactionEntity> getUnsyncedTransactions();
}
