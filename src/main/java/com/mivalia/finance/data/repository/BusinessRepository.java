/*
 * Stateless arithmetic for profit and loss from three totals.
 */
package com.mivalia.finance.data.repository;

/**
 * Repository for business/ledger logic.
 */
public class BusinessRepository {

    public double calculateProfit(double sales, double purchases, double expenses) {
        return sales - purchases - expenses;
    }

    /**
     * Returns the loss as a non-positive number: 1000 - 700 - 400 gives -100, while any profit
     * gives 0.
     */
    public double calculateLoss(double sales, double purchases, double expenses) {
        return Math.min(sales - purchases - expenses, 0);
    }
}
