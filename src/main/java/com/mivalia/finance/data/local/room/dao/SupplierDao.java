/*
 * Declares Room access to suppliers, sorted by name for display. It offers live search by name or
 * phone, a blocking exact phone lookup, a blocking lookup by id, rows with synced = 0, and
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

import com.mivalia.finance.data.local.room.entities.SupplierEntity;

import java.util.List;

@Dao
public interface SupplierDao {

    /**
     * REPLACE turns an insert with an existing id into an overwrite of the whole row, which cloud
     * sync relies on when it writes back rows it has pushed or pulled.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SupplierEntity supplier);

    @Update
    void update(SupplierEntity supplier);

    @Delete
    void delete(SupplierEntity supplier);

    @Query("SELECT * FROM suppliers ORDER BY name ASC")
    LiveData<List<SupplierEntity>> getAllSuppliers();

    @Query("SELECT * FROM suppliers WHERE id = :id LIMIT 1")
    SupplierEntity getSupplierByIdSync(String id);

    /**
     * LIKE with a caller-built pattern such as "%98%"; without wildcards it behaves as an exact
     * match on either column.
     */
    @Query("SELECT * FROM suppliers WHERE name LIKE :query OR phone LIKE :query")
    LiveData<List<SupplierEntity>> searchSuppliers(String query);

    /**
     * Exact match only; null comes back when nothing matches.
     */
    @Query("SELECT * FROM suppliers WHERE phone = :phone LIMIT 1")
    SupplierEntity getSupplierByPhone(String phone);

    @Query("SELECT * FROM suppliers WHERE synced = 0")
    List<SupplierEntity> getUnsyncedSuppliers();

    @Query("DELETE FROM suppliers WHERE id = :id")
    void deleteById(String id);
}
