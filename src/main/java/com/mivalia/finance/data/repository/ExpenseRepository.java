/*
 * Expense view of the shared transactions table. Reads filter on type "expense". Writes go through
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
 * Repository for expense tracking.
 */
public class ExpenseRepository {

    private final TransactionDao transactionDao;

    public ExpenseRepository(TransactionDao transactionDao) {
        this.transactionDao = transactionDao;
    }

    public LiveData<List<TransactionEntity>> getAllExpenses() {
        // Lists only type "expense", whereas the DAO's total expense also counts "purchase" and
        // "payment_made" rows.
        return transactionDao.getTransactionsByType("expense");
    }

    /**
     * The type is not set here, so a row appears in getAllExpenses only if the caller already set
     * it to "expense".
     */
    public void addExpense(TransactionEntity expense) {
        expense.setSynced(false);
        transactionDao.insert(expense);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateExpense(TransactionEntity expense) {
        expense.setSynced(false);
        transactionDao.update(expense);
        CloudSyncManager.getInstance().pushNow();
    }

    public void deleteExpense(TransactionEntity expense) {
        CloudSyncManager.getInstance().markDeleted("transactions", expense.getId());
        transactionDao.delete(expense);
    }
}
