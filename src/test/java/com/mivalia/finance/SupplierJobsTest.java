/*
 * The Suppliers tab's jobs driven as a user drives them: the list with search (name, phone or
 * company) and empty state, adding a supplier (and the empty-name and duplicate-phone errors),
 * editing with money received or given (the opposite direction of customers), the details sheet
 * with call and delete, and the profile PDF download. Helpers come from CustomerJobsTest and TestApp.
 */
package com.mivalia.finance;

import static com.mivalia.finance.CustomerJobsTest.message;
import static com.mivalia.finance.CustomerJobsTest.query;
import static com.mivalia.finance.CustomerJobsTest.save;
import static com.mivalia.finance.TestApp.click;
import static com.mivalia.finance.TestApp.error;
import static com.mivalia.finance.TestApp.sheet;
import static com.mivalia.finance.TestApp.snackbar;
import static com.mivalia.finance.TestApp.text;
import static com.mivalia.finance.TestApp.type;
import static com.mivalia.finance.TestApp.waitForSnackbar;
import static com.mivalia.finance.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Every test opens the Suppliers tab from scratch and drives it through views, sheets and the
 * database; the qualifiers fix a 360x640 dp xhdpi screen so the screenshots and the badge-fit
 * check run at one size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SupplierJobsTest {
    /**
     * Set by openTab and read by every sheet lookup, so openTab must run before fillAdd, add or
     * any sheet call in a test.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        // Runs the main looper four simulated seconds forward so posted work such as a snackbar
        // timeout finishes before TestApp.reset drops the singletons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestApp.reset();
    }

    private View openTab() {
        // The returned activity is kept in the field, and the tab's view comes from the nav host's
        // primary fragment, which is the suppliers screen at this point.
        activity = CustomerJobsTest.openTab(R.id.supplierFragment);
        return TestApp.fragment(activity).requireView();
    }

    /** Opens the add sheet from the FAB and fills it; the caller picks the direction and saves. */
    private View fillAdd(View list, String name, String phone, String company, String due) {
        // The FAB opens the add form as a sheet tagged add_supplier on the current screen's child
        // fragment manager; sheet waits until it is attached.
        click(list, R.id.fab_add_supplier);
        View form = sheet(activity, "add_supplier").requireView();
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, phone);
        type(form, R.id.et_company, company);
        type(form, R.id.et_balance, due);
        return form;
    }

    /** Adds a supplier; typeButton 0 keeps the default type. */
    private void add(View list, String name, String phone, String company, String due, int typeButton) {
        View form = fillAdd(list, name, phone, company, due);
        // Zero means no dropdown click, so the supplier keeps the form's default type, which is
        // Local.
        if (typeButton != 0) {
            click(form, R.id.type_dropdown);
            click(form, typeButton);
        }
        // Each supplier added here also gets 1000 recorded as money received, so an empty due ends
        // at 1000 and a due of 2000 ends at 3000.
        click(form, R.id.chip_1000);
        click(form, R.id.btn_payment_received);
        save(form, "Supplier added successfully.");
    }

    private static View row(View list) {
        // The first row of the list, or null while the list has no children, which is why the
        // tests wait on row(list) != null after saving.
        return ((ViewGroup) list.findViewById(R.id.supplier_list)).getChildAt(0);
    }

    @Test
    public void listSearchAndEmptyState() {
        View list = openTab();
        ViewGroup empty = list.findViewById(R.id.supplier_empty);
        // The empty view's second child holds the message, and the same view shows both the
        // no-data and the no-match text.
        assertEquals("No Suppliers Yet", ((TextView) empty.getChildAt(1)).getText().toString());
        TestApp.screenshot(list, "suppliers_empty");

        add(list, "Ali Rice Mill", "01711-555000", "Ali Agro Ltd", "", 0);
        add(list, "Bashir Oil", "01922 666000", "", "", R.id.btn_type_distributor);
        add(list, "Anwar Packaging and Printing Industries", "01633 777000", "", "", R.id.btn_type_wholesale);
        // The list fills asynchronously after the three saves, so the count is polled until it
        // reads (3).
        waitUntil(() -> "(3)".equals(text(list, R.id.supplier_count)));
        TestApp.screenshot(list, "suppliers_list");
        // The third supplier's long name is the case that most tests whether each of the three
        // type badges still fits its row.
        CustomerJobsTest.assertBadgesFit(list.findViewById(R.id.supplier_list), R.id.supplier_type_badge, 3);

        // Search matches the company field case-insensitively: agro finds Ali Agro Ltd only; the
        // count is read right away because type already idled the looper.
        type(list, R.id.supplier_search, "agro");
        assertEquals("(1)", text(list, R.id.supplier_count));
        assertEquals("Ali Rice Mill", text(row(list), R.id.supplier_name));
        // A phone prefix finds the supplier typed as 01922 666000, so the space does not stop the
        // match.
        type(list, R.id.supplier_search, "01922");
        assertEquals("Bashir Oil", text(row(list), R.id.supplier_name));
        type(list, R.id.supplier_search, "nobody");
        assertEquals("No suppliers match your search", ((TextView) empty.getChildAt(1)).getText().toString());
    }

    @Test
    public void addSupplierSavesListsAndNotifies() {
        View list = openTab();
        // Due 3000 here plus the 1000 received chip gives the stored 4000, and the spaced,
        // plus-prefixed phone is stored as the digits 8801711555000.
        View form = fillAdd(list, "Ali Rice Mill", "+880 1711-555000", "Ali Agro Ltd", "3000");
        type(form, R.id.et_email, "ali@agro.test");
        type(form, R.id.et_address, "Naogaon");
        type(form, R.id.et_notes, "Weekly delivery");
        // Local is the preselected type before the dropdown switches it to distributor.
        assertEquals("Local", text(form, R.id.type_selected));
        click(form, R.id.type_dropdown);
        click(form, R.id.btn_type_distributor);
        click(form, R.id.chip_1000);
        click(form, R.id.btn_payment_received);
        TestApp.screenshot(form, "supplier_add");
        save(form, "Supplier added successfully.");

        // Each column is joined with a bar, so a single row is checked in one comparison, with
        // supplierType stored in lower case.
        assertEquals("Ali Rice Mill|8801711555000|ali@agro.test|Ali Agro Ltd|Naogaon|Weekly delivery|distributor|4000",
                query("SELECT name, phone, email, companyName, address, notes, supplierType, dueAmount FROM suppliers"));
        // The notification is written in the background, so the test polls until a title exists
        // before comparing it.
        waitUntil(() -> query("SELECT title FROM notifications") != null);
        assertEquals("Supplier Added", query("SELECT title FROM notifications"));
        waitUntil(() -> row(list) != null);
        assertEquals("Ali Rice Mill|Distributor|Ali Agro Ltd", text(row(list), R.id.supplier_name) + "|"
                + text(row(list), R.id.supplier_type_badge) + "|" + text(row(list), R.id.supplier_company));
        // Only the grouped amount is checked, leaving the currency symbol and decimals to the
        // row's own formatting.
        assertTrue(text(row(list), R.id.supplier_due).contains("4,000"));
    }

    @Test
    public void addRejectsEmptyNameAndDuplicatePhone() {
        View list = openTab();
        add(list, "Ali Rice Mill", "01711555000", "", "", 0);

        // The name is blank and a 500 chip is chosen, so the name rule is the only thing that can
        // fail; btn_save is clicked directly because save expects a success message.
        View form = fillAdd(list, "", "01799", "", "");
        click(form, R.id.chip_500);
        click(form, R.id.btn_save);
        assertEquals("Supplier name is required", error(form, R.id.et_name_layout));
        // The name error and its snackbar are both there right after the click, with no waiting.
        assertEquals("Please enter the supplier name.", snackbar(form));

        type(form, R.id.et_name, "Ali Again");
        // This phone has the same digits as the saved 01711555000, so the duplicate rule must
        // compare phones after removing separators.
        type(form, R.id.et_phone, "0171-1555-000");
        click(form, R.id.btn_save);
        // The duplicate check finishes in the background, so the snackbar is awaited task by task
        // before the field error is read.
        waitForSnackbar(form, "A supplier with this mobile number already exists.");
        assertEquals("A supplier with this mobile number already exists.", error(form, R.id.et_phone_layout));
        TestApp.screenshot(form, "supplier_add_errors");
        // Neither rejected attempt stored a row.
        assertEquals("1", query("SELECT COUNT(*) FROM suppliers"));
    }

    @Test
    public void editRecordsPaymentGivenAndMoneyReceived() {
        View list = openTab();
        // Due 2000 plus the 1000 received chip stores 3000, which the edit form shows as 3000.0.
        add(list, "Ali Rice Mill", "01711555000", "", "2000", 0);   // 2000 due + 1000 received
        waitUntil(() -> row(list) != null);

        click(row(list), R.id.supplier_edit);
        View form = sheet(activity, "add_supplier").requireView();
        assertEquals("Edit Supplier|3000.0|Local", text(form, R.id.add_title) + "|"
                + text(form, R.id.et_balance) + "|" + text(form, R.id.type_selected));
        // Paying out 1200 against 3000 leaves 1800, and the payment is stored as an expense
        // transaction whose remainingDue is 1800.
        type(form, R.id.et_amount, "1200");
        click(form, R.id.btn_payment_given);
        save(form, "Supplier updated successfully.");
        assertEquals("1800", query("SELECT dueAmount FROM suppliers"));
        // The transaction's customerId column holds the supplier's id, which is what the join
        // relies on.
        assertEquals("expense|1200|1800", query("SELECT t.type, t.amount, t.remainingDue FROM transactions t "
                + "JOIN suppliers s ON s.id = t.customerId"));

        // The row must show the new due before it is reopened, or the edit sheet would load the
        // old 3000.
        waitUntil(() -> text(row(list), R.id.supplier_due).contains("1,800"));
        click(row(list), R.id.supplier_edit);
        View again = sheet(activity, "add_supplier").requireView();
        // Receiving 500 on top of 1800 raises the due to 2300.
        click(again, R.id.chip_500);
        click(again, R.id.btn_payment_received);
        save(again, "Supplier updated successfully.");
        assertEquals("2300", query("SELECT dueAmount FROM suppliers"));
        // Titles are sorted and the add notice is filtered out, so the comparison does not depend
        // on the order the two notifications were written.
        waitUntil(() -> "Supplier Money Received|Supplier Payment Given".equals(query("SELECT group_concat(title, '|') "
                + "FROM (SELECT title FROM notifications WHERE title <> 'Supplier Added' ORDER BY title)")));

        click(row(list), R.id.supplier_edit);
        View history = sheet(activity, "add_supplier").requireView();
        ViewGroup rows = history.findViewById(R.id.tx_history_list);
        // History loads asynchronously and has two rows only; adding the supplier created no
        // transaction, so the newest, the 500 received, comes first and the 1200 given second.
        waitUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() == 2);
        assertEquals("Money Received +৳500.00 Remaining: ৳2,300.00", text(rows.getChildAt(0), R.id.tx_type)
                + " " + text(rows.getChildAt(0), R.id.tx_amount) + " " + text(rows.getChildAt(0), R.id.tx_remaining));
        assertEquals("Money Given", text(rows.getChildAt(1), R.id.tx_type));
        CustomerJobsTest.shoot(history, rows, "supplier_edit_history");
    }

    @Test
    public void detailsCallAndDelete() {
        View list = openTab();
        // The 5000 chip with an empty due makes the due exactly 5000, which the detail sheet shows
        // as Due ৳5,000.00.
        View form = fillAdd(list, "Bashir Oil", "+880 1922-666000", "Bashir & Sons", "");
        click(form, R.id.type_dropdown);
        click(form, R.id.btn_type_wholesale);
        click(form, R.id.chip_5000);
        click(form, R.id.btn_payment_received);
        save(form, "Supplier added successfully.");
        waitUntil(() -> row(list) != null);

        // Tapping a row, rather than its edit button, opens the detail sheet tagged
        // supplier_detail.
        row(list).performClick();
        View d = sheet(activity, "supplier_detail").requireView();
        assertEquals("Bashir Oil|8801922666000|Bashir & Sons|Wholesale|Due ৳5,000.00", text(d, R.id.detail_name)
                + "|" + text(d, R.id.detail_phone) + "|" + text(d, R.id.detail_company) + "|"
                + text(d, R.id.detail_type_badge) + "|" + text(d, R.id.detail_due));
        TestApp.screenshot(d, "supplier_detail");

        click(d, R.id.detail_call);
        // Robolectric records the dial intent instead of starting a dialer, and it carries the
        // stored digits-only number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:8801922666000", dial.getAction() + " " + dial.getDataString());

        click(d, R.id.detail_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(confirm).startsWith("Delete \"Bashir Oil\"?"));
        // Confirming deletes in the background, so the test waits for the table to empty and then
        // for the empty state to show.
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> query("SELECT id FROM suppliers") == null);
        waitUntil(() -> list.findViewById(R.id.supplier_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(shadows = CustomerJobsTest.TextPdf.class)
    public void downloadProfilePdf() throws Exception {
        View list = openTab();
        View form = fillAdd(list, "Ali Rice Mill", "01711555000", "Ali Agro Ltd", "");
        type(form, R.id.et_address, "Naogaon");
        click(form, R.id.chip_5000);
        click(form, R.id.btn_payment_received);
        save(form, "Supplier added successfully.");
        waitUntil(() -> row(list) != null);

        row(list).performClick();
        String drawn = CustomerJobsTest.downloadPdf(activity, sheet(activity, "supplier_detail").requireView(),
                "Supplier_Ali_Rice_Mill.pdf");
        // A phone typed without a plus sign stays 01711555000, a missing email prints as a dash,
        // and the text is checked only up to the supplier-since date, which depends on when the
        // test runs.
        assertTrue(drawn, drawn.startsWith("Supplier Profile\nAli Rice Mill\nType: Local\nPhone: 01711555000\n"
                + "Email: -\nAddress: Naogaon\n\nPayable: ৳5,000.00\nTotal transactions: 0\nSupplier since: "));
    }
}
