/*
 * Income view of the shared transactions table. Reads filter on type "income". Writes go through
 * TransactionDao with the unsynced flag and a push request, and deletes are recorded under
 * "transactions".
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.TransactionDao;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;

import java.util.List;

/**
 * Repository for income tracking.
 */
public class IncomeRepository {

    private final TransactionDao transactionDao;

    public IncomeRepository(TransactionDao transactionDao) {
        this.transactionDao = transactionDao;
    }

    public LiveData<List<TransactionEntity>> getAllIncome() {
        // Lists only type "income", whereas the DAO's total income also counts "sale" and
        // "payment_received" rows.
        return transactionDao.getTransactionsByType("income");
    }

    /**
     * The type is not set here, so a row appears in getAllIncome only if the caller already set it
     * to "income".
     */
    public void addIncome(TransactionEntity income) {
        income.setSynced(false);
        transactionDao.insert(income);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateIncome(TransactionEntity income) {
        income.setSynced(false);
        transactionDao.update(income);
        CloudSyncManager.getInstance().pushNow();
    }

    public void deleteIncome(TransactionEntity income) {
        CloudSyncManager.getInstance().markDeleted("transactions", income.getId());
        transactionDao.delete(income);
    }
}
