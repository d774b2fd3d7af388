/*
 * Room entity for the transactions table, the unified ledger of every money movement (sales,
 * income, expenses, customer and supplier payments) told apart by its type string. customerId
 * holds a customer's or a supplier's id; remainingDue is that person's balance after the
 * movement. The no-arg constructor serves Room and the cloud mappers; the other one is for the
 * screens that record a payment or an expense and set the title afterwards. New ids are random
 * UUIDs, and synced = 0 marks a row still waiting for upload.
 */
package com.mivalia.finance.data.local.room.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "transactions")
public class TransactionEntity {

    @PrimaryKey
    @NonNull
    private String id;

    private String ownerUid;
    private String title;
    private String type;
    private double amount;
    private String category;
    private String note;
    private long date;
    private String receiptUrl;
    private long createdAt;
    private String status;
    private String customerId;
    private double remainingDue;
    private boolean synced;

    public TransactionEntity() {}

    @Ignore
    public TransactionEntity(@NonNull String id, String type, double amount, String category, String note,
                             long date, String receiptUrl, long createdAt, boolean synced) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.category = category;
        this.note = note;
        this.date = date;
        this.receiptUrl = receiptUrl;
        this.createdAt = createdAt;
        this.synced = synced;
    }

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getOwnerUid() { return ownerUid; }
    public void setOwnerUid(String ownerUid) { this.ownerUid = ownerUid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getReceiptUrl() { return receiptUrl; }
    public void setReceiptUrl(String receiptUrl) { this.receiptUrl = receiptUrl; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public double getRemainingDue() { return remainingDue; }
    public void setRemainingDue(double remainingDue) { this.remainingDue = remainingDue; }
    public boolean isSynced() { return synced; }
    public void setSynced(boolean synced) { this.synced = synced; }
}
