/*
 * Converts each of ten local record kinds to a string-keyed map for the cloud store, and converts
 * such maps back into records. The outbound methods always write `id`, `ownerUid` and the numeric
 * fields. String fields go through `put`, which leaves a key out when its value is null. The
 * inbound methods read every value through `str`, `lng`, `itn`, `dbl` or `bol`, which turn a
 * missing or wrongly typed value into null, 0 or false instead of failing. Everything is static
 * and there is no shared state, so calls can come in any order from any thread.
 */
package com.mivalia.finance.data.cloud;

import com.mivalia.finance.data.local.room.entities.BudgetEntity;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.local.room.entities.CouponEntity;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.NotificationEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SaleItemEntity;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between Room entities and cloud document maps.
 * The local `synced` flag is never written to the map; entities read back
 * from a map are marked as synced.
 */
public final class CloudMappers {

    /**
     * The private constructor stops the class from being instantiated; all members are static.
     */
    private CloudMappers() {}

    // ---------- Customer ----------
    public static Map<String, Object> customer(CustomerEntity e) {
        // `id` and `ownerUid` are put directly, so their keys are present even when the value is
        // null, unlike the string fields passed through `put`. Numeric getters are autoboxed into
        // the map as they are.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "name", e.getName());
        put(m, "phone", e.getPhone());
        put(m, "email", e.getEmail());
        m.put("dueAmount", e.getDueAmount());
        m.put("dueDate", e.getDueDate());
        m.put("totalPurchase", e.getTotalPurchase());
        m.put("createdAt", e.getCreatedAt());
        put(m, "address", e.getAddress());
        put(m, "businessName", e.getBusinessName());
        put(m, "customerType", e.getCustomerType());
        put(m, "notes", e.getNotes());
        put(m, "profilePhoto", e.getProfilePhoto());
        // `lastTransactionDate` is checked against null, so a customer with no date gets no key at
        // all; the reader relies on that with its `containsKey` check.
        if (e.getLastTransactionDate() != null) m.put("lastTransactionDate", e.getLastTransactionDate());
        return m;
    }

