/*
 * The Customers tab's jobs driven as a user drives them: the list with search and empty state,
 * adding a customer (and the empty-name and duplicate-phone errors), editing with money received
 * or given (the due date kept), the details sheet with call and delete, and the profile PDF
 * download. The static helpers here serve SupplierJobsTest too.
 */
package com.mivalia.finance;

import static com.mivalia.finance.TestApp.click;
import static com.mivalia.finance.TestApp.error;
import static com.mivalia.finance.TestApp.sheet;
import static com.mivalia.finance.TestApp.snackbar;
import static com.mivalia.finance.TestApp.text;
import static com.mivalia.finance.TestApp.type;
import static com.mivalia.finance.TestApp.waitForSnackbar;
import static com.mivalia.finance.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Robolectric runs with native graphics on a fixed 360×640dp xhdpi screen. Badge widths and
 * screenshots are measured at that size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerJobsTest {
    /**
     * openTab() sets this, and the sheet lookups and started-intent checks read it.
     */
    private MainActivity activity;

    /** Lets a message bar still showing time out: Material keeps the current one across tests. */
    @After
    public void tearDown() { TestApp.reset(); }

    /** The lead's PDF stand-in, keeping the text the app draws on its pages for the tests to read. */
    @Implements(PdfDocument.class)
    public static class TextPdf extends ShadowPdfDocument {
        /**
         * The buffer is static, so it lives across tests; downloadPdf empties it before each
         * download. Each drawn string ends with '\n', so tests compare the page text line by line.
         */
        static final StringBuilder drawn = new StringBuilder();

        /**
         * The base class makes the page. Reflection then replaces the page's private mCanvas with
         * a Canvas whose two drawText overloads record text instead of painting it. The range
         * overload keeps only chars start to end. Every other drawing call reaches the plain
         * Canvas unchanged.
         */
        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws ReflectiveOperationException {
            PdfDocument.Page page = super.startPage(info);
            Field canvas = PdfDocument.Page.class.getDeclaredField("mCanvas");
            canvas.setAccessible(true);
            canvas.set(page, new Canvas() {
                @Override public void drawText(String t, float x, float y, Paint p) { drawn.append(t).append('\n'); }
                @Override public void drawText(String t, int start, int end, float x, float y, Paint p) {
                    drawn.append(t, start, end).append('\n');
                }
            });
            return page;
        }
    }

    /** Signs in, starts the app and taps the bottom-navigation tab. */
    static MainActivity openTab(int tab) {
        // Every test signs in with the same email, and TestApp.reset() runs between them.
        TestApp.signIn("cs@shop.test");
        MainActivity activity = TestApp.start();
        click(activity.getWindow().getDecorView(), tab);
        // The tap lands on the destination with the same id as the tab, which this check relies
        // on.
        assertEquals(tab, TestApp.destination(activity));
        return activity;
    }

    /** Taps Save, waits for the success message and lets the sheet close after its delay. */
    static void save(View form, String message) {
        click(form, R.id.btn_save);
        waitForSnackbar(form, message);
        // Idling the main looper one second runs the sheet's delayed close. Without it the form
        // would still be attached and the check would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(form.isAttachedToWindow());
    }

    static String message(Dialog dialog) {
        // This finds the standard message view of an AlertDialog. A dialog without one would throw
        // here.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** First row of a query, its columns joined by '|', or null when there is none. */
    static String query(String sql) {
        // The cursor closes through try-with-resources. getString returns numbers as text, so a
        // totalDue of 1500 reads "1500". A null column is written "null" by String.join, so
        // "a|null" is a row whose second column is empty.
        try (Cursor c = TestApp.db().getOpenHelper().getReadableDatabase().query(sql)) {
            if (!c.moveToFirst()) return null;
            String[] row = new String[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
            return String.join("|", row);
        }
    }

    /** Scrolls the view into its sheet and takes the sheet's screenshot. */
    static void shoot(View sheet, View part, String name) {
        // The rectangle is the part's own bounds, and true asks its scrolling parents to bring it
        // into view without animation. idle() then lets the scroll settle before the capture.
        part.requestRectangleOnScreen(new Rect(0, 0, part.getWidth(), part.getHeight()), true);
        TestApp.idle();
        TestApp.screenshot(sheet, name);
    }

    /** Downloads the profile from the open details sheet and checks the file and the open action. */
    static String downloadPdf(MainActivity activity, View details, String fileName) throws Exception {
        // The earlier test's drawn text is cleared, so the returned string holds only this
        // download's pages.
        TextPdf.drawn.setLength(0);
        click(details, R.id.detail_download);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("PDF saved successfully.", ShadowToast.getTextOfLatestToast());
        AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog message is "Saved to:\n" followed by the file path, so cutting that prefix
        // leaves the path.
        File pdf = new File(message(saved).substring("Saved to:\n".length()));
        assertEquals(fileName, pdf.getName());
        // ISO-8859-1 maps each byte to one char, so the first four bytes can be compared to "%PDF"
        // even in a binary file.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The screenshot name is the file name up to its first underscore, lowercased.
        // "Customer_Rahim_Traders.pdf" gives "customer_pdf_saved".
        TestApp.screenshot(saved.getWindow().getDecorView(), fileName.split("_")[0].toLowerCase() + "_pdf_saved");

        saved.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // The positive button should start a view intent for the PDF, served through the app's
        // file provider authority.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/pdf", open.getAction() + " " + open.getType());
        assertTrue(open.getDataString().startsWith("content://com.mivalia.finance.fileprovider/"));
        return TextPdf.drawn.toString();
    }

    /**
     * This calls the static openTab for the Customers tab and returns the list screen's view.
     */
    private View openTab() {
        activity = openTab(R.id.customerFragment);
        return TestApp.fragment(activity).requireView();
    }

    /** Opens the add sheet from the FAB and fills it; the caller picks the direction and saves. */
    private View fillAdd(View list, String name, String phone, String due) {
        // The sheet is found by its "add_customer" tag, the same one edit reopens. An empty due
        // leaves the balance blank.
        click(list, R.id.fab_add_customer);
        View form = sheet(activity, "add_customer").requireView();
        type(form, R.id.et_name, name);
        type(form, R.id.et_phone, phone);
        type(form, R.id.et_balance, due);
        return form;
    }

    /** Adds a customer; typeButton 0 keeps the default type. */
    private void add(View list, String name, String phone, String due, int typeButton) {
        View form = fillAdd(list, name, phone, due);
        if (typeButton != 0) {
            click(form, R.id.type_dropdown);
            click(form, typeButton);
        }
        click(form, R.id.chip_500);
        click(form, R.id.btn_payment_given);
        save(form, "Customer added successfully.");
    }

    private static View row(View list) {
        // This is the first row only, or null while the list is empty, which the waitUntil calls
        // rely on.
        return ((ViewGroup) list.findViewById(R.id.customer_list)).getChildAt(0);
    }

    /** Each row's type badge shows its whole label on one line, beside a name that may shorten. */
    static void assertBadgesFit(ViewGroup rows, int badgeId, int count) {
        // The width left inside the badge's padding must hold the measured text on one line. The
        // badge text is the failure message, so a failure names the label.
        assertEquals(count, rows.getChildCount());
        for (int i = 0; i < count; i++) {
            TextView badge = rows.getChildAt(i).findViewById(badgeId);
            assertEquals(1, badge.getLineCount());
            assertTrue(badge.getText().toString(), badge.getPaint().measureText(badge.getText().toString())
                    <= badge.getWidth() - badge.getTotalPaddingLeft() - badge.getTotalPaddingRight());
        }
    }

    @Test
    public void listSearchAndEmptyState() {
        // The empty state's second child holds its title, which changes from "No Customers Yet" to
        // the search message.
        View list = openTab();
        ViewGroup empty = list.findViewById(R.id.customer_empty);
        assertEquals("No Customers Yet", ((TextView) empty.getChildAt(1)).getText().toString());
        TestApp.screenshot(list, "customers_empty");

        add(list, "Rahim Traders", "01711-000111", "", 0);
        add(list, "Karim Store", "01822 000222", "", R.id.btn_type_vip);
        // The long third name leaves little room, so the badge check covers a name that has to
        // shorten.
        add(list, "Abdul Jabbar Wholesale Cloth Merchants", "01933 000333", "", R.id.btn_type_wholesale);
        waitUntil(() -> "(3)".equals(text(list, R.id.customer_count)));
        TestApp.screenshot(list, "customers_list");
        assertBadgesFit(list.findViewById(R.id.customer_list), R.id.customer_type_badge, 3);

        // "0182" matches Karim's "01822 000222" typed with a space, so phones are stored as digits
        // only. "RAHIM" matches "Rahim Traders", so the search ignores case.
        type(list, R.id.customer_search, "0182");
        assertEquals("(1)", text(list, R.id.customer_count));
        assertEquals("Karim Store", text(row(list), R.id.customer_name));
        type(list, R.id.customer_search, "RAHIM");
        assertEquals("Rahim Traders", text(row(list), R.id.customer_name));
        type(list, R.id.customer_search, "nobody");
        assertEquals("No customers match your search", ((TextView) empty.getChildAt(1)).getText().toString());
    }

    /**
     * The phone "+880 1711-223344" is stored as "8801711223344". A 2000 due minus 500 received
     * gives a totalDue of 1500. The VIP type is stored as "vip" and its badge shows "VIP".
     */
    @Test
    public void addCustomerSavesListsAndNotifies() {
        View list = openTab();
        View form = fillAdd(list, "Nadia Akter", "+880 1711-223344", "2000");
        type(form, R.id.et_email, "nadia@mail.test");
        type(form, R.id.et_business, "Nadia Fabrics");
        type(form, R.id.et_address, "12 Mirpur Road, Dhaka");
        type(form, R.id.et_notes, "Pays monthly");
        assertEquals("Regular", text(form, R.id.type_selected));
        click(form, R.id.type_dropdown);
        click(form, R.id.btn_type_vip);
        click(form, R.id.chip_500);
        assertEquals("500", text(form, R.id.et_amount));
        click(form, R.id.btn_payment_received);
        TestApp.screenshot(form, "customer_add");
        save(form, "Customer added successfully.");

        assertEquals("Nadia Akter|8801711223344|nadia@mail.test|Nadia Fabrics|12 Mirpur Road, Dhaka|"
                + "Pays monthly|vip|1500", query("SELECT name, phone, email, businessName, address, notes, "
                + "customerType, totalDue FROM customers"));
        // The notification is written after save returns, so the test waits for it. The query with
        // no WHERE then reads that first row.
        waitUntil(() -> query("SELECT title FROM notifications WHERE description LIKE '%Nadia Akter%'") != null);
        assertEquals("Customer Added", query("SELECT title FROM notifications"));
        waitUntil(() -> row(list) != null);
        assertEquals("Nadia Akter", text(row(list), R.id.customer_name));
        assertEquals("VIP", text(row(list), R.id.customer_type_badge));
        assertTrue(text(row(list), R.id.customer_due).contains("1,500"));
    }

    @Test
    public void addRejectsEmptyNameAndDuplicatePhone() {
        View list = openTab();
        add(list, "Rahim Traders", "01711000111", "", 0);

        View form = fillAdd(list, "  ", "01799", "");
        click(form, R.id.chip_1000);
        click(form, R.id.btn_save);
        assertEquals("Customer name is required", error(form, R.id.et_name_layout));
        assertEquals("Please enter the customer name.", snackbar(form));

        type(form, R.id.et_name, "Another Rahim");
        type(form, R.id.et_phone, "01711-000111");
        click(form, R.id.btn_save);
        waitForSnackbar(form, "A customer with this mobile number already exists.");
        assertEquals("A customer with this mobile number already exists.", error(form, R.id.et_phone_layout));
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        TestApp.screenshot(form, "customer_add_errors");
        assertEquals("1", query("SELECT COUNT(*) FROM customers"));
    }

    @Test
    public void editRecordsMoneyReceivedAndGiven() {
        View list = openTab();
        // The 1000 due plus the 500 given from add() makes 1500, which the edit form shows as
        // "1500.0".
        add(list, "Rahim Traders", "01711000111", "1000", 0);   // 1000 due + 500 given
        waitUntil(() -> row(list) != null);
        String dueDate = query("SELECT dueDate FROM customers");

        click(row(list), R.id.customer_edit);
        View form = sheet(activity, "add_customer").requireView();
        assertEquals("Edit Customer|1500.0|Regular", text(form, R.id.add_title) + "|"
                + text(form, R.id.et_balance) + "|" + text(form, R.id.type_selected));
        type(form, R.id.et_amount, "400");
        click(form, R.id.btn_payment_received);
        save(form, "Customer updated successfully.");
        // 1500 − 400 received = 1100. The due date is unchanged, and one income transaction of 400
        // with 1100 remaining is written.
        assertEquals("1100", query("SELECT totalDue FROM customers"));
        assertEquals(dueDate, query("SELECT dueDate FROM customers"));
        assertEquals("income|400|1100", query("SELECT t.type, t.amount, t.remainingDue FROM transactions t "
                + "JOIN customers c ON c.id = t.customerId"));

        waitUntil(() -> text(row(list), R.id.customer_due).contains("1,100"));
        click(row(list), R.id.customer_edit);
        View again = sheet(activity, "add_customer").requireView();
        // chip_full takes the whole current due of 1100, so marking it given brings 1100 + 1100 =
        // 2200.
        click(again, R.id.chip_full);
        click(again, R.id.btn_payment_given);
        save(again, "Customer updated successfully.");
        assertEquals("2200", query("SELECT totalDue FROM customers"));

        click(row(list), R.id.customer_edit);
        View history = sheet(activity, "add_customer").requireView();
        ViewGroup rows = history.findViewById(R.id.tx_history_list);
        // Only the two edit payments appear, newest first. The 500 given when the customer was
        // added is not listed as a transaction, and the PDF test's "Total transactions: 0" agrees.
        waitUntil(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() == 2);
        assertEquals("Money Given -৳1,100.00 Remaining: ৳2,200.00", text(rows.getChildAt(0), R.id.tx_type)
                + " " + text(rows.getChildAt(0), R.id.tx_amount) + " " + text(rows.getChildAt(0), R.id.tx_remaining));
        assertEquals("Money Received", text(rows.getChildAt(1), R.id.tx_type));
        shoot(history, rows, "customer_edit_history");
        // Only the received payment raised a "Customer Payment Received" notification.
        assertEquals("1", query("SELECT COUNT(*) FROM notifications WHERE title = 'Customer Payment Received'"));
    }

    @Test
    public void detailsCallAndDelete() {
        View list = openTab();
        View form = fillAdd(list, "Salma Begum", "+880 1911-445566", "");
        type(form, R.id.et_address, "Chawk Bazar");
        // With no due typed, the 5000 given alone becomes the due of ৳5,000.00. The email row
        // stays hidden because no email was entered.
        click(form, R.id.chip_5000);
        click(form, R.id.btn_payment_given);
        save(form, "Customer added successfully.");
        waitUntil(() -> row(list) != null);

        row(list).performClick();
        View d = sheet(activity, "customer_detail").requireView();
        assertEquals("Salma Begum|8801911445566|Chawk Bazar|Due ৳5,000.00", text(d, R.id.detail_name) + "|"
                + text(d, R.id.detail_phone) + "|" + text(d, R.id.detail_address) + "|" + text(d, R.id.detail_due));
        assertEquals(View.GONE, d.findViewById(R.id.detail_email_row).getVisibility());
        TestApp.screenshot(d, "customer_detail");

        click(d, R.id.detail_call);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The dial intent carries the stored digits-only number after "tel:".
        assertEquals(Intent.ACTION_DIAL + " tel:8801911445566", dial.getAction() + " " + dial.getDataString());

        click(d, R.id.detail_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(confirm).startsWith("Delete \"Salma Begum\"?"));
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Deletion finishes later, so the test waits for the row to go and then for the list's
        // empty view.
        waitUntil(() -> query("SELECT id FROM customers") == null);
        waitUntil(() -> list.findViewById(R.id.customer_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(shadows = TextPdf.class)
    public void downloadProfilePdf() throws Exception {
        View list = openTab();
        View form = fillAdd(list, "Rahim Traders", "01711000111", "750");
        type(form, R.id.et_email, "rahim@mail.test");
        click(form, R.id.chip_500);
        click(form, R.id.btn_payment_given);
        save(form, "Customer added successfully.");
        waitUntil(() -> row(list) != null);

        row(list).performClick();
        String drawn = downloadPdf(activity, sheet(activity, "customer_detail").requireView(),
                "Customer_Rahim_Traders.pdf");
        assertTrue(drawn, drawn.startsWith("Customer Profile\nRahim Traders\nType: Regular\nPhone: 01711000111\n"
                + "Email: rahim@mail.test\n") && drawn.contains("Due: ৳1,250.00\nDue date: ")
                && drawn.contains("Total transactions: 0\nCustomer since: "));
    }
}
