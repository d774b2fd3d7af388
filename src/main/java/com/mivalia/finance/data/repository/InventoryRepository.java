/*
 * Repository for products that forwards the full list and the low-stock list to ProductDao. Adds
 * and updates flag the product unsynced, write it, and request a push. Both delete paths first
 * record the id with the cloud sync manager under "products".
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.ProductDao;
import com.mivalia.finance.data.local.room.entities.ProductEntity;

import java.util.List;

/**
 * Repository for inventory management.
 */
public class InventoryRepository {

    private final ProductDao productDao;

    public InventoryRepository(ProductDao productDao) {
        this.productDao = productDao;
    }

    public LiveData<List<ProductEntity>> getAllProducts() {
        return productDao.getAllProducts();
    }

    /**
     * Which products count as low stock is decided entirely by the DAO query.
     */
    public LiveData<List<ProductEntity>> getLowStockProducts() {
        return productDao.getLowStockProducts();
    }

    public void addProduct(ProductEntity product) {
        product.setSynced(false);
        productDao.insert(product);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateProduct(ProductEntity product) {
        product.setSynced(false);
        productDao.update(product);
        CloudSyncManager.getInstance().pushNow();
    }

    public void deleteProduct(ProductEntity product) {
        com.mivalia.finance.data.cloud.CloudSyncManager.getInstance()
                .markDeleted("products", product.getId());
        productDao.delete(product);
    }

    /**
     * Deletes by id alone, for callers without a loaded entity; as in deleteProduct, the deletion
     * is recorded under "products" first and no push follows.
     */
    public void deleteById(String id) {
        com.mivalia.finance.data.cloud.CloudSyncManager.getInstance()
                .markDeleted("products", id);
        productDao.deleteById(id);
    }
}
