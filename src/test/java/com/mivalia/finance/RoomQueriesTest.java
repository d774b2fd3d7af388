/*
 * The Room queries the jobs rest on, run through MivaliaDatabase on rows that should and should
 * not match: customers with dues, low-stock products, sales in a date range and a day's invoice
 * count, unsynced rows of every synced table, the unread notification count, and coupon search;
 * each also reads the SQL column an accessor is mapped onto (totalDue, quantityInStock,
 * minStockLevel, timestamp, isRead, customerName).
 */
package com.mivalia.finance;

import static com.mivalia.finance.TestApp.customer;
import static com.mivalia.finance.TestApp.product;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.mivalia.finance.data.local.room.MivaliaDatabase;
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
import com.mivalia.finance.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs under Robolectric without screenshots, so no graphics mode or screen qualifiers are set.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomQueriesTest {

    /**
     * One hour in milliseconds (60 x 60 x 1000), used to place sales inside and outside a day.
     */
    private static final long HOUR = 3_600_000L;

    @After
    public void tearDown() { TestApp.reset(); }

    @Test
    public void customersWithDuesAreThoseOwingByNameAndTheDueIsColumnTotalDue() {
        // Zara owes 50, Adil 0 and Bela 10; only the two who owe come back, sorted by name as
        // Bela, Zara rather than in insertion order.
        room(db -> {
            db.customerDao().insert(customer("c1", "Zara", 50));
            db.customerDao().insert(customer("c2", "Adil", 0));
            db.customerDao().insert(customer("c3", "Bela", 10));
        });
        List<String> names = new ArrayList<>();
        for (CustomerEntity c : live(TestApp.db().customerDao().getCustomersWithDues())) names.add(c.getName());
        assertEquals(Arrays.asList("Bela", "Zara"), names);
        // The raw query shows that the due passed to customer() lands in column totalDue.
        assertEquals("50", column("SELECT totalDue FROM customers WHERE id = ?", "c1"));
    }

    @Test
    public void lowStockProductsAreThoseAtOrBelowTheirOwnThreshold() {
        room(db -> {
            // Salt sits at its threshold (5 of 5) and counts, Oil has 10 against 5 and does not,
            // Rice has 2 against 3 and does; the result is ordered by name.
            db.productDao().insert(product("p1", "Salt", 5, 5));
            db.productDao().insert(product("p2", "Oil", 10, 5));
            db.productDao().insert(product("p3", "Rice", 2, 3));
        });
        List<String> names = new ArrayList<>();
        for (ProductEntity p : live(TestApp.db().productDao().getLowStockProducts())) names.add(p.getName());
        assertEquals(Arrays.asList("Rice", "Salt"), names);
        // Joining both columns with || reads p3's stock and threshold in one value, showing
        // product()'s last two arguments land in quantityInStock and minStockLevel.
        assertEquals("2|3", column("SELECT quantityInStock || '|' || minStockLevel FROM products WHERE id = ?", "p3"));
    }

    @Test
    public void salesOfADayComeNewestFirstAndCountForItsInvoiceNumber() {
        long day = DateUtils.getStartOfDay(System.currentTimeMillis());
        long end = DateUtils.getEndOfDay(day);
        // s1 is an hour before today's start and s4 one millisecond after its end, so only s2 at
        // 09:00 and s3 at 18:00 fall inside the range.
        room(db -> {
            db.saleDao().insert(sale("s1", day - HOUR));
            db.saleDao().insert(sale("s2", day + 9 * HOUR));
            db.saleDao().insert(sale("s3", day + 18 * HOUR));
            db.saleDao().insert(sale("s4", end + 1));
        });
        List<String> ids = new ArrayList<>();
        for (SalesEntity s : TestApp.room(() -> TestApp.db().saleDao().getSalesByDateRangeSync(day, end))) ids.add(s.getId());
        // The synchronous range query puts the later sale first.
        assertEquals(Arrays.asList("s3", "s2"), ids);
        assertEquals(2, live(TestApp.db().saleDao().getSalesByDateRange(day, end)).size());
        // The day count sees the same two rows as the two lists.
        assertEquals(2, (int) TestApp.room(() -> TestApp.db().saleDao().countSalesByDateSync(day, end)));
        // setDate is stored in column timestamp, read back as the exact 09:00 millisecond value.
        assertEquals(String.valueOf(day + 9 * HOUR), column("SELECT timestamp FROM sales WHERE id = ?", "s2"));
    }

    @Test
    public void unsyncedRowsAreOnlyTheRowsNotYetSyncedInEveryTable() {
        room(db -> {
            for (boolean synced : new boolean[] {true, false}) {
                String id = synced ? "done" : "todo";
                CustomerEntity c = customer(id, id, 0); c.setSynced(synced); db.customerDao().insert(c);
                SupplierEntity s = new SupplierEntity(); s.setId(id); s.setSynced(synced); db.supplierDao().insert(s);
                ProductEntity p = product(id, id, 1, 0); p.setSynced(synced); db.productDao().insert(p);
                SalesEntity sa = sale(id, 1); sa.setSynced(synced); db.saleDao().insert(sa);
                SaleItemEntity si = new SaleItemEntity(); si.setId(id); si.setSynced(synced); db.saleItemDao().insert(si);
                CashboxEntity k = new CashboxEntity(); k.setId(id); k.setSynced(synced); db.cashboxDao().insert(k);
                CouponEntity cp = new CouponEntity(); cp.setId(id); cp.setSynced(synced); db.couponDao().insert(cp);
                // The transaction entity takes its synced flag as the last constructor argument
                // rather than through a setter.
                db.transactionDao().insert(new TransactionEntity(id, "income", 1, null, null, 1, null, 1, synced));
                NotificationEntity n = new NotificationEntity(); n.setId(id); n.setSynced(synced); db.notificationDao().insert(n);
                BudgetEntity b = new BudgetEntity(); b.setId(id); b.setSynced(synced); db.budgetDao().insert(b);
            }
        });
        List<String> ids = TestApp.room(() -> {
            MivaliaDatabase db = TestApp.db();
            List<String> out = new ArrayList<>();
            out.add(db.customerDao().getUnsyncedCustomers().get(0).getId());
            out.add(db.supplierDao().getUnsyncedSuppliers().get(0).getId());
            out.add(db.productDao().getUnsyncedProducts().get(0).getId());
            out.add(db.saleDao().getUnsyncedSales().get(0).getId());
            out.add(db.saleItemDao().getUnsyncedSaleItems().get(0).getId());
            out.add(db.cashboxDao().getUnsyncedEntries().get(0).getId());
            out.add(db.couponDao().getUnsyncedCoupons().get(0).getId());
            out.add(db.transactionDao().getUnsyncedTransactions().get(0).getId());
            out.add(db.notificationDao().getUnsyncedNotifications().get(0).getId());
            out.add(db.budgetDao().getUnsyncedBudgets().get(0).getId());
            // Sizes of three of the queries are summed; 3 means each of those three returns its
            // one unsynced row and leaves out the synced one.
            out.add(String.valueOf(db.customerDao().getUnsyncedCustomers().size()
                    + db.transactionDao().getUnsyncedTransactions().size()
                    + db.budgetDao().getUnsyncedBudgets().size()));
            return out;
        });
        assertEquals(Arrays.asList("todo", "todo", "todo", "todo", "todo", "todo", "todo", "todo", "todo", "todo", "3"), ids);
    }

    @Test
    public void unreadCountFollowsTheIsReadColumnAndMarkRead() {
        room(db -> {
            for (String id : new String[] {"n1", "n2", "n3"}) {
                NotificationEntity n = new NotificationEntity();
                n.setId(id);
                // Only n3 starts read, so two are unread.
                n.setRead(id.equals("n3"));
                db.notificationDao().insert(n);
            }
        });
        assertEquals(2, (int) live(TestApp.db().notificationDao().getUnreadCount()));
        assertEquals(2, live(TestApp.db().notificationDao().getUnreadNotifications()).size());
        room(db -> db.notificationDao().markRead("n1"));
        assertEquals(1, (int) TestApp.room(() -> TestApp.db().notificationDao().getUnreadCountSync()));
        // markRead stores 1, Room's integer form of true, in isRead, and the synchronous count
        // drops from 2 to 1.
        assertEquals("1", column("SELECT isRead FROM notifications WHERE id = ?", "n1"));
        room(db -> db.notificationDao().markAllRead());
        assertEquals(0, (int) TestApp.room(() -> TestApp.db().notificationDao().getUnreadCountSync()));
    }

    @Test
    public void couponSearchMatchesTheCodeOrTheCustomerName() {
        room(db -> {
            // createdAt comes from the id's digits, so k1, k2 and k3 get 1, 2 and 3.
            for (String[] c : new String[][] {{"k1", "EID10", "Karim"}, {"k2", "NEW5", "Mina"}, {"k3", "VIP", "Eid Shop"}}) {
                CouponEntity cp = new CouponEntity();
                cp.setId(c[0]);
                cp.setCode(c[1]);
                cp.setCustomerName(c[2]);
                cp.setCreatedAt(Integer.parseInt(c[0].substring(1)));
                db.couponDao().insert(cp);
            }
        });
        List<String> ids = new ArrayList<>();
        // "%eid%" matches k1 by its code EID10 and k3 by its customer name Eid Shop, since
        // SQLite's LIKE ignores ASCII case; newest createdAt first gives k3, k1, and k2 (NEW5,
        // Mina) is left out.
        for (CouponEntity c : live(TestApp.db().couponDao().searchCoupons("%eid%"))) ids.add(c.getId());
        assertEquals(Arrays.asList("k3", "k1"), ids);
        // The raw query shows that setCustomerName writes column customerName.
        assertEquals("Mina", column("SELECT customerName FROM coupons WHERE id = ?", "k2"));
    }

    /**
     * A sale with only its id and date set; every other field keeps the entity's default.
     */
    private static SalesEntity sale(String id, long date) {
        SalesEntity s = new SalesEntity();
        s.setId(id);
        s.setDate(date);
        return s;
    }

    /** The first column of the first row of a raw query, read as text. */
    private static String column(String sql, String arg) {
        // Binds arg to the single placeholder and reads column 0 of the first row as text; the
        // query must return at least one row.
        return TestApp.room(() -> {
            try (Cursor c = TestApp.db().query(sql, new Object[] {arg})) {
                c.moveToFirst();
                return c.getString(0);
            }
        });
    }

    /** The first value a query's LiveData delivers on the main thread. */
    @SuppressWarnings("unchecked")
    private static <T> T live(LiveData<T> data) {
        // One-element arrays let the observer lambda hand its result back; got is kept apart from
        // box so a null value still counts as delivered.
        Object[] box = new Object[1];
        boolean[] got = new boolean[1];
        // observeForever needs no lifecycle owner, so values arrive without a started screen.
        data.observeForever(v -> { box[0] = v; got[0] = true; });
        TestApp.waitUntil(() -> got[0]);
        return (T) box[0];
    }

    /**
     * Lets room() below pass the database into the lambda, where TestApp.room takes lambdas with
     * no argument.
     */
    private interface Work { void run(MivaliaDatabase db); }

    /** Runs the work on the database off the main thread. */
    private static void room(Work work) { TestApp.room(() -> work.run(TestApp.db())); }
}
