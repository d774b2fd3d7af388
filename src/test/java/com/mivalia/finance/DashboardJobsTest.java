/*
 * The dashboard's jobs driven as a user drives them: the overview figures, dues and latest
 * transactions computed from customers, suppliers, products and transactions put in through the
 * app's repositories, hiding and showing the balance, every quick action and header button, the
 * other-services dialog, the login guard once the session is gone, and the bottom navigation.
 */
package com.mivalia.finance;

import static com.mivalia.finance.TestApp.click;
import static com.mivalia.finance.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.data.repository.CustomerRepository;
import com.mivalia.finance.data.repository.SupplierRepository;
import com.mivalia.finance.data.repository.TransactionRepository;
import com.mivalia.finance.ui.auth.AuthActivity;
import com.mivalia.finance.utils.CurrencyFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardJobsTest {

    /**
     * Milliseconds in one day. It places one customer's due date a day behind now and another's
     * three days ahead.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Resets TestApp after each test so that no stored rows or signed-in session carry over into
     * the next test.
     */
    @After
    public void tearDown() { TestApp.reset(); }

    private MainActivity activity;

    private View screen() { return activity.getWindow().getDecorView(); }

    /**
     * Builds a customer whose id is "c-" plus the name and sets the due date. A date of 0 is used
     * only for Chand, who owes nothing.
     */
    private static CustomerEntity customer(String name, double due, long dueDate) {
        CustomerEntity c = TestApp.customer("c-" + name, name, due);
        c.setDueDate(dueDate);
        return c;
    }

    /** Puts the shop's data in through the repositories the screens use, after the sign-in sync. */
    private static void putShopData() {
        // Taken once so that every due date and transaction time below is measured from the same
        // instant.
        long now = System.currentTimeMillis();
        // All writes go inside a single TestApp.room block. Each one goes through the repository
        // or DAO the app's screens read from.
        TestApp.room(() -> {
            CustomerRepository customers = new CustomerRepository(TestApp.db().customerDao());
            customers.addCustomer(customer("Alam", 500, now - DAY));
            customers.addCustomer(customer("Bina", 300, now + 3 * DAY));
            customers.addCustomer(customer("Chand", 0, 0));
            SupplierEntity s = new SupplierEntity();
            s.setId("s-1");
            s.setName("Delta Traders");
            new SupplierRepository(TestApp.db().supplierDao()).addSupplier(s);
            // Rice and Oil differ only in the third argument. The dashboard's expected low-stock
            // count of 1 rests on that difference.
            TestApp.db().productDao().insert(TestApp.product("p-Rice", "Rice", 2, 5));
            TestApp.db().productDao().insert(TestApp.product("p-Oil", "Oil", 20, 5));
            TransactionRepository tx = new TransactionRepository(TestApp.db().transactionDao());
            // Income of 1500 one second before now and an expense of 400 at now. The expense is
            // therefore the newest, and the balance is 1500 - 400 = 1100.
            tx.addTransaction(new TransactionEntity("t-1", "income", 1500, "Sales", "Counter", now - 1000, null, now, false));
            tx.addTransaction(new TransactionEntity("t-2", "expense", 400, "Rent", "Shop rent", now, null, now, false));
        });
    }

    /**
     * Counts rows with raw SQL on the Room database, so the assertions check what was stored and
     * not what a screen shows. Callers pass fixed table names only.
     */
    private static int count(String table) {
        try (Cursor c = TestApp.db().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void overviewDuesAndLatestTransactionsShowThePutInData() {
        // The data is put in after the activity is open. The dashboard must therefore pick up
        // writes made while it is already showing.
        activity = TestApp.open("owner@shop.test", 0, null);
        putShopData();
        View root = screen();
        // Waits until every figure and the due list reflect the new rows, because they update
        // after the writes and not at once. The customer count of 3 includes Chand even though his
        // due is zero.
        TestApp.waitUntil(() -> text(root, R.id.stat_products_value).equals("2")
                && text(root, R.id.stat_customers_value).equals("3")
                && text(root, R.id.stat_suppliers_value).equals("1")
                && text(root, R.id.expense_amount).equals(CurrencyFormatter.format(400))
                && ((ViewGroup) root.findViewById(R.id.due_rows)).getChildCount() == 3);
        assertEquals(3, count("customers"));
        assertEquals(2, count("transactions"));
        assertEquals(CurrencyFormatter.format(1100), text(root, R.id.balance_amount));
        assertEquals(CurrencyFormatter.format(1500), text(root, R.id.income_amount));
        assertEquals(CurrencyFormatter.format(1500), text(root, R.id.today_income));
        // Pending dues add the customers' dues: 500 + 300 + 0 = 800.
        assertEquals(CurrencyFormatter.format(800), text(root, R.id.stat_pending_value));
        assertEquals("1", text(root, R.id.stat_low_stock_value));
        assertEquals("+100.0%", text(root, R.id.stat_growth_value));

        // The first due row is Alam, whose due date lies a day in the past, so it is badged
        // Overdue. The third child carries the Upcoming badge.
        ViewGroup dues = root.findViewById(R.id.due_rows);
        assertEquals("Alam", text(dues.getChildAt(0), R.id.due_name));
        assertEquals("Overdue", text(dues.getChildAt(0), R.id.due_badge));
        assertEquals("Upcoming", text(dues.getChildAt(2), R.id.due_badge));
        ViewGroup txs = root.findViewById(R.id.tx_rows);
        // The first row of the latest transactions shows 400, the expense stored at now, which is
        // newer than the income.
        assertEquals(3, txs.getChildCount());
        assertEquals(CurrencyFormatter.format(400), text(txs.getChildAt(0), R.id.tx_amount));

        // Shows the balance and lets one second pass. That is well short of the six seconds after
        // which the next test finds the balance hidden again, so the screenshot captures the shown
        // amount.
        click(root, R.id.hide_balance_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The whole scrolled content, on the screen's background.
        View content = ((ViewGroup) TestApp.fragment(activity).requireView()).getChildAt(0);
        // Paints the screen's background colour onto the scrolled content itself before it is
        // captured on its own.
        content.setBackgroundColor(activity.getColor(R.color.background));
        TestApp.screenshot(content, "dashboard");

        // Tapping a transaction row opens a detail fragment tagged transaction_detail in the
        // dashboard's child fragment manager.
        txs.getChildAt(0).performClick();
        TestApp.idle();
        assertNotNull(TestApp.fragment(activity).getChildFragmentManager().findFragmentByTag("transaction_detail"));
    }

    @Test
    public void balanceShowsOnTapAndHidesAgain() {
        // The balance starts masked by a PasswordTransformationMethod. Each tap on the eye button
        // removes or restores the mask and switches the button's content description between
        // "Show" and "Hide".
        activity = TestApp.open("eye@shop.test", 0, null);
        TextView balance = screen().findViewById(R.id.balance_amount);
        View eye = screen().findViewById(R.id.hide_balance_btn);
        assertTrue(balance.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertNull(balance.getTransformationMethod());
        assertEquals("Hide total balance", eye.getContentDescription());
        eye.performClick();
        assertTrue(balance.getTransformationMethod() instanceof PasswordTransformationMethod);

        // After a third tap shows the balance, six seconds of main-looper time pass with no
        // further tap. The balance is then masked again, so a delayed post hides it within that
        // span.
        eye.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(balance.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("Show total balance", eye.getContentDescription());
    }

    @Test
    public void quickActionsAndHeaderButtonsOpenTheirScreens() {
        activity = TestApp.open("nav@shop.test", 0, null);
        // Pairs of a button id on the dashboard and the navigation destination it must open. Both
        // "view all" links are checked too: the dues link goes to the customer screen.
        int[][] routes = {
                {R.id.qa_sale, R.id.saleFragment}, {R.id.qa_expense, R.id.expenseFragment},
                {R.id.qa_customer, R.id.customerFragment}, {R.id.qa_supplier, R.id.supplierFragment},
                {R.id.qa_stock, R.id.inventoryFragment}, {R.id.qa_coupons, R.id.couponFragment},
                {R.id.qa_cashbox, R.id.cashboxFragment}, {R.id.qa_tools, R.id.settingsFragment},
                {R.id.search_btn, R.id.searchFragment}, {R.id.notif_btn, R.id.notificationsFragment},
                {R.id.due_view_all, R.id.customerFragment}, {R.id.tx_view_all, R.id.transactionFragment}};
        // Each route starts from the dashboard. Back must return there before the next pair is
        // tried, and the idle lets the back navigation finish first.
        for (int[] route : routes) {
            click(screen(), route[0]);
            assertEquals(route[1], TestApp.destination(activity));
            activity.getOnBackPressedDispatcher().onBackPressed();
            TestApp.idle();
            assertEquals(R.id.dashboardFragment, TestApp.destination(activity));
        }

        // The apps button does not navigate. It opens an AlertDialog whose message is the
        // coming-soon string.
        click(screen(), R.id.apps_btn);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.other_services_coming_soon),
                text(dialog.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void dashboardAsksForLoginWhenTheSessionIsGone() {
        activity = TestApp.open("gone@shop.test", 0, null);
        // Signs out after the dashboard is already open. The guard is therefore met on returning
        // to the dashboard from search, not at start-up.
        FirebaseAuth.getInstance().signOut();
        click(screen(), R.id.search_btn);
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), android.R.id.message).startsWith("Please log in"));
        // Confirming the dialog starts AuthActivity and leaves the dashboard destination.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(AuthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals(R.id.dashboardFragment, TestApp.destination(activity));
    }

    @Test
    public void bottomBarSwitchesTabsAndShowsOnlyOnThem() {
        activity = TestApp.open("tabs@shop.test", 0, null);
        View bar = screen().findViewById(R.id.bottom_navigation);
        // The bottom bar's items are clicked by the same ids as the destinations they open. The
        // dashboard comes last, so the loop ends where the search check starts.
        for (int tab : new int[] {R.id.customerFragment, R.id.supplierFragment,
                R.id.transactionFragment, R.id.settingsFragment, R.id.dashboardFragment}) {
            click(bar, tab);
            assertEquals(tab, TestApp.destination(activity));
            assertEquals(View.VISIBLE, bar.getVisibility());
        }
        // Search is not one of the tabs, so the bar is GONE there and becomes VISIBLE again after
        // back.
        click(screen(), R.id.search_btn);
        assertEquals(View.GONE, bar.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
