/*
 * Room entity for the customers table. dueAmount is stored in the column totalDue that the DAO
 * queries; a dueDate of 0 means no due date, and lastTransactionDate stays null until a sale or
 * payment sets it.
 * Every row is built with the no-arg constructor and setters; new ids are random UUIDs, and
 * synced = 0 marks a row still waiting for upload.
 */
package com.mivalia.finance.data.local.room.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "customers")
public class CustomerEntity {

    /**
     * The key is caller-supplied and must be non-null before insert. Two inserts with the same id
     * collide on this key.
     */
    @PrimaryKey
    @NonNull
    private String id;

    private String ownerUid;
    private String name;
    private String phone;
    private String email;
    @ColumnInfo(name = "totalDue")
    private double dueAmount;
    /**
     * A primitive long cannot be null, so "no due date" needs a sentinel value in this column.
     */
    private long dueDate;
    private double totalPurchase;
    private long createdAt;
    private String address;
    private String businessName;
    private String customerType;
    private String notes;
    private String profilePhoto;
    /**
     * The boxed Long is what makes this column nullable. Every primitive field maps to a NOT NULL
     * column instead.
     */
    private Long lastTransactionDate;
    private boolean synced;

    /**
     * Room fills rows through this constructor and the setters. Unset strings stay null, and unset
     * numbers stay 0.
     */
    public CustomerEntity() {}

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getOwnerUid() { return ownerUid; }
    public void setOwnerUid(String ownerUid) { this.ownerUid = ownerUid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public double getDueAmount() { return dueAmount; }
    public void setDueAmount(double dueAmount) { this.dueAmount = dueAmount; }
    public long getDueDate() { return dueDate; }
    public void setDueDate(long dueDate) { this.dueDate = dueDate; }
    public double getTotalPurchase() { return totalPurchase; }
    public void setTotalPurchase(double totalPurchase) { this.totalPurchase = totalPurchase; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getBusinessName() { return businessName; }
    public void setBusinessName(String businessName) { this.businessName = businessName; }
    public String getCustomerType() { return customerType; }
    public void setCustomerType(String customerType) { this.customerType = customerType; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getProfilePhoto() { return profilePhoto; }
    public void setProfilePhoto(String profilePhoto) { this.profilePhoto = profilePhoto; }
    /**
     * The getter can return null. Assigning its result straight to a primitive long auto-unboxes
     * and throws NullPointerException before a first transaction.
     */
    public Long getLastTransactionDate() { return lastTransactionDate; }
    public void setLastTransactionDate(Long lastTransactionDate) { this.lastTransactionDate = lastTransactionDate; }
    /**
     * Room saves the flag as INTEGER 0/1, which is why the unsynced query compares against 0.
     */
    public boolean isSynced() { return synced; }
    public void setSynced(boolean synced) { this.synced = synced; }
}
