/*
 * Callback contract letting a host handle edit and delete requests for a supplier.
 */
package com.mivalia.finance.ui.supplier;

import com.mivalia.finance.data.local.room.entities.SupplierEntity;

public interface SupplierActions {
    void onEditSupplier(SupplierEntity supplier);

    void onDeleteSupplier(SupplierEntity supplier);
}
