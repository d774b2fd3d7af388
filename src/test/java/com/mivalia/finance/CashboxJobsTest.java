/*
 * Cashbox jobs, driven from the dashboard's cashbox action: cash in hand,
 * today's in and out and the log with running balances, with money hidden and shown; cash in, cash
 * out and an entry with a chosen type and date, and the empty-amount error; editing and deleting
 * an entry; the history, the report and the end-of-day reconcile with the entry it writes.
 */
package com.mivalia.finance;

import static com.mivalia.finance.InventoryJobsTest.closed;
import static com.mivalia.finance.InventoryJobsTest.confirm;
import static com.mivalia.finance.InventoryJobsTest.notifications;
import static com.mivalia.finance.InventoryJobsTest.pickDate;
import static com.mivalia.finance.InventoryJobsTest.sheet;
import static com.mivalia.finance.InventoryJobsTest.shows;
import static com.mivalia.finance.InventoryJobsTest.window;
import static com.mivalia.finance.TestApp.error;
import static com.mivalia.finance.TestApp.room;
import static com.mivalia.finance.utils.CurrencyFormatter.format;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;

/**
 * NATIVE graphics mode and a fixed 360x640 dp xhdpi screen let TestApp.screenshot capture real
 * pixels at the same size on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CashboxJobsTest {
    /**
     * Set by open and read by every helper, so each test calls open first.
     */
    private MainActivity activity;

    @After public void tearDown() { TestApp.reset(); }

    @Test public void recordCashInCashOutAndTypedEntry() {
        // Each test opens the cashbox under its own email.
        open("record@cash.example");
        entry(R.id.qa_add_cash, false, "500", "Float", null);
        entry(R.id.qa_remove_cash, false, "120", "Tea", null);
        // The FAB with withdraw true makes this an "out" entry dated yesterday; the two quick
        // actions above leave the type to their action and keep today's date.
        entry(R.id.fab_cash_entry, true, "80", "Rent", yesterday());

        // The list comes back newest first: the two entries dated today come first, the later one
        // before the earlier, and the entry dated yesterday comes last.
        List<CashboxEntity> saved = entries();
        assertEquals(3, saved.size());
        assertEquals("out", saved.get(0).getType());
        assertEquals(120, saved.get(0).getAmount(), 0);
        assertEquals("in", saved.get(1).getType());
        assertEquals("Float", saved.get(1).getNote());
        assertEquals("out", saved.get(2).getType());
        // Only the day is compared, because the picker sets the date and the time of day may
        // differ.
        assertEquals(DateUtils.getStartOfDay(yesterday().getTimeInMillis()),
                DateUtils.getStartOfDay(saved.get(2).getDate()));
        // Each saved entry is expected to add one notification, so three entries give three.
        TestApp.waitUntil(() -> notifications().size() == 3);
    }

    @Test public void emptyAmountShowsItsError() {
        open("empty@cash.example");
        TestApp.click(screen(), R.id.qa_add_cash);
        View sheet = sheet(activity, "cash_entry").requireView();
        assertEquals("Add Cash", TestApp.text(sheet, R.id.entry_title));
        TestApp.click(sheet, R.id.btn_save);
        // An empty amount shows an inline error on the field and a message in the sheet's window.
        assertEquals("Enter a valid amount", error(sheet, R.id.et_amount_layout));
        TestApp.waitUntil(() -> shows(window(sheet(activity, "cash_entry")), "Please enter a valid amount."));
        // Settling lets any pending save run before the test checks that nothing was stored.
        TestApp.settle();
        assertTrue(entries().isEmpty());
    }

    @Test public void summaryAndLogWithRunningBalancesHideAndShow() {
        open("log@cash.example");
        // Worked numbers: 500 yesterday, then today 200 in and 50 out, give a balance of 500 + 200
        // - 50 = 650, today's in 200, today's out 50 and a net of 150.
        entry(R.id.fab_cash_entry, false, "500", "Float", yesterday());
        entry(R.id.qa_add_cash, false, "200", "Sales", null);
        entry(R.id.qa_remove_cash, false, "50", "Tea", null);
        View s = screen();
        assertEquals(format(650), TestApp.text(s, R.id.cash_balance_value));
        assertEquals(format(200), TestApp.text(s, R.id.cash_in_value));
        assertEquals(format(50), TestApp.text(s, R.id.cash_out_value));
        assertEquals(format(150), TestApp.text(s, R.id.stat_net_value));
        // Log rows run newest first, and each shows the balance after its own entry: 650 after the
        // 50 out, 700 after the 200 in, and 500 after the first entry.
        assertEquals("CASH OUT", TestApp.text(row(0), R.id.cash_badge));
        assertEquals("Balance " + format(650), TestApp.text(row(0), R.id.cash_balance));
        assertEquals("Balance " + format(700), TestApp.text(row(1), R.id.cash_balance));
        assertEquals("+" + format(500), TestApp.text(row(2), R.id.cash_amount));
        assertEquals("Balance " + format(500), TestApp.text(row(2), R.id.cash_balance));
        TestApp.screenshot(activity.getWindow().getDecorView(), "cashbox");

        // The toggle masks the balance and every amount in the log and relabels itself "Show"; a
        // second tap restores the figures.
        TestApp.click(s, R.id.btn_hide_money);
        assertEquals("৳••••", TestApp.text(s, R.id.cash_balance_value));
        assertEquals("৳••••", TestApp.text(row(0), R.id.cash_amount));
        assertEquals("Show", TestApp.text(s, R.id.btn_hide_money));
        TestApp.click(s, R.id.btn_hide_money);
        assertEquals(format(650), TestApp.text(s, R.id.cash_balance_value));
    }

    @Test public void editThenDeleteAnEntry() {
        open("edit@cash.example");
        entry(R.id.qa_add_cash, false, "500", "Float", null);
        // Edit reuses the cash_entry sheet, with its title changed and the amount filled in
        // without decimals.
        TestApp.click(row(0), R.id.btn_cash_edit);
        View sheet = sheet(activity, "cash_entry").requireView();
        assertEquals("Edit Entry", TestApp.text(sheet, R.id.entry_title));
        assertEquals("500", TestApp.text(sheet, R.id.et_amount));
        TestApp.type(sheet, R.id.et_amount, "450");
        TestApp.click(sheet, R.id.btn_save);
        // Saving is asynchronous, so the stored amount, the closed sheet and the refreshed row are
        // each awaited in turn.
        TestApp.waitUntil(() -> entries().get(0).getAmount() == 450);
        TestApp.waitUntil(() -> closed(activity, "cash_entry"));
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.cash_amount).equals("+" + format(450)));

        TestApp.click(row(0), R.id.btn_cash_delete);
        // Deleting asks for confirmation first; once it is confirmed the log shows its empty view.
        confirm();
        TestApp.waitUntil(() -> entries().isEmpty());
        TestApp.waitUntil(() -> screen().findViewById(R.id.cashbox_log_empty).getVisibility() == View.VISIBLE);
    }

    @Test public void historyAndReport() {
        open("report@cash.example");
        // Yesterday 500 in, today 120 out, so the balance is 500 - 120 = 380.
        entry(R.id.fab_cash_entry, false, "500", "Float", yesterday());
        entry(R.id.qa_remove_cash, false, "120", "Tea", null);

        TestApp.click(screen(), R.id.btn_cash_history);
        // The history sheet fills its list asynchronously, so the test waits for both entries
        // before it reads any row.
        TestApp.waitUntil(() -> sheet(activity, "cash_history") != null
                && ((ViewGroup) sheet(activity, "cash_history").requireView().findViewById(R.id.history_list)).getChildCount() == 2);
        View history = sheet(activity, "cash_history").requireView();
        View first = ((ViewGroup) history.findViewById(R.id.history_list)).getChildAt(0);
        assertEquals("-" + format(120), TestApp.text(first, R.id.cash_amount));
        assertEquals("Balance " + format(380), TestApp.text(first, R.id.cash_balance));
        // History rows are read-only: the edit button is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.btn_cash_edit).getVisibility());
        TestApp.screenshot(window(sheet(activity, "cash_history")), "cashbox_history");
        TestApp.click(history, R.id.btn_close);
        TestApp.idle();
        // Closing removes the sheet, so looking it up by tag returns null.
        assertNull(sheet(activity, "cash_history"));

        TestApp.click(screen(), R.id.btn_cash_report);
        View report = sheet(activity, "cash_report").requireView();
        assertEquals(format(380), TestApp.text(report, R.id.report_balance));
        assertEquals(format(500), TestApp.text(report, R.id.report_total_in));
        assertEquals(format(120), TestApp.text(report, R.id.report_total_out));
        // Nothing came in today, so today's net is 0 - 120 = -120, while the totals cover both
        // days.
        assertEquals(format(0), TestApp.text(report, R.id.report_today_in));
        assertEquals(format(-120), TestApp.text(report, R.id.report_net_today));
        assertEquals("2", TestApp.text(report, R.id.report_count));
        TestApp.screenshot(window(sheet(activity, "cash_report")), "cashbox_report");
    }

    @Test public void endOfDayReconcileWritesItsEntry() {
        open("eod@cash.example");
        // Worked numbers: the opening is the 500 carried over from yesterday, and today's 100 in
        // and 30 out give a closing of 500 + 100 - 30 = 570.
        entry(R.id.fab_cash_entry, false, "500", "Float", yesterday());
        entry(R.id.qa_add_cash, false, "100", "Sales", null);
        entry(R.id.qa_remove_cash, false, "30", "Tea", null);

        TestApp.click(screen(), R.id.qa_reconcile);
        View sheet = sheet(activity, "reconcile").requireView();
        assertEquals(format(500), TestApp.text(sheet, R.id.reconcile_opening));
        assertEquals(format(100), TestApp.text(sheet, R.id.reconcile_in));
        assertEquals(format(30), TestApp.text(sheet, R.id.reconcile_out));
        assertEquals(format(570), TestApp.text(sheet, R.id.reconcile_closing));
        TestApp.screenshot(window(sheet(activity, "reconcile")), "cashbox_reconcile");
        TestApp.click(sheet, R.id.btn_confirm);

        // Confirming writes a fourth entry of type reconcile, which sorts first and records the
        // opening and closing balances.
        TestApp.waitUntil(() -> entries().size() == 4);
        CashboxEntity eod = entries().get(0);
        assertEquals("reconcile", eod.getType());
        assertEquals("End of Day - " + format(570), eod.getNote());
        assertEquals(500, eod.getOpeningBalance(), 0);
        assertEquals(570, eod.getClosingBalance(), 0);
        TestApp.waitUntil(() -> closed(activity, "reconcile"));
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.cash_badge).equals("RECONCILED"));
        // After the reconcile entry the shown balance is still 570.
        assertEquals(format(570), TestApp.text(screen(), R.id.cash_balance_value));
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private void open(String email) {
        activity = TestApp.open(email, 0, null);
        // The cashbox is reached through the dashboard's quick action, and the destination is
        // checked before any test goes on.
        TestApp.click(TestApp.fragment(activity).requireView(), R.id.qa_cashbox);
        assertEquals(R.id.cashboxFragment, TestApp.destination(activity));
    }

    /**
     * The view is looked up on each call rather than cached, so it follows the fragment the
     * navigation host shows now.
     */
    private View screen() { return TestApp.fragment(activity).requireView(); }

    private ViewGroup log() { return screen().findViewById(R.id.cashbox_log_list); }

    /**
     * Returns null when the log has fewer than i + 1 rows.
     */
    private View row(int i) { return log().getChildAt(i); }

    private static Calendar yesterday() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        return day;
    }

    /** Records an entry through the sheet the action opens (withdraw: the chip; date: the picker). */
    private void entry(int action, boolean withdraw, String amount, String note, Calendar date) {
        // The count before the save lets the waits below detect exactly one new entry.
        int before = entries().size();
        TestApp.click(screen(), action);
        View sheet = sheet(activity, "cash_entry").requireView();
        // The chip turns the entry into a withdrawal whatever action opened the sheet.
        if (withdraw) TestApp.click(sheet, R.id.chip_withdraw);
        TestApp.type(sheet, R.id.et_amount, amount);
        TestApp.type(sheet, R.id.et_note, note);
        if (date != null) {
            TestApp.click(sheet, R.id.et_date);
            pickDate(date);
            // The picked date must appear in the date field in full-date format.
            assertEquals(DateUtils.formatFullDate(date.getTimeInMillis()), TestApp.text(sheet, R.id.et_date));
            // Only the dated withdrawal in recordCashInCashOutAndTypedEntry takes this screenshot.
            if (withdraw) TestApp.screenshot(window(sheet(activity, "cash_entry")), "cashbox_entry");
        }
        TestApp.click(sheet, R.id.btn_save);
        // Three waits are needed because the Room row, the sheet closing and the log refresh each
        // finish on their own.
        TestApp.waitUntil(() -> entries().size() == before + 1);
        TestApp.waitUntil(() -> closed(activity, "cash_entry"));
        TestApp.waitUntil(() -> log().getChildCount() == before + 1);
    }

    private static List<CashboxEntity> entries() {
        // The synchronous DAO query runs inside TestApp.room and returns every cashbox entry,
        // newest first.
        return room(() -> TestApp.db().cashboxDao().getAllEntriesSync());
    }
}
