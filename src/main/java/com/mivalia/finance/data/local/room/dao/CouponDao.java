/*
 * Declares Room access to coupons, listed newest first by createdAt. It offers LiveData listing
 * and text search, blocking lookups by id or exact code, a list of rows with synced = 0, and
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

import com.mivalia.finance.data.local.room.entities.CouponEntity;

import java.util.List;

@Dao
public interface CouponDao {

    /**
     * REPLACE means inserting a coupon whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CouponEntity coupon);

    @Update
    void update(CouponEntity coupon);

    @Delete
    void delete(CouponEntity coupon);

    @Query("SELECT * FROM coupons ORDER BY createdAt DESC")
    LiveData<List<CouponEntity>> getAllCoupons();

    @Query("SELECT * FROM coupons WHERE id = :id LIMIT 1")
    LiveData<CouponEntity> getCouponById(String id);

    @Query("SELECT * FROM coupons WHERE id = :id LIMIT 1")
    CouponEntity getCouponByIdSync(String id);

    /**
     * The query adds no wildcards, so the caller must supply them, for example "%ab%". The one
     * :query value is matched against both code and customerName.
     */
    @Query("SELECT * FROM coupons WHERE code LIKE :query OR customerName LIKE :query ORDER BY createdAt DESC")
    LiveData<List<CouponEntity>> searchCoupons(String query);

    @Query("SELECT * FROM coupons WHERE synced = 0")
    List<CouponEntity> getUnsyncedCoupons();

    /**
     * Exact, case-sensitive match; returns null when no coupon has the code, or one of them when
     * several share it.
     */
    @Query("SELECT * FROM coupons WHERE code = :code LIMIT 1")
    CouponEntity getCouponByCode(String code);

    @Query("DELETE FROM coupons WHERE id = :id")
    void deleteById(String id);
}
