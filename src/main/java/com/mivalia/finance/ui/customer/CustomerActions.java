/*
 * Callbacks a host implements to handle edit and delete requests for one customer.
 */
package com.mivalia.finance.ui.customer;

import com.mivalia.finance.data.local.room.entities.CustomerEntity;

public interface CustomerActions {
    void onEditCustomer(CustomerEntity customer);
    void onDeleteCustomer(CustomerEntity customer);
}
