/*
 * Room entity for the coupons table. An expiryDate of 0 means no expiry; customerName is the
 * column the DAO's coupon search matches besides the code.
 * Every row is built with the no-arg constructor and setters; new ids are random UUIDs, and
 * synced = 0 marks a row still waiting for upload.
 */
package com.mivalia.finance.data.local.room.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "coupons")
public class CouponEntity {

    /**
     * Room does not generate this key. The caller must set a non-null id before insert, and an
     * insert that reuses an id hits the DAO's conflict strategy.
     */
    @PrimaryKey
    @NonNull
    private String id;

    private String ownerUid;
    private String name;
    private String code;
    private String discountType;
    /**
     * The amounts are plain doubles with no checks. An unset amount is stored as 0.0, and negative
     * values pass through unchanged.
     */
    private double discountValue;
    private double minPurchase;
    private double maxDiscount;
    private long expiryDate;
    /**
     * Limit and count are primitive ints stored as NOT NULL columns, defaulting to 0. Nothing here
     * keeps usageCount at or below usageLimit.
     */
    private int usageLimit;
    private int usageCount;
    private String status;
    private String notes;
    private long createdAt;
    private String customerName;
    /**
     * Room stores a boolean as an INTEGER 0 or 1, which is why the queries test synced = 0 rather
     * than false.
     */
    private boolean synced;

    /**
     * Room builds rows through this constructor and the setters. A field left unset stays null, 0
     * or false in the saved row.
     */
    public CouponEntity() {}

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getOwnerUid() { return ownerUid; }
    public void setOwnerUid(String ownerUid) { this.ownerUid = ownerUid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getDiscountType() { return discountType; }
    public void setDiscountType(String discountType) { this.discountType = discountType; }
    public double getDiscountValue() { return discountValue; }
    public void setDiscountValue(double discountValue) { this.discountValue = discountValue; }
    public double getMinPurchase() { return minPurchase; }
    public void setMinPurchase(double minPurchase) { this.minPurchase = minPurchase; }
    public double getMaxDiscount() { return maxDiscount; }
    public void setMaxDiscount(double maxDiscount) { this.maxDiscount = maxDiscount; }
    public long getExpiryDate() { return expiryDate; }
    public void setExpiryDate(long expiryDate) { this.expiryDate = expiryDate; }
    public int getUsageLimit() { return usageLimit; }
    public void setUsageLimit(int usageLimit) { this.usageLimit = usageLimit; }
    public int getUsageCount() { return usageCount; }
    public void setUsageCount(int usageCount) { this.usageCount = usageCount; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }
    /**
     * The is-prefix getter is enough for Room to read the boolean column synced.
     */
    public boolean isSynced() { return synced; }
    public void setSynced(boolean synced) { this.synced = synced; }
}
