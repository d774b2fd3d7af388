/*
 * Declares Room access to products, sorted by name. It offers LiveData lookups by id or barcode, a
 * low-stock list, blocking search and lookups for work off the UI, rows with synced = 0, and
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

import com.mivalia.finance.data.local.room.entities.ProductEntity;

import java.util.List;

@Dao
public interface ProductDao {

    /**
     * REPLACE means a product inserted with an existing id overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ProductEntity product);

    @Update
    void update(ProductEntity product);

    @Delete
    void delete(ProductEntity product);

    @Query("SELECT * FROM products ORDER BY name ASC")
    LiveData<List<ProductEntity>> getAllProducts();

    @Query("SELECT * FROM products WHERE id = :id LIMIT 1")
    LiveData<ProductEntity> getProductById(String id);

    /**
     * Barcode lookup returns one row even if several products share the barcode. It emits null
     * when none match.
     */
    @Query("SELECT * FROM products WHERE barcode = :barcode LIMIT 1")
    LiveData<ProductEntity> getProductByBarcode(String barcode);

    /**
     * Uses <=, so stock equal to the minimum counts as low. For example, 5 in stock with
     * minStockLevel 5 is listed, but 6 is not.
     */
    @Query("SELECT * FROM products WHERE quantityInStock <= minStockLevel ORDER BY name ASC")
    LiveData<List<ProductEntity>> getLowStockProducts();

    /**
     * Blocking search that returns a plain list; the caller adds the wildcards, for example
     * "%cola%". The same pattern is tested against both name and barcode.
     */
    @Query("SELECT * FROM products WHERE name LIKE :query OR barcode LIKE :query ORDER BY name ASC")
    List<ProductEntity> searchProductsSync(String query);

    @Query("SELECT * FROM products WHERE id = :id LIMIT 1")
    ProductEntity getProductByIdSync(String id);

    @Query("SELECT * FROM products WHERE synced = 0")
    List<ProductEntity> getUnsyncedProducts();

    /**
     * Blocking counterpart of getProductByBarcode; returns null when no product has the barcode.
     */
    @Query("SELECT * FROM products WHERE barcode = :barcode LIMIT 1")
    ProductEntity getProductByBarcodeSync(String barcode);

    @Query("DELETE FROM products WHERE id = :id")
    void deleteById(String id);
}
