/*
 * General ledger repository over the shared transactions table, the same table the expense and
 * income repositories filter by type. It exposes the full list, a newest-first slice, and a
 * per-customer list as LiveData. Writes flag the row unsynced, write it through TransactionDao,
 * and request a push. A delete records the id under "transactions" first.
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.TransactionDao;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;

import java.util.List;

/**
 * Repository for transaction (ledger) operations.
 */
public class TransactionRepository {

    private final TransactionDao transactionDao;

    public TransactionRepository(TransactionDao transactionDao) {
        this.transactionDao = transactionDao;
    }

    public LiveData<List<TransactionEntity>> getAllTransactions() {
        return transactionDao.getAllTransactions();
    }

    /**
     * The limit is passed to SQL LIMIT on a date-descending order, so a limit of 5 returns the
     * five latest rows.
     */
    public LiveData<List<TransactionEntity>> getRecentTransactions(int limit) {
        return transactionDao.getRecentTransactions(limit);
    }

    public LiveData<List<TransactionEntity>> getTransactionsByCustomer(String customerId) {
        return transactionDao.getTransactionsByCustomer(customerId);
    }

    /**
     * Accepts any type, and the type chosen decides which DAO total, income or expense, the row
     * feeds, if either.
     */
    public void addTransaction(TransactionEntity transaction) {
        transaction.setSynced(false);
        transactionDao.insert(transaction);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateTransaction(TransactionEntity transaction) {
        transaction.setSynced(false);
        transactionDao.update(transaction);
        CloudSyncManager.getInstance().pushNow();
    }

    public void deleteTransaction(TransactionEntity transaction) {
        CloudSyncManager.getInstance().markDeleted("transactions", transaction.getId());
        transactionDao.delete(transaction);
    }
}
