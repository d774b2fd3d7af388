/*
 * Records in-app notifications for business events such as sales, purchases, cash movements, new
 * contacts, stock changes, backups and restores. Each public notify method only queues a task on
 * one shared background thread. That task builds the message text, creates an unread entity
 * through create, and hands it to insert, which saves it through the Room DAO and asks the cloud
 * sync manager to push. Each row stores one of the category constants, and its destination holds a
 * navigation destination id as decimal text. Callers never wait for the database, and rows are
 * written in the order the notify calls were made.
 */
package com.mivalia.finance.utils;

import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.NotificationDao;
import com.mivalia.finance.data.local.room.entities.NotificationEntity;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationHelper {

    public static final String CAT_SALE = "sale";
    public static final String CAT_PURCHASE = "purchase";
    public static final String CAT_CUSTOMER = "customer";
    public static final String CAT_SUPPLIER = "supplier";
    public static final String CAT_CASH_IN = "cash_in";
    public static final String CAT_CASH_OUT = "cash_out";
    public static final String CAT_PRODUCT = "product";
    public static final String CAT_INCOME = "income";
    public static final String CAT_EXPENSE = "expense";
    public static final String CAT_STOCK_UPDATE = "stock_update";
    public static final String CAT_LOW_STOCK = "low_stock";
    public static final String CAT_CUSTOMER_PAYMENT = "customer_payment";
    public static final String CAT_SUPPLIER_GIVEN = "supplier_given";
    public static final String CAT_SUPPLIER_RECEIVED = "supplier_received";
    public static final String CAT_BACKUP = "backup";
    public static final String CAT_RESTORE = "restore";

    /**
     * A single worker thread runs queued notification tasks one after another. Two notify calls
     * from the same thread are therefore inserted in call order, and database writes never happen
     * on the caller's thread, including the main thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private NotificationHelper() {}

    /**
     * Looks up the DAO through the application singleton on every call, so MivaliaApp must already
     * have created its instance and database. In this class it is only reached from tasks running
     * on the executor.
     */
    private static NotificationDao dao() {
        return MivaliaApp.getInstance().getDatabase().notificationDao();
    }

    /**
     * The synced flag is cleared before the row is written, so the stored copy is marked pending.
     * pushNow is requested only after dao().insert has returned, so the push starts after the row
     * has been written. This always runs on the executor thread.
     */
    private static void insert(NotificationEntity n) {
        // Stamp as unsynced, store locally and push to the cloud.
        n.setSynced(false);
        dao().insert(n);
        CloudSyncManager.getInstance().pushNow();
    }

    /**
     * Builds an unread entity stamped with the current wall-clock time. Each entity gets a fresh
     * random UUID as its id, so two identical events still produce two separate rows.
     */
    private static NotificationEntity create(String title, String description,
                                              String category, String relatedId,
                                              String destination, int iconRes) {
        NotificationEntity n = new NotificationEntity();
        n.setId(UUID.randomUUID().toString());
        n.setTitle(title);
        n.setDescription(description);
        n.setCategory(category);
        n.setRelatedId(relatedId);
        n.setDestination(destination);
        n.setRead(false);
        n.setTimestamp(System.currentTimeMillis());
        return n;
    }

    /**
     * Example: invoice "1042" and an amount of 250.5 give "Sale #1042 completed for ", then
     * CurrencyFormatter's text for 250.5, then a full stop. The sale id becomes the related id.
     */
    public static void notifyNewSale(String saleId, String invoiceNumber, double amount) {
        executor.execute(() -> {
            NotificationEntity n = create("New Sale",
                    "Sale #" + invoiceNumber + " completed for " + CurrencyFormatter.format(amount) + ".",
                    CAT_SALE, saleId, String.valueOf(R.id.saleFragment), R.drawable.ic_stat_sales);
            insert(n);
        });
    }

    /**
     * A purchase has no related id. A non-empty note is put in front of the standard text, so note
     * "Rice" gives "Rice - Purchase of", the formatted amount, and " recorded.". A null or empty
     * note leaves the standard text unchanged.
     */
    public static void notifyNewPurchase(String note, double amount) {
        executor.execute(() -> {
            String desc = "Purchase of " + CurrencyFormatter.format(amount) + " recorded.";
            if (note != null && !note.isEmpty()) desc = note + " - " + desc;
            NotificationEntity n = create("New Purchase", desc,
                    CAT_PURCHASE, null, String.valueOf(R.id.cashboxFragment), R.drawable.ic_store);
            insert(n);
        });
    }

    /**
     * The name is placed inside double quotes exactly as given. A null name appears as the text
     * null, because of string concatenation.
     */
    public static void notifyCustomerAdded(String customerId, String name) {
        executor.execute(() -> {
            NotificationEntity n = create("Customer Added",
                    "Customer \"" + name + "\" has been added.",
                    CAT_CUSTOMER, customerId, String.valueOf(R.id.customerFragment), R.drawable.ic_stat_customers);
            insert(n);
        });
    }

    public static void notifySupplierAdded(String supplierId, String name) {
        executor.execute(() -> {
            NotificationEntity n = create("Supplier Added",
                    "Supplier \"" + name + "\" has been added.",
                    CAT_SUPPLIER, supplierId, String.valueOf(R.id.supplierFragment), R.drawable.ic_stat_suppliers);
            insert(n);
        });
    }

    public static void notifyProductAdded(String productId, String name) {
        executor.execute(() -> {
            NotificationEntity n = create("Product Added",
                    "Product \"" + name + "\" has been added.",
                    CAT_PRODUCT, productId, String.valueOf(R.id.inventoryFragment), R.drawable.ic_stat_products);
            insert(n);
        });
    }

    /**
     * Uses the same note rule as notifyNewPurchase: only a non-null, non-empty note is prefixed,
     * followed by a space, a dash and a space.
     */
    public static void notifyCashIn(double amount, String note) {
        executor.execute(() -> {
            String desc = "Cash In of " + CurrencyFormatter.format(amount) + " added successfully.";
            if (note != null && !note.isEmpty()) desc = note + " - " + desc;
            NotificationEntity n = create("Cash In", desc,
                    CAT_CASH_IN, null, String.valueOf(R.id.cashboxFragment), R.drawable.ic_wallet);
            insert(n);
        });
    }

    /**
     * Shares the cashbox destination and wallet icon with cash-in rows, so only the category and
     * the text tell them apart.
     */
    public static void notifyCashOut(double amount, String note) {
        executor.execute(() -> {
            String desc = "Cash Out of " + CurrencyFormatter.format(amount) + " recorded.";
            if (note != null && !note.isEmpty()) desc = note + " - " + desc;
            NotificationEntity n = create("Cash Out", desc,
                    CAT_CASH_OUT, null, String.valueOf(R.id.cashboxFragment), R.drawable.ic_wallet);
            insert(n);
        });
    }

    /**
     * The customer id is stored as the related id, so payment rows refer to the same customer as
     * that customer's added row, but under CAT_CUSTOMER_PAYMENT.
     */
    public static void notifyCustomerPayment(String customerId, String name, double amount) {
        executor.execute(() -> {
            NotificationEntity n = create("Customer Payment Received",
                    "Payment of " + CurrencyFormatter.format(amount) + " received from \"" + name + "\".",
                    CAT_CUSTOMER_PAYMENT, customerId, String.valueOf(R.id.customerFragment), R.drawable.ic_arrow_down);
            insert(n);
        });
    }

    public static void notifySupplierPaymentGiven(String supplierId, String name, double amount) {
        executor.execute(() -> {
            NotificationEntity n = create("Supplier Payment Given",
                    "Payment of " + CurrencyFormatter.format(amount) + " given to \"" + name + "\".",
                    CAT_SUPPLIER_GIVEN, supplierId, String.valueOf(R.id.supplierFragment), R.drawable.ic_arrow_up);
            insert(n);
        });
    }

    /**
     * Uses CAT_SUPPLIER_RECEIVED, which keeps money coming back from a supplier apart from
     * CAT_SUPPLIER_GIVEN rows for the same supplier id.
     */
    public static void notifySupplierMoneyReceived(String supplierId, String name, double amount) {
        executor.execute(() -> {
            NotificationEntity n = create("Supplier Money Received",
                    "Received " + CurrencyFormatter.format(amount) + " from supplier \"" + name + "\".",
                    CAT_SUPPLIER_RECEIVED, supplierId, String.valueOf(R.id.supplierFragment), R.drawable.ic_arrow_down);
            insert(n);
        });
    }

    /**
     * The category argument is free text that appears only in the description. The stored category
     * is always CAT_EXPENSE, and txId becomes the related id.
     */
    public static void notifyExpenseAdded(String txId, String category, double amount) {
        executor.execute(() -> {
            NotificationEntity n = create("Expense Added",
                    "Expense of " + CurrencyFormatter.format(amount) + " in " + category + ".",
                    CAT_EXPENSE, txId, String.valueOf(R.id.expenseFragment), R.drawable.ic_stat_expense);
            insert(n);
        });
    }

    public static void notifyStockUpdated(String productId, String name, int newStock) {
        executor.execute(() -> {
            NotificationEntity n = create("Stock Updated",
                    "Stock for \"" + name + "\" updated to " + newStock + " units.",
                    CAT_STOCK_UPDATE, productId, String.valueOf(R.id.inventoryFragment), R.drawable.ic_stat_products);
            insert(n);
        });
    }

    /**
     * No threshold is checked here. The alert text uses whatever stock value the caller passes,
     * and the product id is stored as the related id.
     */
    public static void notifyLowStock(String productId, String name, int stock) {
        executor.execute(() -> {
            NotificationEntity n = create("Low Stock Alert",
                    "\"" + name + "\" has only " + stock + " units remaining.",
                    CAT_LOW_STOCK, productId, String.valueOf(R.id.inventoryFragment), R.drawable.ic_stat_low_stock);
            insert(n);
        });
    }

    /**
     * Backup and restore rows carry no related id and point to the settings destination.
     */
    public static void notifyBackupCompleted() {
        executor.execute(() -> {
            NotificationEntity n = create("Backup Completed",
                    "Your data has been backed up successfully.",
                    CAT_BACKUP, null, String.valueOf(R.id.settingsFragment), R.drawable.ic_save);
            insert(n);
        });
    }

    public static void notifyRestoreCompleted() {
        executor.execute(() -> {
            NotificationEntity n = create("Restore Completed",
                    "Your data has been restored successfully.",
                    CAT_RESTORE, null, String.valueOf(R.id.settingsFragment), R.drawable.ic_restart_alt);
            insert(n);
        });
    }
}
