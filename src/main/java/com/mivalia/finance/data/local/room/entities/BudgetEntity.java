/*
 * Room entity for the budgets table: a spending limit and the amount spent for one category in
 * one month.
 * Every row is built with the no-arg constructor and setters; new ids are random UUIDs, and
 * synced = 0 marks a row still waiting for upload.
 */
package com.mivalia.finance.data.local.room.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "budgets")
public class BudgetEntity {

    @PrimaryKey
    @NonNull
    private String id;

    private String ownerUid;
    private String month;
    private String category;
    private double limitAmount;
    private double spent;
    private boolean synced;

    public BudgetEntity() {}

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getOwnerUid() { return ownerUid; }
    public void setOwnerUid(String ownerUid) { this.ownerUid = ownerUid; }
    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public double getLimitAmount() { return limitAmount; }
    public void setLimitAmount(double limitAmount) { this.limitAmount = limitAmount; }
    public double getSpent() { return spent; }
    public void setSpent(double spent) { this.spent = spent; }
    public boolean isSynced() { return synced; }
    public void setSynced(boolean synced) { this.synced = synced; }
}
