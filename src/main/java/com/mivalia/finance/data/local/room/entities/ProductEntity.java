/*
 * Room entity for the products table. stock and lowStockThreshold are stored in the columns
 * quantityInStock and minStockLevel that the DAO's low-stock query compares.
 * Every row is built with the no-arg constructor and setters; new ids are random UUIDs, and
 * synced = 0 marks a row still waiting for upload.
 */
package com.mivalia.finance.data.local.room.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Raw queries refer to the table as "products", so a rename must update them as well.
 */
@Entity(tableName = "products")
public class ProductEntity {

    /**
     * The caller supplies the id, and Room requires it to be non-null; nothing is generated here.
     */
    @PrimaryKey
    @NonNull
    private String id;

    private String ownerUid;
    private String name;
    private String category;
    /**
     * No relation between selling price and cost price is enforced, so either can be larger, zero
     * or negative.
     */
    private double price;
    private double costPrice;
    /**
     * The Java field is stock, but SQL sees quantityInStock. Queries must use the column name, or
     * Room's compile-time check fails.
     */
    @ColumnInfo(name = "quantityInStock")
    private int stock;
    /**
     * The same renaming applies here: SQL compares quantityInStock against minStockLevel, not the
     * Java names.
     */
    @ColumnInfo(name = "minStockLevel")
    private int lowStockThreshold;
    private String barcode;
    private String imageUrl;
    private String notes;
    private long createdAt;
    private boolean synced;

    /**
     * Room builds each row with this constructor plus the setters, so any unset int stays 0.
     */
    public ProductEntity() {}

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getOwnerUid() { return ownerUid; }
    public void setOwnerUid(String ownerUid) { this.ownerUid = ownerUid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getCostPrice() { return costPrice; }
    public void setCostPrice(double costPrice) { this.costPrice = costPrice; }
    public int getStock() { return stock; }
    /**
     * The setter stores any int, including negatives, so stock can drop below zero if a caller
     * subtracts more than is held.
     */
    public void setStock(int stock) { this.stock = stock; }
    public int getLowStockThreshold() { return lowStockThreshold; }
    public void setLowStockThreshold(int lowStockThreshold) { this.lowStockThreshold = lowStockThreshold; }
    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public boolean isSynced() { return synced; }
    public void setSynced(boolean synced) { this.synced = synced; }
}
