/*
 * Reverses a sale's effects on product stock, the cashbox and the customer's balances, then
 * deletes the sale, all as one task on the caller's executor. Every read and write uses the
 * repository's synchronous calls, and all of them run inside that task rather than on the calling
 * thread.
 */
package com.mivalia.finance.ui.sale;

import android.content.Context;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SaleItemEntity;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.repository.SalesRepository;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Deletes a sale on the given executor:
 *   1. restore the sold quantities back to product stock;
 *   2. remove the linked sale cashbox entry;
 *   3. roll back the customer's purchase + due totals;
 *   4. delete the sale items and the sale.
 */
public class DeleteSaleHelper {

    /**
     * The private constructor stops instances from being created, so only the static delete method
     * is used.
     */
    private DeleteSaleHelper() {}

    public static void delete(Context context, SalesRepository repo, String saleId,
                              ExecutorService executor, Runnable onDone) {
        executor.execute(() -> {
            SalesEntity sale = repo.getSaleByIdSync(saleId);
            // An unknown sale id ends the task quietly: nothing is changed and onDone is never
            // called.
            if (sale == null) return;

            // 1. Restore product stock.
            List<SaleItemEntity> items = repo.items().getItemsBySaleIdSync(saleId);
            for (SaleItemEntity item : items) {
                ProductEntity product = repo.products().getProductByIdSync(item.getProductId());
                if (product != null) {
                    // Adding the sold quantity back undoes the sale's stock decrease; for example,
                    // stock 7 with an item of quantity 3 becomes 10. Items whose product no longer
                    // exists are skipped.
                    product.setStock(product.getStock() + item.getQuantity());
                    product.setSynced(false);
                    repo.products().update(product);
                }
            }

            // 2. Remove the matching sale cashbox entry (if any).
            if (sale.getCashboxEntryId() != null) {
                // The sync manager is told about the deletion under the "cashbox" key, using the
                // id stored on the sale, before the local row is removed.
                CloudSyncManager.getInstance().markDeleted("cashbox", sale.getCashboxEntryId());
                repo.cashbox().deleteById(sale.getCashboxEntryId());
            }

            // 3. Roll back the customer's purchase and due amounts.
            if (sale.getCustomerId() != null) {
                CustomerEntity customer = repo.customers().getCustomerByIdSync(sale.getCustomerId());
                if (customer != null) {
                    // Math.max clamps the result at zero, so a total purchase of 100 minus a sale
                    // of 150 gives 0 instead of -50. The due amount is clamped the same way.
                    customer.setTotalPurchase(Math.max(0, customer.getTotalPurchase() - sale.getTotalAmount()));
                    customer.setDueAmount(Math.max(0, customer.getDueAmount() - sale.getDueAmount()));
                    customer.setSynced(false);
                    repo.customers().update(customer);
                }
            }

            // 4. Delete sale items + sale.
            repo.deleteSaleItemsBySaleId(saleId);
            repo.deleteSale(sale);
            // onDone runs on the executor's thread once the sale row is deleted, not on the thread
            // that called delete.
            if (onDone != null) onDone.run();
        });
    }
}
