/*
 * Room entity for the business_cards table, holding one store's contact details and logo for a
 * single owner. ownerUid is the key, so each owner has at most one row. The only constructor takes
 * every column, so Room builds rows through it and callers must supply all values; every text
 * field except the key may be null. Plain getters and setters expose each column.
 */
package com.mivalia.finance.data.local.room.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Store business-card info (store name, phone, address, logo path).
 * Single row per owner (identified by ownerUid).
 */
@Entity(tableName = "business_cards")
public class BusinessCardEntity {

    /**
     * Primary key, so changing it through setOwnerUid and then updating targets a different row
     * rather than renaming the existing one.
     */
    @PrimaryKey
    @NonNull
    private String ownerUid;

    private String storeName;
    private String businessPhone;
    private String storeAddress;

    /** Remote storage path of the logo */
    private String logoStoragePath;

    /** Local file path */
    private String logoLocalPath;

    /**
     * Stored as a plain long; nothing in this class sets it, so callers choose its value and unit.
     */
    private long updatedAt;

    public BusinessCardEntity(@NonNull String ownerUid,
                               String storeName,
                               String businessPhone,
                               String storeAddress,
                               String logoStoragePath,
                               String logoLocalPath,
                               long updatedAt) {
        this.ownerUid = ownerUid;
        this.storeName = storeName;
        this.businessPhone = businessPhone;
        this.storeAddress = storeAddress;
        this.logoStoragePath = logoStoragePath;
        this.logoLocalPath = logoLocalPath;
        this.updatedAt = updatedAt;
    }

    @NonNull
    public String getOwnerUid() { return ownerUid; }
    public void setOwnerUid(@NonNull String ownerUid) { this.ownerUid = ownerUid; }
    public String getStoreName() { return storeName; }
    public void setStoreName(String storeName) { this.storeName = storeName; }
    public String getBusinessPhone() { return businessPhone; }
    public void setBusinessPhone(String businessPhone) { this.businessPhone = businessPhone; }
    public String getStoreAddress() { return storeAddress; }
    public void setStoreAddress(String storeAddress) { this.storeAddress = storeAddress; }
    public String getLogoStoragePath() { return logoStoragePath; }
    public void setLogoStoragePath(String p) { this.logoStoragePath = p; }
    public String getLogoLocalPath() { return logoLocalPath; }
    public void setLogoLocalPath(String p) { this.logoLocalPath = p; }
    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
}
