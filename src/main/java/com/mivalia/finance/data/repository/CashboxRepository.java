/*
 * Repository for cash-box entries. Reads pass straight to CashboxDao. Inserts and updates set the
 * entry unsynced, write it, then request a push. A delete is first recorded with the sync manager
 * under "cashbox" and then removes the row. The class also computes a day's closing balance from
 * three figures.
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.CashboxDao;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;

import java.util.List;

/**
 * Repository for cashbox / day-beginning / day-end operations.
 */
public class CashboxRepository {

    private final CashboxDao cashboxDao;

    public CashboxRepository(CashboxDao cashboxDao) {
        this.cashboxDao = cashboxDao;
    }

    public LiveData<List<CashboxEntity>> getAllEntries() {
        return cashboxDao.getAllEntries();
    }

    /**
     * Runs the query on the calling thread, so call it off the main thread.
     */
    public List<CashboxEntity> getAllEntriesSync() {
        return cashboxDao.getAllEntriesSync();
    }

    public LiveData<List<CashboxEntity>> getEntriesByDateRange(long start, long end) {
        return cashboxDao.getEntriesByDateRange(start, end);
    }

    public void addEntry(CashboxEntity entry) {
        entry.setSynced(false);
        cashboxDao.insert(entry);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateEntry(CashboxEntity entry) {
        entry.setSynced(false);
        cashboxDao.update(entry);
        CloudSyncManager.getInstance().pushNow();
    }

    public void deleteEntry(CashboxEntity entry) {
        com.mivalia.finance.data.cloud.CloudSyncManager.getInstance()
                .markDeleted("cashbox", entry.getId());
        cashboxDao.delete(entry);
    }

    /**
     * Calculate end-of-day closing balance.
     */
    public double calculateClosingBalance(double opening, double cashIn, double cashOut) {
        // An opening of 1000 plus 500 in minus 300 out gives 1200; negative results are returned
        // unchanged.
        return opening + cashIn - cashOut;
    }
}
