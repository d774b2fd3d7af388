/*
 * Transactions tab: the list of every stored transaction with its count, the empty state, and the
 * read-only detail sheet a row opens (with and without category and note).
 */
package com.mivalia.finance;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TransactionJobsTest {
    /**
     * Read once when the class loads, so every stored date and every date the tests expect derive
     * from the same instant.
     */
    private static final long NOW = System.currentTimeMillis();

    @After
    public void tearDown() { TestApp.reset(); }

    private static TransactionEntity tx(String id, String type, double amount, String category,
                                        String note, long date, String status) {
        // The date is passed in two constructor positions, and status is set afterward because the
        // constructor takes no status.
        TransactionEntity t = new TransactionEntity(id, type, amount, category, note, date, null, date, false);
        t.setStatus(status);
        return t;
    }

    private static void store(TransactionEntity... txs) {
        // Inserts run on a separate thread through TestApp.room, since Room refuses the main
        // thread, and the call returns only after all of them finish.
        TestApp.room(() -> { for (TransactionEntity t : txs) TestApp.db().transactionDao().insert(t); });
    }

    /** Signs in, lands on the dashboard and taps the Transactions tab of the bottom bar. */
    private static View openTab(MainActivity activity) {
        // The tab is reached through the bottom bar's item in the activity's decor view, and the
        // destination check confirms the navigation happened.
        TestApp.click(activity.getWindow().getDecorView(), R.id.transactionFragment);
        assertEquals(R.id.transactionFragment, TestApp.destination(activity));
        return TestApp.fragment(activity).requireView();
    }

    private static View openRow(MainActivity activity, View root, int index) {
        ((ViewGroup) root.findViewById(R.id.tx_list)).getChildAt(index).performClick();
        // The detail shows in a dialog window of its own, so its views are searched from that
        // window's decor view, not from the activity.
        return TestApp.sheet(activity, "transaction_detail").getDialog().getWindow().getDecorView();
    }

    @Test
    public void tabListsAllTransactionsAndRowOpensDetail() {
        MainActivity activity = TestApp.open("tx@shop.test", 0, null);
        // Offsets of one hour, one day and two days order the rows newest first as income, sale,
        // rent; the sale has neither note nor status.
        store(tx("tx-income", "income", 1500, "Consulting", "March invoice", NOW - 3_600_000L, "completed"),
                tx("tx-rent", "expense", 320.5, "Rent", "Shop rent", NOW - 172_800_000L, "pending"),
                tx("tx-sale", "sale", 780, "Walk-in", null, NOW - 86_400_000L, null));
        View root = openTab(activity);
        TestApp.waitUntil(() -> TestApp.text(root, R.id.tx_count).equals("(3)"));
        ViewGroup list = root.findViewById(R.id.tx_list);
        // Rows sit at even indices with dividers between them, so index 4 is the third row, the
        // rent expense from two days ago.
        assertEquals(5, list.getChildCount()); // three rows, two dividers, newest first
        assertEquals("Income", TestApp.text(list.getChildAt(0), R.id.tx_title));
        assertEquals("Sale", TestApp.text(list.getChildAt(2), R.id.tx_title));
        assertEquals("Rent", TestApp.text(list.getChildAt(4), R.id.tx_name));
        assertEquals(View.GONE, root.findViewById(R.id.tx_history_empty).getVisibility());
        TestApp.screenshot(activity.getWindow().getDecorView(), "transactions");

        // The expected amount and date come from the app's own formatters, so the checks hold
        // whatever locale formats they use.
        View sheet = openRow(activity, root, 4);
        assertEquals("Expense", TestApp.text(sheet, R.id.detail_title));
        assertEquals(CurrencyFormatter.format(320.5), TestApp.text(sheet, R.id.detail_amount));
        assertEquals(DateUtils.formatDateTime(NOW - 172_800_000L), TestApp.text(sheet, R.id.detail_date));
        assertEquals("tx-rent", TestApp.text(sheet, R.id.detail_id));
        assertEquals("Pending", TestApp.text(sheet, R.id.detail_badge));
        assertEquals("Rent", TestApp.text(sheet, R.id.detail_category));
        assertEquals("Shop rent", TestApp.text(sheet, R.id.detail_note));
        TestApp.screenshot(sheet, "transaction_detail");
        TransactionEntity stored = TestApp.room(() -> TestApp.db().transactionDao().getTransactionByIdSync("tx-rent"));
        // The stored row still says pending after the sheet shows Pending, so opening the detail
        // writes nothing back.
        assertEquals("pending", stored.getStatus()); // the screen only reads
        assertEquals(320.5, stored.getAmount(), 0);
    }

    @Test
    public void emptyTabShowsEmptyStateThenNewTransaction() {
        MainActivity activity = TestApp.open("tx-empty@shop.test", 0, null);
        View root = openTab(activity);
        // Nothing is expected to load, so the test lets background work run briefly instead of
        // polling for something that never appears.
        TestApp.settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tx_history_empty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tx_list).getVisibility());
        // With no transactions the count is empty rather than (0).
        assertEquals("", TestApp.text(root, R.id.tx_count));

        // Storing after the screen is open checks that the list follows later inserts without
        // reopening the tab.
        store(tx("tx-late", "income", 90, "Tips", null, NOW, "completed"));
        TestApp.waitUntil(() -> TestApp.text(root, R.id.tx_count).equals("(1)"));
        assertEquals(View.GONE, root.findViewById(R.id.tx_history_empty).getVisibility());
    }

    @Test
    public void detailHidesMissingCategoryAndNote() {
        MainActivity activity = TestApp.open("tx-bare@shop.test", 0, null);
        // A category of one space counts as missing, just as the null note does, so both rows are
        // hidden along with the name field.
        store(tx("tx-bare", "refund", 45, " ", null, NOW, "cancelled"));
        View root = openTab(activity);
        TestApp.waitUntil(() -> TestApp.text(root, R.id.tx_count).equals("(1)"));
        View sheet = openRow(activity, root, 0);
        assertEquals("Refund", TestApp.text(sheet, R.id.detail_title));
        assertEquals("Cancelled", TestApp.text(sheet, R.id.detail_badge));
        assertEquals(View.GONE, sheet.findViewById(R.id.detail_name).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.detail_category_row).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.detail_note_row).getVisibility());
    }
}
