/*
 * Expense jobs, driven from the dashboard's expense action: the month's
 * expenses with total, count and average per day, and the previous and next month; adding an
 * expense with every field and the errors for an empty title and a missing amount; editing and
 * deleting an expense.
 */
package com.mivalia.finance;

import static com.mivalia.finance.InventoryJobsTest.confirm;
import static com.mivalia.finance.InventoryJobsTest.notifications;
import static com.mivalia.finance.InventoryJobsTest.pickDate;
import static com.mivalia.finance.InventoryJobsTest.tick;
import static com.mivalia.finance.TestApp.error;
import static com.mivalia.finance.TestApp.room;
import static com.mivalia.finance.utils.CurrencyFormatter.format;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each test reaches the expense screen through the dashboard's expense action. It enters expenses
 * through the app's forms and reads the stored rows back with raw SQL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExpenseJobsTest {
    private MainActivity activity;

    /**
     * Resets TestApp after each test so that expenses from one test never appear in another.
     */
    @After public void tearDown() { TestApp.reset(); }

    @Test public void monthTotalsAndPreviousNextMonth() {
        open("month@expense.example");
        // The day is set to the 15th before stepping back a month. The result is a mid-month day
        // in the previous month whatever today's date is.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        add("Rent", "3000", null);
        add("Lunch", "200", null);
        add("Tea", "60", lastMonth);
        View s = screen();
        // The average per day divides this month's total by today's day of the month. On the 10th,
        // for example, it is 3200 / 10 = 320.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(DateUtils.formatMonthYear(System.currentTimeMillis()), TestApp.text(s, R.id.month_label));
        assertEquals(format(3200), TestApp.text(s, R.id.expense_total));
        assertEquals("2", TestApp.text(s, R.id.expense_count));
        assertEquals(format(3200.0 / today), TestApp.text(s, R.id.expense_avg));
        // Only the two expenses dated this month are listed. The one from last month is counted
        // only after moving back.
        assertEquals(2, list().getChildCount());
        TestApp.screenshot(activity.getWindow().getDecorView(), "expenses");

        TestApp.click(s, R.id.btn_month_prev);
        assertEquals(DateUtils.formatMonthYear(lastMonth.getTimeInMillis()), TestApp.text(s, R.id.month_label));
        assertEquals(format(60), TestApp.text(s, R.id.expense_total));
        assertEquals("1", TestApp.text(s, R.id.expense_count));
        // For a past month the divisor is the month's full length. In a 30-day month that gives 60
        // / 30 = 2.
        assertEquals(format(60.0 / lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH)), TestApp.text(s, R.id.expense_avg));
        assertEquals("Tea", TestApp.text(list().getChildAt(0), R.id.expense_title));
        // Moving forward again returns to the current month and its two expenses.
        TestApp.click(s, R.id.btn_month_next);
        assertEquals("2", TestApp.text(s, R.id.expense_count));
    }

    @Test public void addExpenseWithEveryField() {
        open("add@expense.example");
        TestApp.click(screen(), R.id.btn_add_expense);
        View form = screen();
        TestApp.type(form, R.id.et_title, "Electricity");
        TestApp.type(form, R.id.et_amount, "1500");
        TestApp.type(form, R.id.et_category, "Bills");
        // The first day of the current month, picked in the date picker, followed by 14:30 in the
        // time picker. The saved date must combine both pickers.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        TestApp.click(form, R.id.date_row);
        pickDate(day);
        TestApp.click(form, R.id.time_row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(14, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.type(form, R.id.et_notes, "Meter 42");
        // The time row shows the picked time in 12-hour form with AM or PM.
        assertEquals("02:30 PM", TestApp.text(form, R.id.time_value));
        TestApp.screenshot(activity.getWindow().getDecorView(), "expenses_add");
        save();

        TransactionEntity tx = expenses().get(0);
        assertEquals("expense", tx.getType());
        assertEquals("Electricity", tx.getTitle());
        assertEquals(1500, tx.getAmount(), 0);
        assertEquals("Bills", tx.getCategory());
        assertEquals("Meter 42", tx.getNote());
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(tx.getDate());
        assertEquals(1, saved.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, saved.get(Calendar.MINUTE));
        // The "Expense Added" notification is written after the save returns to the list, so the
        // test waits for it.
        TestApp.waitUntil(() -> notifications().size() == 1);
        assertEquals("Expense Added", notifications().get(0).getTitle());
        View row = list().getChildAt(0);
        assertEquals("Electricity", TestApp.text(row, R.id.expense_title));
        assertEquals("Meter 42", TestApp.text(row, R.id.expense_note));
    }

    @Test public void addShowsErrorsForEmptyTitleAndNoAmount() {
        open("bad@expense.example");
        TestApp.click(screen(), R.id.btn_add_expense);
        View form = screen();
        // With an amount but no title, the title field shows its error. Then the title is filled
        // and the amount cleared, which must give the amount error instead.
        TestApp.type(form, R.id.et_amount, "100");
        TestApp.click(form, R.id.btn_save);
        assertEquals("Expense title is required", error(form, R.id.et_title_layout));
        TestApp.type(form, R.id.et_title, "Taxi");
        TestApp.type(form, R.id.et_amount, "");
        TestApp.click(form, R.id.btn_save);
        assertEquals("Enter the expense amount", error(form, R.id.et_amount_layout));
        TestApp.settle();
        // After both failed saves the form is still shown and nothing has been stored.
        assertEquals(R.id.addExpenseFragment, TestApp.destination(activity));
        assertTrue(expenses().isEmpty());
    }

    @Test public void editThenDeleteAnExpense() {
        open("edit@expense.example");
        add("Rent", "3000", null);
        list().getChildAt(0).performClick();
        TestApp.idle();
        View form = screen();
        assertEquals("Edit Expense", TestApp.text(form, R.id.title));
        // The form fills the amount from the stored double, so 3000 appears as "3000.0".
        assertEquals("3000.0", TestApp.text(form, R.id.et_amount));
        TestApp.type(form, R.id.et_amount, "3500");
        save();
        assertEquals(3500, expenses().get(0).getAmount(), 0);
        // The list row updates only after the edit is stored, so the test waits until it shows the
        // new amount.
        TestApp.waitUntil(() -> TestApp.text(list().getChildAt(0), R.id.expense_amount).equals(format(3500)));

        list().getChildAt(0).performClick();
        TestApp.idle();
        // Delete asks for confirmation. Once confirmed, the app returns to the list, which then
        // shows its empty view.
        TestApp.click(screen(), R.id.btn_delete);
        confirm();
        TestApp.waitUntil(() -> TestApp.destination(activity) == R.id.expenseFragment);
        assertTrue(expenses().isEmpty());
        TestApp.waitUntil(() -> screen().findViewById(R.id.expense_empty).getVisibility() == View.VISIBLE);
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private void open(String email) {
        // Opens the app signed in as the given email and taps the expense quick action. It fails
        // at once if the expense screen was not reached.
        activity = TestApp.open(email, 0, null);
        TestApp.click(TestApp.fragment(activity).requireView(), R.id.qa_expense);
        assertEquals(R.id.expenseFragment, TestApp.destination(activity));
    }

    /**
     * The view of whichever fragment the navigation host shows now. It changes after each
     * navigation, so callers fetch it again instead of keeping it.
     */
    private View screen() { return TestApp.fragment(activity).requireView(); }

    /** The list after the next frame has laid out its rows. */
    private ViewGroup list() {
        // Lets 50 ms of main-looper time pass so the list has laid out rows for the latest data
        // before it is read.
        tick(50);
        return screen().findViewById(R.id.expense_list);
    }

    /** Saves the form and waits until the app is back on the list. */
    private void save() {
        TestApp.click(screen(), R.id.btn_save);
        TestApp.waitUntil(() -> TestApp.destination(activity) == R.id.expenseFragment);
    }

    /** Adds an expense through the form (date: picked in the date picker; null keeps now). */
    private void add(String title, String amount, Calendar date) {
        // Counts before adding, so the final check proves that exactly one new row was stored.
        int before = expenses().size();
        TestApp.click(screen(), R.id.btn_add_expense);
        View form = screen();
        TestApp.type(form, R.id.et_title, title);
        TestApp.type(form, R.id.et_amount, amount);
        if (date != null) {
            TestApp.click(form, R.id.date_row);
            pickDate(date);
        }
        // Save waits until the app is back on the list, so the next step starts from the list.
        save();
        assertEquals(before + 1, expenses().size());
    }

    /** Every stored transaction, newest first (the DAO has no blocking list of them all). */
    private static List<TransactionEntity> expenses() {
        // Reads every transaction id ordered by date, newest first, and loads each id through
        // getTransactionByIdSync. The type is not filtered, so these tests store only expenses.
        return room(() -> {
            List<TransactionEntity> all = new ArrayList<>();
            try (Cursor c = TestApp.db().query("SELECT id FROM transactions ORDER BY date DESC", null)) {
                while (c.moveToNext()) all.add(TestApp.db().transactionDao().getTransactionByIdSync(c.getString(0)));
            }
            return all;
        });
    }
}
