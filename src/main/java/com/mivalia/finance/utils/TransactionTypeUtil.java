/*
 * Maps the free-form type and status strings stored on transaction records to display values: text
 * labels, drawable resources and ARGB colors. Every type lookup first passes through normalize,
 * which trims, lowercases and turns null into an empty string, so matching ignores case and
 * several spellings share one case. Status lookups go through normalizeStatus, which folds null,
 * abbreviations and unknown values onto the three status constants. The income and expense sets
 * defined here drive both getChipRes and getColor, so editing either set changes chips and colors
 * together.
 */
package com.mivalia.finance.utils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivalia.finance.R;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;

public class TransactionTypeUtil {

    /**
     * Canonical status values returned by normalizeStatus; the status switches below compare
     * against these, so they must stay lowercase.
     */
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_CANCELLED = "cancelled";

    private TransactionTypeUtil() {
    }

    /**
     * The entity itself must be non-null, but a null type is allowed and falls through to the
     * generic label.
     */
    @NonNull
    public static String getLabel(TransactionEntity transaction) {
        return getLabel(transaction.getType());
    }

    @NonNull
    public static String getLabel(String type) {
        String safeType = normalize(type);
        // Several aliases per kind let records written with different spellings share one label;
        // keep these alias groups in step with getIconRes, isIncomeType and isExpenseType.
        switch (safeType) {
            case "sale":
                return "Sale";
            case "customer_payment":
            case "payment":
            case "customer_pay":
                return "Customer Payment";
            case "supplier_payment":
            case "supplier_pay":
                return "Supplier Payment";
            case "expense":
                return "Expense";
            case "income":
                return "Income";
            case "refund":
                return "Refund";
            case "stock":
            case "stock_update":
            case "stock_adjustment":
                return "Stock Adjustment";
            case "purchase":
            case "product_purchase":
                return "Product Purchase";
            case "cashbox":
            case "cashbox_transaction":
                return "Cashbox Transaction";
            default:
                // Unknown types are shown by capitalizing the normalized key. For example, "
                // Loan_Fee" normalizes to "loan_fee" and becomes "Loan fee", while null or blank
                // input gives "Transaction".
                return safeType.isEmpty() ? "Transaction" : capitalize(safeType);
        }
    }

    @DrawableRes
    public static int getIconRes(TransactionEntity transaction) {
        return getIconRes(transaction.getType());
    }

    @DrawableRes
    public static int getIconRes(String type) {
        String safeType = normalize(type);
        switch (safeType) {
            case "sale":
                return R.drawable.ic_qa_sale;
            case "customer_payment":
            case "payment":
            case "customer_pay":
                return R.drawable.ic_qa_customer;
            case "supplier_payment":
            case "supplier_pay":
                return R.drawable.ic_qa_supplier;
            case "expense":
                return R.drawable.ic_arrow_up;
            case "income":
                return R.drawable.ic_arrow_down;
            case "refund":
                return R.drawable.ic_stat_products;
            case "stock":
            case "stock_update":
            case "stock_adjustment":
                return R.drawable.ic_qa_stock;
            case "purchase":
            case "product_purchase":
                return R.drawable.ic_stat_products;
            case "cashbox":
            case "cashbox_transaction":
                return R.drawable.ic_qa_cashbox;
            default:
                return R.drawable.ic_receipt;
        }
    }

    public static boolean isIncomeType(TransactionEntity transaction) {
        return isIncomeType(transaction.getType());
    }

    /**
     * Income set used for green chips and colors. A bare "payment" counts as a customer payment
     * here, matching getLabel.
     */
    public static boolean isIncomeType(String type) {
        String safeType = normalize(type);
        switch (safeType) {
            case "sale":
            case "customer_payment":
            case "payment":
            case "customer_pay":
            case "income":
                return true;
            default:
                return false;
        }
    }

    public static boolean isExpenseType(TransactionEntity transaction) {
        return isExpenseType(transaction.getType());
    }

    /**
     * Expense set, with refunds grouped alongside outgoing money. This set and the income set
     * share no key, so no type is ever both.
     */
    public static boolean isExpenseType(String type) {
        String safeType = normalize(type);
        switch (safeType) {
            case "supplier_payment":
            case "supplier_pay":
            case "expense":
            case "refund":
            case "purchase":
            case "product_purchase":
                return true;
            default:
                return false;
        }
    }

