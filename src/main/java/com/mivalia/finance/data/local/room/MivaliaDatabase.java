/*
 * The app's Room database: the ten synced record tables plus business cards, at version 1 (there
 * are no migrations). getInstance builds one shared instance on first use, from any thread, with
 * the application context.
 */
package com.mivalia.finance.data.local.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mivalia.finance.data.local.room.dao.BudgetDao;
import com.mivalia.finance.data.local.room.dao.BusinessCardDao;
import com.mivalia.finance.data.local.room.dao.CashboxDao;
import com.mivalia.finance.data.local.room.dao.CouponDao;
import com.mivalia.finance.data.local.room.dao.CustomerDao;
import com.mivalia.finance.data.local.room.dao.NotificationDao;
import com.mivalia.finance.data.local.room.dao.ProductDao;
import com.mivalia.finance.data.local.room.dao.SaleDao;
import com.mivalia.finance.data.local.room.dao.SaleItemDao;
import com.mivalia.finance.data.local.room.dao.SupplierDao;
import com.mivalia.finance.data.local.room.dao.TransactionDao;
import com.mivalia.finance.data.local.room.entities.BudgetEntity;
import com.mivalia.finance.data.local.room.entities.BusinessCardEntity;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.local.room.entities.CouponEntity;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.NotificationEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SaleItemEntity;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;

/**
 * The entities array decides which tables exist. Changing an entity's fields or column names
 * changes the schema, and the builder below registers no migration. Room checks the stored schema
 * against the compiled one when it opens the file, so a schema change needs a version bump and a
 * migration. exportSchema = false means no schema JSON is written at build time.
 */
@Database(entities = {TransactionEntity.class, CustomerEntity.class, SupplierEntity.class,
        ProductEntity.class, SalesEntity.class, SaleItemEntity.class, CashboxEntity.class,
        CouponEntity.class, NotificationEntity.class, BudgetEntity.class, BusinessCardEntity.class},
        version = 1, exportSchema = false)
public abstract class MivaliaDatabase extends RoomDatabase {

    // volatile makes the double-checked locking in getInstance hand other threads a fully built
    // database, never one that is partly constructed.
    private static volatile MivaliaDatabase instance;

    // Room generates the subclass that implements each abstract DAO getter. The builder does not
    // call allowMainThreadQueries, so the blocking (non-LiveData) DAO methods must run off the
    // main thread.
    public abstract TransactionDao transactionDao();
    public abstract CustomerDao customerDao();
    public abstract SupplierDao supplierDao();
    public abstract ProductDao productDao();
    public abstract SaleDao saleDao();
    public abstract SaleItemDao saleItemDao();
    public abstract CashboxDao cashboxDao();
    public abstract CouponDao couponDao();
    public abstract NotificationDao notificationDao();
    public abstract BudgetDao budgetDao();
    public abstract BusinessCardDao businessCardDao();

    // Only the first call's context is used; later calls ignore their argument and return the same
    // instance.
    public static MivaliaDatabase getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // thread that waited on the lock from building another instance.
        if (instance == null) {
            synchronized (MivaliaDatabase.class) {
                if (instance == null) {
                    // The application context keeps the database from holding on to an Activity.
                    // The file name "mivalia.db" picks the on-disk file, so changing it opens a
                    // different, empty database.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            MivaliaDatabase.class, "mivalia.db").build();
                }
            }
        }
        return instance;
    }
}
