/*
 * The Sales (POS) jobs driven as a user drives them from the dashboard's sale action: the list with
 * today's figures, search and filters; a new sale through the pickers, the type-ahead and a
 * scanned barcode, with its checks; editing, the details sheet, the invoice PDF, deleting, the
 * sales report with its exports, and a barcode scanned into the sales search.
 */
package com.mivalia.finance;

import static com.mivalia.finance.TestApp.click;
import static com.mivalia.finance.TestApp.idle;
import static com.mivalia.finance.TestApp.room;
import static com.mivalia.finance.TestApp.snackbar;
import static com.mivalia.finance.TestApp.text;
import static com.mivalia.finance.TestApp.type;
import static com.mivalia.finance.TestApp.waitForSnackbar;
import static com.mivalia.finance.TestApp.waitUntil;
import static com.mivalia.finance.utils.CurrencyFormatter.format;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.ui.scanner.BarcodeScannerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

/**
 * Same screen set-up as the notification jobs: native graphics on a 360 by 640 dp xhdpi screen for
 * the screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SalesJobsTest {

    /**
     * Set by openSales, which every test calls first; view() and the intent checks read it.
     */
    private MainActivity activity;

    @After
    public void tearDown() { TestApp.reset(); }

    /** Signs in (which empties Room), stocks the shop and taps the dashboard's sale action. */
    private View openSales() {
        TestApp.signIn("pos@shop.test");
        activity = TestApp.start();
        room(() -> {
            // Stock against low mark: rice 3 against 1, cola 12 against 10, soap 20 against 5;
            // cost and price (400/520, 30/40, 35/50) give each sale's profit.
            product("p1", "Basmati Rice 5kg", "8901001", 400, 520, 3, 1);
            product("p2", "Coca Cola 500ml", "8901002", 30, 40, 12, 10);
            product("p3", "Lux Soap", "8901003", 35, 50, 20, 5);
            // Nadia starts at 1000 bought and 100 owed; every later customer figure is this base
            // plus or minus the sales.
            CustomerEntity c = new CustomerEntity();
            c.setId("c1");
            c.setName("Nadia Akter");
            c.setPhone("01711223344");
            c.setDueAmount(100);
            c.setTotalPurchase(1000);
            TestApp.db().customerDao().insert(c);
        });
        click(view(), R.id.qa_sale);
        assertEquals(R.id.saleFragment, TestApp.destination(activity));
        return view();
    }

    /**
     * Builds on TestApp.product for id, name, stock and low mark, then adds the barcode, cost and
     * price the sale screens read.
     */
    private static void product(String id, String name, String barcode, double cost, double price, int stock, int low) {
        ProductEntity p = TestApp.product(id, name, stock, low);
        p.setBarcode(barcode);
        p.setCostPrice(cost);
        p.setPrice(price);
        TestApp.db().productDao().insert(p);
    }

    /**
     * Read again after each navigation, because the sales list and the sale form are different
     * screens.
     */
    private View view() { return TestApp.fragment(activity).requireView(); }

    private View sheet(String tag) { return TestApp.sheet(activity, tag).requireView(); }

    /** The child of a list whose text view {@code id} reads {@code text}. */
    private static View row(View root, int list, int id, String text) {
        // found[0] is set to each child as it is checked, so when the loop returns true it holds
        // the match; waitUntil retries until that row has been laid out.
        View[] found = new View[1];
        waitUntil(() -> {
            ViewGroup group = root.findViewById(list);
            for (int i = 0; i < group.getChildCount(); i++)
                if (text.equals(text(found[0] = group.getChildAt(i), id))) return true;
            return false;
        });
        return found[0];
    }

    private static int count(View root, int list) { return ((ViewGroup) root.findViewById(list)).getChildCount(); }

    private static View item(View form, String name) { return row(form, R.id.sale_items_list, R.id.item_name, name); }

    /**
     * The top row in display order, which the sort and status checks read.
     */
    private static View first(View sales) { return ((ViewGroup) sales.findViewById(R.id.sales_list)).getChildAt(0); }

    /** Taps the row reading {@code text} in the picker sheet shown under {@code tag}. */
    private void pick(String tag, int list, int id, String text) {
        row(sheet(tag), list, id, text).performClick();
        idle();
    }

    /** Checks the share sheet the export opened and returns the shared file's text. */
    private String shared(String type, String name) throws Exception {
        // The export starts a chooser whose EXTRA_INTENT is the send intent; its MIME type and the
        // stream's last path segment must match.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("/" + name));
        // Read as ISO-8859-1, which maps each byte to one char, so binary PDF bytes survive and
        // the %PDF header can be checked.
        return new String(Files.readAllBytes(new File(activity.getCacheDir(), name).toPath()), "ISO-8859-1");
    }

    /**
     * Every product's stock joined in id order as p1|p2|p3; right after openSales it reads
     * 3|12|20.
     */
    private static final String STOCK = "SELECT group_concat(quantityInStock, '|') FROM (SELECT quantityInStock FROM products ORDER BY id)";

    /** Picks a date in the DatePickerDialog the last click opened. */
    private static void pickDate(LocalDate date) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so March is passed as 2.
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Columns of the first row of a query joined by '|', or null when there is none. */
    private static String query(String sql) {
        try (Cursor c = TestApp.db().getOpenHelper().getReadableDatabase().query(sql)) {
            if (!c.moveToFirst()) return null;
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++)
                row.append(i == 0 ? "" : "|").append(c.getType(i) == Cursor.FIELD_TYPE_FLOAT ? c.getDouble(i) : c.getString(i));
            return row.toString();
        }
    }

    /** From the list: a new sale of one product (customer optional), the method, the amount paid and a date. */
    private void sell(String customer, String product, int method, String paid, LocalDate date) {
        click(view(), R.id.fab_new_sale);
        View form = view();
        if (customer != null) {
            click(form, R.id.card_select_customer);
            pick("pick_customer", R.id.customers_list, R.id.option_name, customer);
        }
        click(form, R.id.btn_add_product);
        pick("pick_product", R.id.products_list, R.id.product_name, product);
        // method is a payment chip's id, such as R.id.chip_cash.
        click(form, method);
        type(form, R.id.et_paid, paid);
        if (date != null) {
            click(form, R.id.et_date);
            pickDate(date);
        }
        click(form, R.id.btn_save);
        // Waits until saving has returned to the list, so the next sell() starts from the list
        // rather than the form.
        waitUntil(() -> TestApp.destination(activity) == R.id.saleFragment);
    }

    private void grantCamera() {
        // The scanning tests call this first; scan() then asserts that the tap started
        // BarcodeScannerActivity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Taps the scan button and answers the scanner intent the screen started. */
    private void scan(View root, int resultCode, Intent data) {
        click(root, R.id.btn_barcode_scan);
        // The next started activity must be the scanner; its result is delivered back as if it had
        // finished with resultCode and data.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarcodeScannerActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, resultCode, data);
        idle();
    }

    @Test
    public void listShowsTodaysFiguresSearchAndFilters() {
        openSales();
        // Nadia's cola for 40 paid in cash (profit 10), a walk-in rice yesterday on credit for 520
        // with nothing paid, and soap for 50 with 20 paid (profit 15, due 30).
        sell("Nadia Akter", "Coca Cola 500ml", R.id.chip_cash, "40", null);
        sell(null, "Basmati Rice 5kg", R.id.chip_credit, "0", LocalDate.now().minusDays(1));
        sell(null, "Lux Soap", R.id.chip_cash, "20", null);
        View sales = view();
        waitUntil(() -> count(sales, R.id.sales_list) == 3);
        // Today's sales and profit leave out yesterday's rice, 40 + 50 = 90 and 10 + 15 = 25,
        // while orders count all three and the due sums 520 + 30 = 550 without Nadia's earlier
        // 100.
        assertEquals(format(90), text(sales, R.id.stat_sales_today));
        assertEquals(format(25), text(sales, R.id.stat_profit_today));
        assertEquals("3", text(sales, R.id.stat_total_orders));
        assertEquals(format(550), text(sales, R.id.stat_total_due));

        // Search ignores case, and part of an invoice number also matches: substring(4) drops its
        // first four characters.
        type(sales, R.id.et_search, "nadia");
        assertEquals(1, count(sales, R.id.sales_list));
        String invoice = query("SELECT invoiceNumber FROM sales WHERE paymentMethod = 'credit'");
        type(sales, R.id.et_search, invoice.substring(4));
        assertEquals(1, count(sales, R.id.sales_list));
        assertEquals("DUE", text(row(sales, R.id.sales_list, R.id.sale_invoice, invoice), R.id.sale_status_badge));
        type(sales, R.id.et_search, "");

        click(sales, R.id.chip_date_filter);
        choose(2); // Yesterday
        assertEquals(1, count(sales, R.id.sales_list));
        // A sale with no customer is shown as Walk-in Customer.
        assertEquals("Walk-in Customer", text(row(sales, R.id.sales_list, R.id.sale_invoice, invoice), R.id.sale_customer));
        click(sales, R.id.chip_date_filter);
        // Option 0 of each filter dialog is picked here before the next filter; the last check
        // sees all three rows again.
        choose(0);
        click(sales, R.id.chip_customer_filter);
        pick("customer_filter", R.id.customers_list, R.id.option_name, "Nadia Akter");
        assertEquals(1, count(sales, R.id.sales_list));
        click(sales, R.id.chip_customer_filter);
        sheet("customer_filter").findViewById(R.id.all_option_row).performClick();
        idle();
        click(sales, R.id.chip_status_filter);
        choose(2); // Partial
        // The soap sale is the only partial one: 50 less 20 paid leaves 30.
        assertEquals("Due " + format(30), text(first(sales), R.id.sale_due));
        click(sales, R.id.chip_status_filter);
        choose(0);
        click(sales, R.id.chip_sort);
        choose(2); // Highest
        // Highest first puts the 520 rice on top, and sorting drops no rows.
        assertEquals(invoice, text(first(sales), R.id.sale_invoice));
        assertEquals(3, count(sales, R.id.sales_list));
    }

    /**
     * Clicks item which of the latest AlertDialog's list through its ListView; the item must
     * already be a laid-out child.
     */
    private static void choose(int which) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(d.getListView().getChildAt(which), which, which);
        idle();
    }

    @Test
    public void newSaleWritesSaleStockCustomerCashAndNotifications() {
        openSales();
        grantCamera();
        click(view(), R.id.fab_new_sale);
        View form = view();
        click(form, R.id.card_select_customer);
        pick("pick_customer", R.id.customers_list, R.id.option_name, "Nadia Akter");
        assertEquals("Nadia Akter", text(form, R.id.txt_customer_label));
        click(form, R.id.btn_add_product);
        // Rice comes in through the picker, cola through the type-ahead and soap through a scanned
        // barcode, three routes into one item list.
        pick("pick_product", R.id.products_list, R.id.product_name, "Basmati Rice 5kg");
        type(form, R.id.et_product_search, "cola");
        waitUntil(() -> count(form, R.id.product_suggestions) == 1);
        row(form, R.id.product_suggestions, R.id.product_name, "Coca Cola 500ml").performClick();
        scan(form, Activity.RESULT_OK, new Intent().putExtra("barcode_value", "8901003"));
        waitUntil(() -> count(form, R.id.sale_items_list) == 3);
        assertEquals("Added Lux Soap", snackbar(form));

        // Rice starts at 1 with 3 in stock, so two taps raise it to 3 and the third is refused
        // with the stock message.
        for (int i = 0; i < 3; i++) click(item(form, "Basmati Rice 5kg"), R.id.btn_qty_plus);
        assertEquals("3", text(item(form, "Basmati Rice 5kg"), R.id.item_qty));
        assertEquals("Only 3 in stock.", snackbar(form));
        click(item(form, "Coca Cola 500ml"), R.id.btn_qty_plus);
        View cola = item(form, "Coca Cola 500ml");
        // Cola at 2 x 45 less a 10 discount makes 80, with profit 80 - 2 x 30 = 20.
        type(cola, R.id.et_unit_price, "45");
        type(cola, R.id.et_discount, "10");
        // Credit then cash: the last chip tapped is the method saved.
        click(form, R.id.chip_credit);
        click(form, R.id.chip_cash);
        type(form, R.id.et_paid, "1500");
        click(form, R.id.et_date);
        pickDate(LocalDate.of(2025, 3, 15));
        type(form, R.id.et_note, "Eid order");
        // Total 3 x 520 + 80 + 50 = 1690; paying 1500 leaves 190 due.
        assertEquals(format(1690), text(form, R.id.txt_total));
        assertEquals(format(190), text(form, R.id.txt_due));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the snackbar times out
        TestApp.screenshot(form, "new_sale");
        View total = form.findViewById(R.id.txt_due);
        // Scrolls the due line into view for the second screenshot of the lower totals.
        total.requestRectangleOnScreen(new Rect(0, 0, total.getWidth(), total.getHeight()), true);
        idle();
        TestApp.screenshot(form, "new_sale_totals");

        click(form, R.id.btn_save);
        waitUntil(() -> TestApp.destination(activity) == R.id.saleFragment);
        assertTrue(ShadowToast.showedToast("Sale saved successfully."));
        // The latest toast names products at or below their low mark after the sale: rice 0
        // against 1 and cola 10 against 10, not soap at 19.
        assertEquals("Low stock: Basmati Rice 5kg, Coca Cola 500ml", ShadowToast.getTextOfLatestToast());
        // The invoice number carries the picked date and a four-digit sequence, 0001 for the day's
        // first sale; profit is 360 + 20 + 15 = 395, and 190 still owed makes it partial.
        assertEquals("INV-20250315-0001|Nadia Akter|1690.0|395.0|1500.0|190.0|cash|partial|Eid order", query(
                "SELECT invoiceNumber, customerName, totalAmount, totalProfit, paidAmount, dueAmount, paymentMethod, "
                        + "paymentStatus, note FROM sales"));
        assertEquals("3", query("SELECT COUNT(*) FROM sale_items"));
        assertEquals("2|45.0|10.0|80.0|20.0", query("SELECT quantity, unitPrice, discount, lineTotal, lineProfit "
                + "FROM sale_items WHERE productId = 'p2'"));
        // Stock falls by the quantities sold: 3 - 3, 12 - 2 and 20 - 1.
        assertEquals("0|10|19", query(STOCK));
        // Nadia's totals grow by the sale and its due, 1000 + 1690 and 100 + 190, and her last
        // transaction date becomes the sale's timestamp.
        assertEquals("2690.0|290.0|" + query("SELECT timestamp FROM sales"),
                query("SELECT totalPurchase, totalDue, lastTransactionDate FROM customers"));
        assertEquals("in|1500.0|Sale INV-20250315-0001", query("SELECT type, amount, note FROM cashbox_entries"));
        // The cash paid is one cashbox entry, and the sale stores that entry's id.
        assertEquals(query("SELECT id FROM cashbox_entries"), query("SELECT cashboxEntryId FROM sales"));
        // Polled because the three notifications, one of them titled New Sale, may still be
        // arriving after the screen has returned.
        waitUntil(() -> "3".equals(query("SELECT COUNT(*) FROM notifications")));
        assertEquals("1", query("SELECT COUNT(*) FROM notifications WHERE title = 'New Sale'"));
        waitUntil(() -> count(view(), R.id.sales_list) == 1);
        assertEquals("PARTIAL", text(row(view(), R.id.sales_list, R.id.sale_invoice, "INV-20250315-0001"), R.id.sale_status_badge));
    }

    @Test
    public void saveRefusesNoProductPaidAboveTotalAndShortStock() {
        openSales();
        room(() -> product("p9", "Empty Jar", "8909009", 5, 10, 0, 1));
        click(view(), R.id.fab_new_sale);
        View form = view();
        click(form, R.id.btn_save);
        // With no items the save is refused first.
        assertEquals("Add at least one product to the sale.", snackbar(form));

        // Typing a barcode into the type-ahead finds its product too.
        type(form, R.id.et_product_search, "8901002");
        waitUntil(() -> count(form, R.id.product_suggestions) == 1);
        row(form, R.id.product_suggestions, R.id.product_name, "Coca Cola 500ml").performClick();
        type(form, R.id.et_paid, "50");
        click(form, R.id.btn_save);
        // Paying 50 on a 40 total is refused.
        assertEquals("Amount paid cannot exceed the total.", snackbar(form));

        click(item(form, "Coca Cola 500ml"), R.id.btn_item_remove);
        click(form, R.id.btn_add_product);
        pick("pick_product", R.id.products_list, R.id.product_name, "Empty Jar");
        // An empty paid field passes the amount check, so the stock check stops this save; its
        // message comes later, so waitForSnackbar is used.
        type(form, R.id.et_paid, "");
        click(form, R.id.btn_save);
        waitForSnackbar(form, "Not enough stock for Empty Jar");
        // After the refusal the save button works again, and no sale or item row was written.
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        assertEquals("0|0", query("SELECT (SELECT COUNT(*) FROM sales), (SELECT COUNT(*) FROM sale_items)"));
    }

    @Test
    public void editSaleReplacesItAndReversesOldStockAndTotals() {
        openSales();
        // Before the edit: cola stock 11, Nadia at 1040 bought and 100 owed, one cashbox entry of
        // 40.
        sell("Nadia Akter", "Coca Cola 500ml", R.id.chip_cash, "40", null);
        waitUntil(() -> count(view(), R.id.sales_list) == 1);
        String invoice = query("SELECT invoiceNumber FROM sales");
        click(first(view()), R.id.btn_sale_edit);
        View form = view();
        waitUntil(() -> count(form, R.id.sale_items_list) == 1);
        assertEquals("Edit Sale", text(form, R.id.screen_title));
        assertEquals("Nadia Akter", text(form, R.id.txt_customer_label));
        assertEquals("40", text(form, R.id.et_paid));
        // The form shows stock with this sale's own unit added back: 11 + 1 = 12.
        assertEquals("Stock: 12", text(item(form, "Coca Cola 500ml"), R.id.item_stock));
        click(item(form, "Coca Cola 500ml"), R.id.btn_qty_plus);
        click(item(form, "Coca Cola 500ml"), R.id.btn_qty_plus);
        // Three colas on credit with 50 paid: 120 total, 70 due, partial.
        click(form, R.id.chip_credit);
        type(form, R.id.et_paid, "50");
        click(form, R.id.btn_save);
        waitUntil(() -> TestApp.destination(activity) == R.id.saleFragment);
        assertTrue(ShadowToast.showedToast("Sale updated successfully."));

        assertEquals(invoice + "|120.0|50.0|70.0|credit|partial", query(
                "SELECT invoiceNumber, totalAmount, paidAmount, dueAmount, paymentMethod, paymentStatus FROM sales"));
        assertEquals("1|3", query("SELECT COUNT(*), quantity FROM sale_items"));
        // Stock reads 12 - 3 = 9, as if the first sale had never been made.
        assertEquals("3|9|20", query(STOCK));
        // The old sale leaves the customer totals and the new one enters: 1000 + 120 and 100 + 70;
        // no cashbox entry remains after this credit edit.
        assertEquals("1120.0|170.0", query("SELECT totalPurchase, totalDue FROM customers"));
        assertEquals("0", query("SELECT COUNT(*) FROM cashbox_entries"));
        waitUntil(() -> text(view(), R.id.stat_total_due).equals(format(70)));
    }

    /** Two lines of one sale, to read back in the details sheet. */
    private String saleOfRiceAndSoap() {
        // Rice at 520 (profit 120) and soap at 50 with 5 off (45, profit 10), paid in full by
        // bank: total 565, profit 130, status PAID.
        openSales();
        click(view(), R.id.fab_new_sale);
        View form = view();
        type(form, R.id.et_product_search, "rice");
        waitUntil(() -> count(form, R.id.product_suggestions) == 1);
        ((ViewGroup) form.findViewById(R.id.product_suggestions)).getChildAt(0).performClick();
        type(form, R.id.et_product_search, "soap");
        waitUntil(() -> count(form, R.id.product_suggestions) == 1);
        ((ViewGroup) form.findViewById(R.id.product_suggestions)).getChildAt(0).performClick();
        type(item(form, "Lux Soap"), R.id.et_discount, "5");
        click(form, R.id.chip_bank);
        type(form, R.id.et_paid, "565");
        click(form, R.id.btn_save);
        waitUntil(() -> TestApp.destination(activity) == R.id.saleFragment);
        waitUntil(() -> count(view(), R.id.sales_list) == 1);
        // Leaves the details sheet open and returns the invoice number for the callers to compare.
        click(first(view()), R.id.btn_sale_view);
        return query("SELECT invoiceNumber FROM sales");
    }

    @Test
    public void detailsSheetShowsSaleAndItems() {
        String invoice = saleOfRiceAndSoap();
        View sheet = sheet("sale_details");
        waitUntil(() -> count(sheet, R.id.detail_items_list) == 2);
        assertEquals(invoice, text(sheet, R.id.detail_invoice));
        assertEquals("PAID", text(sheet, R.id.detail_status));
        assertEquals("Walk-in Customer", text(sheet, R.id.detail_customer));
        assertEquals("Bank", text(sheet, R.id.detail_method));
        assertEquals(format(565), text(sheet, R.id.detail_total));
        assertEquals(format(130), text(sheet, R.id.detail_profit));
        View soap = row(sheet, R.id.detail_items_list, R.id.detail_item_name, "Lux Soap");
        // Quantity and unit price, then the discount after two spaces.
        assertEquals("1 x " + format(50) + "  -Discount " + format(5),
                text(soap, R.id.detail_item_meta));
        assertEquals(format(45), text(soap, R.id.detail_item_total));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void invoicePdfIsShared() throws Exception {
        String invoice = saleOfRiceAndSoap();
        View sheet = sheet("sale_details");
        waitUntil(() -> count(sheet, R.id.detail_items_list) == 2);
        click(sheet, R.id.btn_export);
        // Under ShadowPdfDocument the shared file must still begin with the PDF header.
        assertTrue(shared("application/pdf", invoice + ".pdf").startsWith("%PDF"));
    }

    @Test
    public void deleteSaleRestoresStockCashAndCustomer() {
        openSales();
        // Rice for 520 with 300 paid: stock 2, Nadia at 1000 + 520 and 100 + 220, one cashbox
        // entry.
        sell("Nadia Akter", "Basmati Rice 5kg", R.id.chip_cash, "300", null);
        waitUntil(() -> count(view(), R.id.sales_list) == 1);
        assertEquals("2|12|20", query(STOCK));
        assertEquals("1520.0|320.0|1", query("SELECT totalPurchase, totalDue, (SELECT COUNT(*) FROM cashbox_entries) FROM customers"));
        View sales = view();
        click(first(sales), R.id.btn_sale_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSnackbar(sales, "Sale deleted. All linked data updated.");
        // Deleting returns the unit to stock, takes Nadia back to 1000 and 100, and removes the
        // cash entry, the sale and its items.
        assertEquals("3|12|20", query(STOCK));
        assertEquals("1000.0|100.0|0|0|0", query("SELECT totalPurchase, totalDue, (SELECT COUNT(*) FROM cashbox_entries), "
                + "(SELECT COUNT(*) FROM sales), (SELECT COUNT(*) FROM sale_items) FROM customers"));
        waitUntil(() -> sales.findViewById(R.id.sales_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(shadows = CustomerJobsTest.TextPdf.class)
    public void reportCoversEachPeriodAndExportsPdfAndCsv() throws Exception {
        // Four sales: Nadia's cola today (40, cash), soap yesterday on credit with 10 paid, and on
        // 15 March 2025 rice by mobile (520) and then soap in cash (50).
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        openSales();
        sell("Nadia Akter", "Coca Cola 500ml", R.id.chip_cash, "40", null);
        sell(null, "Lux Soap", R.id.chip_credit, "10", yesterday);
        sell(null, "Basmati Rice 5kg", R.id.chip_mobile, "520", LocalDate.of(2025, 3, 15));
        sell(null, "Lux Soap", R.id.chip_cash, "50", LocalDate.of(2025, 3, 15));
        click(view(), R.id.btn_sales_report);
        View report = sheet("sales_report");
        // Today holds only the cola: 40 in sales and cash, profit 10.
        waitUntil(() -> "1".equals(text(report, R.id.report_orders)));
        assertEquals(format(40), text(report, R.id.report_sales));
        assertEquals(format(10), text(report, R.id.report_profit));
        assertEquals(format(40), text(report, R.id.report_cash));

        click(report, R.id.chip_yesterday);
        // Yesterday's soap shows its 50 under credit and nothing under cash.
        waitUntil(() -> text(report, R.id.report_credit).equals(format(50)));
        assertEquals(format(10), text(report, R.id.report_due));
        assertEquals(format(0), text(report, R.id.report_cash));
        // Yesterday is in this week unless today is Monday, when the week starts; the month check
        // likewise depends on yesterday sharing today's month.
        boolean inWeek = !yesterday.isBefore(today.with(DayOfWeek.MONDAY));
        click(report, R.id.chip_week);
        waitUntil(() -> text(report, R.id.report_orders).equals(inWeek ? "2" : "1"));
        click(report, R.id.chip_month);
        waitUntil(() -> text(report, R.id.report_orders).equals(yesterday.getMonth() == today.getMonth() ? "2" : "1"));
        // Month cash stays at the cola's 40, since the soap went on credit.
        assertEquals(format(40), text(report, R.id.report_cash));
        TestApp.screenshot(report, "sales_report");

        click(report, R.id.chip_custom);
        assertEquals(View.VISIBLE, report.findViewById(R.id.custom_range_row).getVisibility());
        click(report, R.id.et_from);
        pickDate(LocalDate.of(2025, 3, 1));
        click(report, R.id.et_to);
        pickDate(LocalDate.of(2025, 3, 31));
        // The March 2025 range holds the two 15 March sales: 520 + 50 = 570.
        waitUntil(() -> text(report, R.id.report_sales).equals(format(570)));
        assertEquals("2", text(report, R.id.report_orders));

        // Empties TextPdf.drawn so the check below reads only this export's text.
        CustomerJobsTest.TextPdf.drawn.setLength(0);
        click(report, R.id.btn_export_pdf);
        assertTrue(shared("application/pdf", "sales_report_custom.pdf").startsWith("%PDF"));
        String drawn = CustomerJobsTest.TextPdf.drawn.toString();
        // The heading is followed directly by the 0002 soap line at 50; the 0001 rice line at 520
        // appears on its own line, and customers print as Walk-in.
        assertTrue(drawn, drawn.contains("\nINVOICE           CUSTOMER          TOTAL          STATUS\n"
                + "INV-20250315-0002 Walk-in           " + format(50) + " ")
                && drawn.contains("\nINV-20250315-0001 Walk-in           " + format(520) + " "));
        click(report, R.id.btn_export_csv);
        // A header plus one line per sale gives three lines; the rice line ends with total 520,
        // paid 520, due 0 and PAID.
        String[] csv = shared("text/csv", "sales_report_custom.csv").split("\n");
        assertEquals("\"Invoice\",\"Customer\",\"Date\",\"Total\",\"Paid\",\"Due\",\"Status\"", csv[0]);
        assertTrue(csv[2].startsWith("\"INV-20250315-0001\",\"Walk-in\","));
        assertTrue(csv[2].endsWith("\"520.0\",\"520.0\",\"0.0\",\"PAID\""));
        assertEquals(3, csv.length);
    }

    @Test
    public void scannedBarcodeFillsSalesSearch() {
        openSales();
        sell(null, "Coca Cola 500ml", R.id.chip_cash, "40", null);
        sell(null, "Lux Soap", R.id.chip_cash, "50", null);
        View sales = view();
        // The invoice of the 50 soap sale, the second of today's two.
        String invoice = query("SELECT invoiceNumber FROM sales WHERE totalAmount = 50");
        grantCamera();
        scan(sales, Activity.RESULT_OK, new Intent().putExtra("barcode_value", invoice));
        // The scanned value fills the search and leaves one row; the snackbar echoes it in lower
        // case.
        assertEquals(invoice, text(sales, R.id.et_search));
        assertEquals(1, count(sales, R.id.sales_list));
        assertEquals("Scanned: " + invoice.toLowerCase(), snackbar(sales));
    }

    @Test
    public void scannerWithoutCameraReturnsNoBarcode() {
        View sales = openSales();
        grantCamera();
        click(sales, R.id.btn_barcode_scan);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Set up from the started intent, the scanner is already finishing with result code 2;
        // that code and its result intent go back to the list, which shows the no-barcode message.
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, started).setup().get();
        assertTrue(scanner.isFinishing());
        assertEquals(2, shadowOf(scanner).getResultCode());
        shadowOf(activity).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        assertEquals("No barcode detected. Please try again.", snackbar(sales));

        click(sales, R.id.fab_new_sale);
        // In the new-sale form an unknown barcode adds no item and reports Product not found.
        scan(view(), Activity.RESULT_OK, new Intent().putExtra("barcode_value", "0000000"));
        waitForSnackbar(view(), "Product not found.");
        assertEquals(0, count(view(), R.id.sale_items_list));
    }
}
