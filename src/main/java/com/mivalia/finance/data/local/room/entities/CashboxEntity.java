/*
 * Room entity for the cashbox_entries table: cash in, cash out or a reconcile row; only reconcile
 * rows carry the opening and closing balances.
 * Every row is built with the no-arg constructor and setters; new ids are random UUIDs, and
 * synced = 0 marks a row still waiting for upload.
 */
package com.mivalia.finance.data.local.room.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "cashbox_entries")
public class CashboxEntity {

    @PrimaryKey
    @NonNull
    private String id;

    private String ownerUid;
    private String type;
    private double amount;
    private String note;
    private long date;
    private double openingBalance;
    private double closingBalance;
    private boolean synced;

    public CashboxEntity() {}

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getOwnerUid() { return ownerUid; }
    public void setOwnerUid(String ownerUid) { this.ownerUid = ownerUid; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public double getOpeningBalance() { return openingBalance; }
    public void setOpeningBalance(double openingBalance) { this.openingBalance = openingBalance; }
    public double getClosingBalance() { return closingBalance; }
    public void setClosingBalance(double closingBalance) { this.closingBalance = closingBalance; }
    public boolean isSynced() { return synced; }
    public void setSynced(boolean synced) { this.synced = synced; }
}
