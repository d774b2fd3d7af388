/*
 * Thin layer over BudgetDao. Each saved budget is marked unsynced before it is written, and then a
 * push to the cloud sync manager is requested. A deletion is recorded with the sync manager under
 * "budgets" before the row is removed. The class also holds two arithmetic helpers for the
 * remaining amount and for overspend.
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.BudgetDao;
import com.mivalia.finance.data.local.room.entities.BudgetEntity;

import java.util.List;

/**
 * Repository for budget management.
 */
public class BudgetRepository {

    private final BudgetDao budgetDao;

    public BudgetRepository(BudgetDao budgetDao) {
        this.budgetDao = budgetDao;
    }

    public LiveData<List<BudgetEntity>> getBudgetsByMonth(String month) {
        return budgetDao.getBudgetsByMonth(month);
    }

    public void setBudget(BudgetEntity budget) {
        budget.setSynced(false);
        budgetDao.insert(budget);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateBudget(BudgetEntity budget) {
        budget.setSynced(false);
        budgetDao.update(budget);
        CloudSyncManager.getInstance().pushNow();
    }

    public void deleteBudget(BudgetEntity budget) {
        CloudSyncManager.getInstance().markDeleted("budgets", budget.getId());
        budgetDao.delete(budget);
    }

    /**
     * The result can go negative: a limit of 500 with 620 spent returns -120.
     */
    public double calculateRemaining(double limit, double spent) {
        return limit - spent;
    }

    /**
     * The comparison is strict, so spending exactly the limit does not count as over budget.
     */
    public boolean isOverBudget(double limit, double spent) {
        return spent > limit;
    }
}
