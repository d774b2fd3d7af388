/*
 * Repository for suppliers that forwards list, search and phone lookups to SupplierDao. Adds and
 * updates flag the supplier unsynced, write it, and request a push. A delete records the id under
 * "suppliers" with the cloud sync manager before the row is removed.
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.SupplierDao;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;

import java.util.List;

/**
 * Repository for supplier operations.
 */
public class SupplierRepository {

    private final SupplierDao supplierDao;

    public SupplierRepository(SupplierDao supplierDao) {
        this.supplierDao = supplierDao;
    }

    public LiveData<List<SupplierEntity>> getAllSuppliers() {
        return supplierDao.getAllSuppliers();
    }

    public LiveData<List<SupplierEntity>> searchSuppliers(String query) {
        return supplierDao.searchSuppliers(query);
    }

    /**
     * Returns a plain entity, so this lookup runs on the calling thread and belongs off the main
     * thread.
     */
    public SupplierEntity getSupplierByPhone(String phone) {
        return supplierDao.getSupplierByPhone(phone);
    }

    public void addSupplier(SupplierEntity supplier) {
        supplier.setSynced(false);
        supplierDao.insert(supplier);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateSupplier(SupplierEntity supplier) {
        supplier.setSynced(false);
        supplierDao.update(supplier);
        CloudSyncManager.getInstance().pushNow();
    }

    /**
     * Unlike add and update, no push is requested after the delete.
     */
    public void deleteSupplier(SupplierEntity supplier) {
        CloudSyncManager.getInstance().markDeleted("suppliers", supplier.getId());
        supplierDao.delete(supplier);
    }
}
