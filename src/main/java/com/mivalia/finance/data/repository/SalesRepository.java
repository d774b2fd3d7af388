/*
 * Sales repository over five DAOs. It serves sale headers as LiveData for observers and as plain
 * lists and counts for background threads. Writes to sales and sale items flag rows unsynced,
 * write them, and request a push. Deletions are recorded with the cloud sync manager under "sales"
 * or "sale_items" before the rows are removed. The product, customer and cashbox DAOs are only
 * held and handed out through accessors, so any work on those tables happens in the caller.
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.CashboxDao;
import com.mivalia.finance.data.local.room.dao.CustomerDao;
import com.mivalia.finance.data.local.room.dao.ProductDao;
import com.mivalia.finance.data.local.room.dao.SaleDao;
import com.mivalia.finance.data.local.room.dao.SaleItemDao;
import com.mivalia.finance.data.local.room.entities.SaleItemEntity;
import com.mivalia.finance.data.local.room.entities.SalesEntity;

import java.util.List;

/**
 * Single repository that exposes both synchronous methods for background
 * threads and LiveData queries for observers.
 *
 * Constructor: (SaleDao, SaleItemDao, ProductDao, CustomerDao, CashboxDao)
 */
public class SalesRepository {

    private final SaleDao      saleDao;
    private final SaleItemDao  saleItemDao;
    private final ProductDao   productDao;
    private final CustomerDao  customerDao;
    private final CashboxDao   cashboxDao;

    public SalesRepository(SaleDao saleDao,
                           SaleItemDao saleItemDao,
                           ProductDao productDao,
                           CustomerDao customerDao,
                           CashboxDao cashboxDao) {
        this.saleDao     = saleDao;
        this.saleItemDao = saleItemDao;
        this.productDao  = productDao;
        this.customerDao = customerDao;
        this.cashboxDao  = cashboxDao;
    }

    // ── Async / LiveData ──────────────────────────────────────────────────────

    public LiveData<List<SalesEntity>> getAllSales() {
        return saleDao.getAllSales();
    }

    public LiveData<List<SalesEntity>> getSalesByDateRange(long start, long end) {
        return saleDao.getSalesByDateRange(start, end);
    }

    // ── Synchronous (call from a background thread) ───────────────────────────

    public List<SalesEntity> getAllSalesSync() {
        return saleDao.getAllSalesSync();
    }

    public List<SalesEntity> getSalesByDateRangeSync(long start, long end) {
        return saleDao.getSalesByDateRangeSync(start, end);
    }

    public SalesEntity getSaleByIdSync(String id) {
        return saleDao.getSaleByIdSync(id);
    }

    public LiveData<SalesEntity> getSaleById(String id) {
        return saleDao.getSaleById(id);
    }

    /**
     * Counts the sales in the start to end range, with the range bounds defined by the DAO query.
     * It blocks, so call it off the main thread.
     */
    public int countSalesByDateSync(long start, long end) {
        return saleDao.countSalesByDateSync(start, end);
    }

    public void insertSale(SalesEntity sale) {
        sale.setSynced(false);
        saleDao.insert(sale);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateSale(SalesEntity sale) {
        sale.setSynced(false);
        saleDao.update(sale);
        CloudSyncManager.getInstance().pushNow();
    }

    /**
     * Removes only the sale row; its items are handled separately by deleteSaleItemsBySaleId.
     */
    public void deleteSale(SalesEntity sale) {
        CloudSyncManager.getInstance().markDeleted("sales", sale.getId());
        saleDao.delete(sale);
    }

    public void deleteSaleById(String id) {
        CloudSyncManager.getInstance().markDeleted("sales", id);
        saleDao.deleteById(id);
    }

    public void deleteSaleItemsBySaleId(String saleId) {
        // Items are fetched first so each item id can be recorded as deleted, since nothing is
        // left to read once deleteBySaleId runs. An unknown saleId yields an empty list, and the
        // bulk delete then removes nothing.
        List<SaleItemEntity> existing = saleItemDao.getItemsBySaleIdSync(saleId);
        for (SaleItemEntity item : existing) {
            CloudSyncManager.getInstance().markDeleted("sale_items", item.getId());
        }
        saleItemDao.deleteBySaleId(saleId);
    }

    public void insertSaleItems(List<SaleItemEntity> items) {
        // All items are flagged before one bulk insert, and a single push is requested for the
        // whole batch rather than one per item.
        for (SaleItemEntity entity : items) {
            entity.setSynced(false);
        }
        saleItemDao.insertAll(items);
        CloudSyncManager.getInstance().pushNow();
    }

    // Sub-DAO accessors
    public SaleItemDao items()    { return saleItemDao; }
    /**
     * Writes made through these DAOs skip this class's setSynced(false) and pushNow steps.
     */
    public ProductDao  products() { return productDao; }
    public CustomerDao customers(){ return customerDao; }
    public CashboxDao  cashbox()  { return cashboxDao; }
}
