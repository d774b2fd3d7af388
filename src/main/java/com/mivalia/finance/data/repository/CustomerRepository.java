/*
 * Repository for customers that forwards lookups and searches to CustomerDao and keeps the sync
 * rules for writes. Each saved customer is flagged unsynced, written, and followed by a push
 * request. Each delete is first recorded with the cloud sync manager under "customers".
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.CustomerDao;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;

import java.util.List;

/**
 * Repository for customer/debtor operations.
 */
public class CustomerRepository {

    private final CustomerDao customerDao;

    public CustomerRepository(CustomerDao customerDao) {
        this.customerDao = customerDao;
    }

    public LiveData<List<CustomerEntity>> getAllCustomers() {
        return customerDao.getAllCustomers();
    }

    public LiveData<List<CustomerEntity>> getCustomersWithDues() {
        return customerDao.getCustomersWithDues();
    }

    public LiveData<List<CustomerEntity>> searchCustomers(String query) {
        return customerDao.searchCustomers(query);
    }

    /**
     * Synchronous lookup by phone, so call it from a background thread.
     */
    public CustomerEntity getCustomerByPhone(String phone) {
        return customerDao.getCustomerByPhone(phone);
    }

    public void addCustomer(CustomerEntity customer) {
        customer.setSynced(false);
        customerDao.insert(customer);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateCustomer(CustomerEntity customer) {
        customer.setSynced(false);
        customerDao.update(customer);
        CloudSyncManager.getInstance().pushNow();
    }

    /**
     * The deletion is recorded before the row is removed, using the id from the passed entity; no
     * push follows.
     */
    public void deleteCustomer(CustomerEntity customer) {
        com.mivalia.finance.data.cloud.CloudSyncManager.getInstance()
                .markDeleted("customers", customer.getId());
        customerDao.delete(customer);
    }
}