    /**
     * Every field missing from the map falls back to a default. A map holding only `"id"` gives an
     * entity with null name, phone and email, and 0 for `dueAmount`, `dueDate`, `totalPurchase`
     * and `createdAt`.
     */
    public static CustomerEntity customer(Map<String, Object> m) {
        CustomerEntity e = new CustomerEntity();
        e.setId(str(m, "id"));
        e.setName(str(m, "name"));
        e.setPhone(str(m, "phone"));
        e.setEmail(str(m, "email"));
        e.setDueAmount(dbl(m, "dueAmount"));
        // `lng` accepts any `Number`, so a store that returns an `Integer` or a `Double` still
        // works; a `Double` of 1.9 is truncated to 1.
        e.setDueDate(lng(m, "dueDate"));
        e.setTotalPurchase(dbl(m, "totalPurchase"));
        e.setCreatedAt(lng(m, "createdAt"));
        e.setAddress(str(m, "address"));
        e.setBusinessName(str(m, "businessName"));
        e.setCustomerType(str(m, "customerType"));
        e.setNotes(str(m, "notes"));
        e.setProfilePhoto(str(m, "profilePhoto"));
        // When the key is present but holds null or a non-number, `lng` yields 0, so the entity
        // gets 0 here rather than staying unset.
        if (m.containsKey("lastTransactionDate")) e.setLastTransactionDate(lng(m, "lastTransactionDate"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- Supplier ----------
    public static Map<String, Object> supplier(SupplierEntity e) {
        // Follows the customer layout but has no `totalPurchase`, `dueDate` or `profilePhoto`;
        // `companyName` and `supplierType` take the place of the customer's business fields.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "name", e.getName());
        put(m, "phone", e.getPhone());
        put(m, "email", e.getEmail());
        m.put("dueAmount", e.getDueAmount());
        m.put("createdAt", e.getCreatedAt());
        put(m, "address", e.getAddress());
        put(m, "companyName", e.getCompanyName());
        put(m, "supplierType", e.getSupplierType());
        put(m, "notes", e.getNotes());
        if (e.getLastTransactionDate() != null) m.put("lastTransactionDate", e.getLastTransactionDate());
        return m;
    }

    public static SupplierEntity supplier(Map<String, Object> m) {
        SupplierEntity e = new SupplierEntity();
        e.setId(str(m, "id"));
        e.setName(str(m, "name"));
        e.setPhone(str(m, "phone"));
        e.setEmail(str(m, "email"));
        e.setDueAmount(dbl(m, "dueAmount"));
        e.setCreatedAt(lng(m, "createdAt"));
        e.setAddress(str(m, "address"));
        e.setCompanyName(str(m, "companyName"));
        e.setSupplierType(str(m, "supplierType"));
        e.setNotes(str(m, "notes"));
        // The same `containsKey` guard as the customer reader, so a supplier written without a
        // date keeps its entity default here.
        if (m.containsKey("lastTransactionDate")) e.setLastTransactionDate(lng(m, "lastTransactionDate"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- Product ----------
    public static Map<String, Object> product(ProductEntity e) {
        // `stock` and `lowStockThreshold` are written as whatever numeric type the getters return,
        // and `itn` narrows them again on the way back.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "name", e.getName());
        put(m, "category", e.getCategory());
        m.put("price", e.getPrice());
        m.put("costPrice", e.getCostPrice());
        m.put("stock", e.getStock());
        m.put("lowStockThreshold", e.getLowStockThreshold());
        put(m, "barcode", e.getBarcode());
        put(m, "imageUrl", e.getImageUrl());
        put(m, "notes", e.getNotes());
        m.put("createdAt", e.getCreatedAt());
        return m;
    }

    public static ProductEntity product(Map<String, Object> m) {
        ProductEntity e = new ProductEntity();
        e.setId(str(m, "id"));
        e.setName(str(m, "name"));
        e.setCategory(str(m, "category"));
        e.setPrice(dbl(m, "price"));
        e.setCostPrice(dbl(m, "costPrice"));
        // `itn` narrows with `intValue`: a `Double` of 3.7 becomes 3, and a `Long` of 2147483648
        // wraps to -2147483648.
        e.setStock(itn(m, "stock"));
        e.setLowStockThreshold(itn(m, "lowStockThreshold"));
        e.setBarcode(str(m, "barcode"));
        e.setImageUrl(str(m, "imageUrl"));
        e.setNotes(str(m, "notes"));
        e.setCreatedAt(lng(m, "createdAt"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- Sale ----------
    public static Map<String, Object> sale(SalesEntity e) {
        // `customerId` and `cashboxEntryId` are the sale's links to other records; both are string
        // fields, so they are left out of the map when null.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "invoiceNumber", e.getInvoiceNumber());
        put(m, "customerId", e.getCustomerId());
        put(m, "customerName", e.getCustomerName());
        m.put("totalAmount", e.getTotalAmount());
        m.put("totalProfit", e.getTotalProfit());
        m.put("paidAmount", e.getPaidAmount());
        m.put("dueAmount", e.getDueAmount());
        put(m, "paymentMethod", e.getPaymentMethod());
        put(m, "paymentStatus", e.getPaymentStatus());
        m.put("date", e.getDate());
        m.put("createdAt", e.getCreatedAt());
        put(m, "note", e.getNote());
        put(m, "cashboxEntryId", e.getCashboxEntryId());
        return m;
    }

    /**
     * The totals are copied as stored. Nothing here checks that `paidAmount` plus `dueAmount`
     * equals `totalAmount`, and a missing amount reads back as 0.
     */
    public static SalesEntity sale(Map<String, Object> m) {
        SalesEntity e = new SalesEntity();
        e.setId(str(m, "id"));
        e.setInvoiceNumber(str(m, "invoiceNumber"));
        e.setCustomerId(str(m, "customerId"));
        e.setCustomerName(str(m, "customerName"));
        e.setTotalAmount(dbl(m, "totalAmount"));
        e.setTotalProfit(dbl(m, "totalProfit"));
        e.setPaidAmount(dbl(m, "paidAmount"));
        e.setDueAmount(dbl(m, "dueAmount"));
        e.setPaymentMethod(str(m, "paymentMethod"));
        e.setPaymentStatus(str(m, "paymentStatus"));
        e.setDate(lng(m, "date"));
        e.setCreatedAt(lng(m, "createdAt"));
        e.setNote(str(m, "note"));
        e.setCashboxEntryId(str(m, "cashboxEntryId"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- SaleItem ----------
    public static Map<String, Object> saleItem(SaleItemEntity e) {
        // `saleId` ties this line to its sale. `lineTotal` and `lineProfit` are copied as given,
        // not computed from quantity, prices and discount.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "saleId", e.getSaleId());
        put(m, "productId", e.getProductId());
        put(m, "productName", e.getProductName());
        m.put("quantity", e.getQuantity());
        m.put("unitPrice", e.getUnitPrice());
        m.put("costPrice", e.getCostPrice());
        m.put("discount", e.getDiscount());
        m.put("lineTotal", e.getLineTotal());
        m.put("lineProfit", e.getLineProfit());
        return m;
    }

    public static SaleItemEntity saleItem(Map<String, Object> m) {
        SaleItemEntity e = new SaleItemEntity();
        e.setId(str(m, "id"));
        e.setSaleId(str(m, "saleId"));
        e.setProductId(str(m, "productId"));
        e.setProductName(str(m, "productName"));
        // `quantity` goes through `itn`, so a fractional stored value is truncated toward zero.
        e.setQuantity(itn(m, "quantity"));
        e.setUnitPrice(dbl(m, "unitPrice"));
        e.setCostPrice(dbl(m, "costPrice"));
        e.setDiscount(dbl(m, "discount"));
        e.setLineTotal(dbl(m, "lineTotal"));
        e.setLineProfit(dbl(m, "lineProfit"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- Cashbox ----------
    public static Map<String, Object> cashbox(CashboxEntity e) {
        // The opening and closing balances are stored alongside `amount` exactly as the entity
        // holds them; this mapper does no balance arithmetic.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "type", e.getType());
        m.put("amount", e.getAmount());
        put(m, "note", e.getNote());
        m.put("date", e.getDate());
        m.put("openingBalance", e.getOpeningBalance());
        m.put("closingBalance", e.getClosingBalance());
        return m;
    }

    public static CashboxEntity cashbox(Map<String, Object> m) {
        CashboxEntity e = new CashboxEntity();
        e.setId(str(m, "id"));
        e.setType(str(m, "type"));
        e.setAmount(dbl(m, "amount"));
        e.setNote(str(m, "note"));
        e.setDate(lng(m, "date"));
        e.setOpeningBalance(dbl(m, "openingBalance"));
        e.setClosingBalance(dbl(m, "closingBalance"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- Coupon ----------
    public static Map<String, Object> coupon(CouponEntity e) {
        // `expiryDate`, `usageLimit` and `usageCount` are always written, even at 0, because they
        // are primitives or autoboxed values rather than strings passed through `put`.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "name", e.getName());
        put(m, "code", e.getCode());
        put(m, "discountType", e.getDiscountType());
        m.put("discountValue", e.getDiscountValue());
        m.put("minPurchase", e.getMinPurchase());
        m.put("maxDiscount", e.getMaxDiscount());
        m.put("expiryDate", e.getExpiryDate());
        m.put("usageLimit", e.getUsageLimit());
        m.put("usageCount", e.getUsageCount());
        put(m, "status", e.getStatus());
        put(m, "notes", e.getNotes());
        m.put("createdAt", e.getCreatedAt());
        return m;
    }

    public static CouponEntity coupon(Map<String, Object> m) {
        CouponEntity e = new CouponEntity();
        e.setId(str(m, "id"));
        e.setName(str(m, "name"));
        e.setCode(str(m, "code"));
        e.setDiscountType(str(m, "discountType"));
        e.setDiscountValue(dbl(m, "discountValue"));
        e.setMinPurchase(dbl(m, "minPurchase"));
        e.setMaxDiscount(dbl(m, "maxDiscount"));
        e.setExpiryDate(lng(m, "expiryDate"));
        // A coupon map without `usageLimit` or `usageCount` reads back with 0 for that field.
        e.setUsageLimit(itn(m, "usageLimit"));
        e.setUsageCount(itn(m, "usageCount"));
        e.setStatus(str(m, "status"));
        e.setNotes(str(m, "notes"));
        e.setCreatedAt(lng(m, "createdAt"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- Transaction ----------
    public static Map<String, Object> transaction(TransactionEntity e) {
        // `remainingDue` is always written as a number, while `customerId` is left out when null,
        // so a transaction with no customer still carries a due value.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "title", e.getTitle());
        put(m, "type", e.getType());
        m.put("amount", e.getAmount());
        put(m, "category", e.getCategory());
        put(m, "note", e.getNote());
        m.put("date", e.getDate());
        put(m, "receiptUrl", e.getReceiptUrl());
        m.put("createdAt", e.getCreatedAt());
        put(m, "status", e.getStatus());
        put(m, "customerId", e.getCustomerId());
        m.put("remainingDue", e.getRemainingDue());
        return m;
    }

    public static TransactionEntity transaction(Map<String, Object> m) {
        TransactionEntity e = new TransactionEntity();
        e.setId(str(m, "id"));
        e.setTitle(str(m, "title"));
        e.setType(str(m, "type"));
        e.setAmount(dbl(m, "amount"));
        e.setCategory(str(m, "category"));
        e.setNote(str(m, "note"));
        e.setDate(lng(m, "date"));
        e.setReceiptUrl(str(m, "receiptUrl"));
        e.setCreatedAt(lng(m, "createdAt"));
        e.setStatus(str(m, "status"));
        e.setCustomerId(str(m, "customerId"));
        e.setRemainingDue(dbl(m, "remainingDue"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- Notification ----------
    public static Map<String, Object> notification(NotificationEntity e) {
        // The read state is stored under the key `"read"` using the boolean from `isRead`.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "title", e.getTitle());
        put(m, "description", e.getDescription());
        put(m, "category", e.getCategory());
        put(m, "relatedId", e.getRelatedId());
        put(m, "destination", e.getDestination());
        m.put("read", e.isRead());
        m.put("timestamp", e.getTimestamp());
        return m;
    }

    public static NotificationEntity notification(Map<String, Object> m) {
        NotificationEntity e = new NotificationEntity();
        e.setId(str(m, "id"));
        e.setTitle(str(m, "title"));
        e.setDescription(str(m, "description"));
        e.setCategory(str(m, "category"));
        e.setRelatedId(str(m, "relatedId"));
        e.setDestination(str(m, "destination"));
        // `bol` returns true only for a stored `Boolean` true. A missing key, null, or the string
        // `"true"` all read as false.
        e.setRead(bol(m, "read"));
        e.setTimestamp(lng(m, "timestamp"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- Budget ----------
    public static Map<String, Object> budget(BudgetEntity e) {
        // `month` is kept as a string, as the entity gives it, with no date parsing here.
        Map<String, Object> m = new HashMap<>();
        m.put("id", e.getId());
        m.put("ownerUid", e.getOwnerUid());
        put(m, "month", e.getMonth());
        put(m, "category", e.getCategory());
        m.put("limitAmount", e.getLimitAmount());
        m.put("spent", e.getSpent());
        return m;
    }

    public static BudgetEntity budget(Map<String, Object> m) {
        BudgetEntity e = new BudgetEntity();
        e.setId(str(m, "id"));
        e.setMonth(str(m, "month"));
        e.setCategory(str(m, "category"));
        e.setLimitAmount(dbl(m, "limitAmount"));
        e.setSpent(dbl(m, "spent"));
        e.setSynced(true);
        e.setOwnerUid(str(m, "ownerUid"));
        return e;
    }

    // ---------- helpers (null-safe) ----------
    private static void put(Map<String, Object> m, String key, String value) {
        // Leaving null strings out keeps the map free of null values. On the way back `str`
        // returns null for a missing key, so a null string comes back as null.
        if (value != null) m.put(key, value);
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        // Any value that is not a `String` becomes null. A number stored under `"phone"` reads as
        // null, not as its text.
        return (v instanceof String) ? (String) v : null;
    }

    private static long lng(Map<String, Object> m, String key) {
        Object v = m.get(key);
        // Null, a missing key or a non-number gives 0. Any `Number` subtype is converted, so a
        // `Double` of 1500.0 gives 1500.
        return (v instanceof Number) ? ((Number) v).longValue() : 0L;
    }

    private static int itn(Map<String, Object> m, String key) {
        Object v = m.get(key);
        // `intValue` drops the fraction and wraps values outside the int range instead of failing.
        return (v instanceof Number) ? ((Number) v).intValue() : 0;
    }

    private static double dbl(Map<String, Object> m, String key) {
        Object v = m.get(key);
        // Whole numbers widen without loss: a stored `Long` of 12 gives 12.0. Anything that is not
        // a `Number` gives 0.
        return (v instanceof Number) ? ((Number) v).doubleValue() : 0d;
    }

    private static boolean bol(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return (v instanceof Boolean) && (Boolean) v;
    }
}
