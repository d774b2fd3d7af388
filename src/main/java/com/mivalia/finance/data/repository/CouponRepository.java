/*
 * Repository for coupons that forwards reads to CouponDao. Every saved coupon is flagged unsynced
 * before it is written, and then the cloud sync manager is asked to push. A delete is recorded
 * under "coupons" with the sync manager before the local row is removed.
 */
package com.mivalia.finance.data.repository;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.CouponDao;
import com.mivalia.finance.data.local.room.entities.CouponEntity;

import java.util.List;

public class CouponRepository {
    private final CouponDao couponDao;

    public CouponRepository(CouponDao couponDao) {
        this.couponDao = couponDao;
    }

    public LiveData<List<CouponEntity>> getAllCoupons() {
        return couponDao.getAllCoupons();
    }

    public LiveData<List<CouponEntity>> searchCoupons(String query) {
        return couponDao.searchCoupons(query);
    }

    /**
     * Returns a plain entity rather than LiveData, so the lookup blocks the calling thread.
     */
    public CouponEntity getCouponByCode(String code) {
        return couponDao.getCouponByCode(code);
    }

    public void addCoupon(CouponEntity coupon) {
        coupon.setSynced(false);
        couponDao.insert(coupon);
        CloudSyncManager.getInstance().pushNow();
    }

    public void updateCoupon(CouponEntity coupon) {
        coupon.setSynced(false);
        couponDao.update(coupon);
        CloudSyncManager.getInstance().pushNow();
    }

    /**
     * Unlike add and update, no push is requested after the delete.
     */
    public void deleteCoupon(CouponEntity coupon) {
        com.mivalia.finance.data.cloud.CloudSyncManager.getInstance()
                .markDeleted("coupons", coupon.getId());
        couponDao.delete(coupon);
    }
}