    @DrawableRes
    public static int getChipRes(TransactionEntity transaction) {
        return getChipRes(transaction.getType());
    }

    /**
     * Chip choice is red for expense, green for income, orange for stock types, and blue for
     * everything else, including cashbox and unknown types. Because the two sets are disjoint,
     * checking expense first hides no income type.
     */
    @DrawableRes
    public static int getChipRes(String type) {
        if (isExpenseType(type)) {
            return R.drawable.tx_chip_red;
        }
        if (isIncomeType(type)) {
            return R.drawable.tx_chip_green;
        }
        String safeType = normalize(type);
        if ("stock".equals(safeType)
                || "stock_update".equals(safeType)
                || "stock_adjustment".equals(safeType)) {
            return R.drawable.tx_chip_orange;
        }
        return R.drawable.tx_chip_blue;
    }

    @ColorInt
    public static int getColor(TransactionEntity transaction) {
        return getColor(transaction.getType(), transaction.getStatus());
    }

    /**
     * Status wins over type: a pending record is always orange whatever its type. For example,
     * type "sale" with status "P" normalizes to pending and returns orange, not green. Cancelled
     * records are colored by type, like completed ones, and stock, cashbox and unknown types fall
     * to purple.
     */
    @ColorInt
    public static int getColor(String type, String status) {
        if (STATUS_PENDING.equals(normalizeStatus(status))) {
            return 0xFFFFA726; // Orange for pending
        }
        if (isIncomeType(type)) {
            return 0xFF00D68F; // Green for income
        }
        if (isExpenseType(type)) {
            return 0xFFFF5C7C; // Red for expense
        }
        return 0xFF9B5DE5; // Purple for neutral
    }

    @NonNull
    public static String getStatusLabel(@Nullable String status) {
        // Any status other than pending or cancelled, including null and unrecognized text, is
        // labeled Completed because normalizeStatus maps it to STATUS_COMPLETED.
        switch (normalizeStatus(status)) {
            case STATUS_PENDING:
                return "Pending";
            case STATUS_CANCELLED:
                return "Cancelled";
            case STATUS_COMPLETED:
            default:
                return "Completed";
        }
    }

    @ColorInt
    public static int getStatusColor(@Nullable String status) {
        // Reuses the ARGB values from getColor: orange for pending, the expense red for cancelled,
        // and the income green for completed.
        switch (normalizeStatus(status)) {
            case STATUS_PENDING:
                return 0xFFFFA726;
            case STATUS_CANCELLED:
                return 0xFFFF5C7C;
            case STATUS_COMPLETED:
            default:
                return 0xFF00D68F;
        }
    }

    @DrawableRes
    public static int getBadgeRes(@Nullable String status) {
        switch (normalizeStatus(status)) {
            case STATUS_PENDING:
                return R.drawable.badge_pending;
            case STATUS_CANCELLED:
                return R.drawable.badge_cancelled;
            case STATUS_COMPLETED:
            default:
                return R.drawable.badge_completed;
        }
    }

    /**
     * Trims and lowercases the raw status, accepts the "p" and "c" abbreviations and the
     * "canceled" spelling, and treats null or anything else as completed. For example, " Canceled
     * " becomes "canceled" and returns STATUS_CANCELLED. It never returns null, so callers can
     * switch on the result directly.
     */
    @NonNull
    public static String normalizeStatus(@Nullable String status) {
        if (status == null) {
            return STATUS_COMPLETED;
        }
        String value = status.trim().toLowerCase();
        if (value.equals(STATUS_PENDING) || value.equals("p")) {
            return STATUS_PENDING;
        }
        if (value.equals(STATUS_CANCELLED) || value.equals("canceled") || value.equals("c")) {
            return STATUS_CANCELLED;
        }
        return STATUS_COMPLETED;
    }

    @NonNull
    private static String normalize(@Nullable String type) {
        // Null becomes an empty string because a switch on a null String throws
        // NullPointerException.
        return type == null ? "" : type.trim().toLowerCase();
    }

    @NonNull
    private static String capitalize(@NonNull String value) {
        if (value.isEmpty()) {
            return value;
        }
        // Uppercases only the first character and replaces underscores in the rest, so
        // "stock_in_fee" becomes "Stock in fee".
        return Character.toUpperCase(value.charAt(0)) + value.substring(1).replace('_', ' ');
    }
}
