/*
 * Declares Room access to customers, sorted by name for display. It offers live search by name or
 * phone, a blocking exact phone lookup, customers who still owe money, rows with synced = 0, and
 * deletion by entity or id.
 */
package com.mivalia.finance.data.local.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mivalia.finance.data.local.room.entities.CustomerEntity;

import java.util.List;

@Dao
public interface CustomerDao {

    /**
     * REPLACE turns an insert with an existing id into an overwrite of the whole row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CustomerEntity customer);

    @Update
    void update(CustomerEntity customer);

    @Delete
    void delete(CustomerEntity customer);

    @Query("SELECT * FROM customers ORDER BY name ASC")
    LiveData<List<CustomerEntity>> getAllCustomers();

    @Query("SELECT * FROM customers WHERE id = :id LIMIT 1")
    LiveData<CustomerEntity> getCustomerById(String id);

    @Query("SELECT * FROM customers WHERE id = :id LIMIT 1")
    CustomerEntity getCustomerByIdSync(String id);

    /**
     * LIKE with a caller-built pattern such as "%98%"; without wildcards it behaves as an exact
     * match on either column.
     */
    @Query("SELECT * FROM customers WHERE name LIKE :query OR phone LIKE :query")
    LiveData<List<CustomerEntity>> searchCustomers(String query);

    /**
     * Exact match only, so formatting differences in stored numbers prevent a hit. Null comes back
     * when nothing matches.
     */
    @Query("SELECT * FROM customers WHERE phone = :phone LIMIT 1")
    CustomerEntity getCustomerByPhone(String phone);

    @Query("SELECT * FROM customers WHERE synced = 0")
    List<CustomerEntity> getUnsyncedCustomers();

    /**
     * Strictly greater than zero: a totalDue of 0 or a negative balance leaves the customer out.
     */
    @Query("SELECT * FROM customers WHERE totalDue > 0 ORDER BY name ASC")
    LiveData<List<CustomerEntity>> getCustomersWithDues();

    @Query("DELETE FROM customers WHERE id = :id")
    void deleteById(String id);
}
