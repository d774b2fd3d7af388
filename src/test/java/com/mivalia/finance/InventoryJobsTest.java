/*
 * Inventory jobs, driven from the dashboard's stock action: the list with its
 * stock value and low-stock count and the search; adding a product (with the scanner's returned
 * code) and its two named errors; editing the stock and deleting with confirmation; finding a
 * product by a returned barcode and the unknown-code message. The scanner has no camera here, so
 * its result is delivered to the caller's launcher as the activity result it would return.
 */
package com.mivalia.finance;

import static com.mivalia.finance.TestApp.error;
import static com.mivalia.finance.TestApp.room;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.data.local.room.entities.NotificationEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.ui.scanner.BarcodeScannerActivity;
import com.mivalia.finance.utils.CurrencyFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * Each test reaches the inventory screen through the dashboard's stock action. Products are added
 * through the add sheet tagged add_product. Scanner results are handed back to the activity
 * through Robolectric's shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InventoryJobsTest {
    private MainActivity activity;

    /**
     * Resets TestApp after each test so that products and notifications start empty in every test.
     */
    @After public void tearDown() { TestApp.reset(); }

    @Test public void listShowsStockValueLowStockAndSearches() {
        openInventory("list@inv.example");
        // Fields in order are name, category, cost, price, stock and barcode. Rice is costed at
        // 50, priced at 60 and has 10 in stock; Soap has none in stock.
        add("Rice", "Food", "50", "60", "10", "111");
        add("Soap", "Other", "30", "40", "0", "222");
        View screen = screen();
        // The stock value is price times stock: 60 × 10 + 40 × 0 = 600. The low-stock count of 1
        // is Soap, which has zero stock.
        assertEquals(CurrencyFormatter.format(600), TestApp.text(screen, R.id.summary_value));
        assertEquals("1", TestApp.text(screen, R.id.low_stock_value));
        assertEquals("Rice", TestApp.text(row(0), R.id.product_name));
        assertEquals("10 pcs", TestApp.text(row(0), R.id.product_stock));
        // The margin is taken over the price: (60 - 50) / 60 = 16.7%.
        assertEquals("16.7% profit", TestApp.text(row(0), R.id.product_margin));
        TestApp.screenshot(activity.getWindow().getDecorView(), "inventory");

        // Search matches the barcode: "222" leaves Soap alone. "foo" still finds Rice, whose
        // category is Food.
        TestApp.type(screen, R.id.product_search, "222");
        assertEquals(1, rows().getChildCount());
        assertEquals("Soap", TestApp.text(row(0), R.id.product_name));
        TestApp.type(screen, R.id.product_search, "foo");
        assertEquals("Rice", TestApp.text(row(0), R.id.product_name));
        // A search with no match shows the empty view with its own title for searches.
        TestApp.type(screen, R.id.product_search, "zzz");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.product_empty).getVisibility());
        assertEquals("No products match your search", TestApp.text(screen, R.id.empty_title));
    }

    @Test public void addProductWithScannedBarcode() {
        openInventory("add@inv.example");
        TestApp.click(screen(), R.id.fab_add_item);
        View sheet = sheetView("add_product");
        fill(sheet, "Rice", "Food", "50", "60", "10");
        // Camera permission is granted first. The barcode field's end icon then starts the scanner
        // for a result instead of asking for the permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((TextInputLayout) sheet.findViewById(R.id.et_barcode_layout)).findViewById(
                com.google.android.material.R.id.text_input_end_icon).performClick();
        TestApp.idle();
        // The returned code is written into the barcode field of the still-open sheet.
        returnScan("8901234");
        assertEquals("8901234", TestApp.text(sheet, R.id.et_barcode));
        TestApp.screenshot(window(sheet("add_product")), "inventory_add_product");
        TestApp.click(sheet, R.id.btn_save);

        // The product is stored asynchronously, so the test waits for it before checking its
        // fields.
        TestApp.waitUntil(() -> products().size() == 1);
        ProductEntity p = products().get(0);
        assertEquals("Food", p.getCategory());
        assertEquals(60, p.getPrice(), 0);
        assertEquals(10, p.getStock());
        assertEquals("8901234", p.getBarcode());
        TestApp.waitUntil(() -> notifications().size() == 1);
        assertEquals("Product Added", notifications().get(0).getTitle());
        // The sheet closes by itself after a successful save. Only then is the list row checked.
        TestApp.waitUntil(() -> closed(activity, "add_product"));
        assertEquals("Rice", TestApp.text(row(0), R.id.product_name));
    }

    @Test public void addProductShowsErrorsForEmptyNameAndNoCategory() {
        openInventory("bad@inv.example");
        TestApp.click(screen(), R.id.fab_add_item);
        View sheet = sheetView("add_product");
        // The same sheet is filled twice: first without a name, then with a name but no category.
        // Each save must stop with the matching field error.
        fill(sheet, "", "Food", "50", "60", "1");
        TestApp.click(sheet, R.id.btn_save);
        assertEquals("Product name is required", error(sheet, R.id.et_name_layout));

        fill(sheet, "Rice", "", "50", "60", "1");
        TestApp.click(sheet, R.id.btn_save);
        assertEquals("Please select a category", error(sheet, R.id.et_category_layout));
        TestApp.settle();
        // After both failed saves no product was stored.
        assertTrue(products().isEmpty());
    }

    @Test public void editStockThenDeleteWithConfirmation() {
        openInventory("edit@inv.example");
        add("Rice", "Food", "50", "60", "10", "");
        // Sets a low-stock threshold of 12 straight in the database. The stock of 10 then falls
        // below it, and the row's stock text turns to the low-stock colour.
        room(() -> { // a threshold and notes that came from another device
            ProductEntity p = products().get(0);
            p.setLowStockThreshold(12);
            p.setNotes("Keep dry");
            TestApp.db().productDao().update(p);
        });
        TestApp.waitUntil(() -> ((TextView) row(0).findViewById(R.id.product_stock))
                .getCurrentTextColor() == 0xFFFF5C7C); // shown as low stock
        TestApp.click(row(0), R.id.product_edit);
        View sheet = sheetView("add_product");
        // The edit sheet opens filled with the stored stock.
        assertEquals("10", TestApp.text(sheet, R.id.et_stock));
        TestApp.type(sheet, R.id.et_stock, "25");
        TestApp.click(sheet, R.id.btn_save);
        TestApp.waitUntil(() -> products().get(0).getStock() == 25);
        // Editing the stock keeps the threshold and notes that were set outside the sheet.
        assertEquals(12, products().get(0).getLowStockThreshold());
        assertEquals("Keep dry", products().get(0).getNotes());
        // Two notifications: one for the add and one for the edit.
        TestApp.waitUntil(() -> notifications().size() == 2);
        TestApp.waitUntil(() -> closed(activity, "add_product"));
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.product_stock).equals("25 pcs"));

        // Delete needs the confirmation dialog. After it, the product is gone and the empty view
        // shows.
        TestApp.click(row(0), R.id.product_delete);
        confirm();
        TestApp.waitUntil(() -> products().isEmpty());
        TestApp.waitUntil(() -> screen().findViewById(R.id.product_empty).getVisibility() == View.VISIBLE);
    }

    @Test public void returnedBarcodeFindsProductOrShowsUnknownMessage() {
        openInventory("scan@inv.example");
        add("Rice", "Food", "50", "60", "10", "111");
        add("Soap", "Other", "30", "40", "5", "222");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.click(screen(), R.id.btn_barcode_scan);
        // A scanned code that matches a product is put into the search box, and the list is
        // filtered down to that product.
        returnScan("222");
        assertEquals("222", TestApp.text(screen(), R.id.product_search));
        assertEquals(1, rows().getChildCount());
        assertEquals("Soap", TestApp.text(row(0), R.id.product_name));

        TestApp.click(screen(), R.id.btn_barcode_scan);
        // A code that matches no product leaves a snackbar message instead.
        returnScan("999");
        TestApp.waitUntil(() -> shows(activity.getWindow().getDecorView(), "No product found for this barcode."));
    }

    @Test public void scannerWithoutCameraReturnsNoBarcode() {
        openInventory("cam@inv.example");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.click(screen(), R.id.btn_barcode_scan);
        // Peeks at the scanner intent without consuming it. The real BarcodeScannerActivity is
        // then built from that same intent.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(BarcodeScannerActivity.class.getName(), started.getComponent().getClassName());
        Activity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, started).setup().get();
        // With no camera, the scanner finishes during setup with result code 2. That result is
        // delivered back to the inventory screen, which shows the "no barcode" snackbar.
        assertTrue(scanner.isFinishing());
        assertEquals(2, shadowOf(scanner).getResultCode());
        shadowOf(activity).receiveResult(started, 2, shadowOf(scanner).getResultIntent());
        TestApp.waitUntil(() -> shows(activity.getWindow().getDecorView(), "No barcode detected. Please try again."));
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private void openInventory(String email) {
        // Opens the app signed in as the given email and taps the stock quick action. It fails at
        // once unless the inventory screen is shown.
        activity = TestApp.open(email, 0, null);
        TestApp.click(TestApp.fragment(activity).requireView(), R.id.qa_stock);
        assertEquals(R.id.inventoryFragment, TestApp.destination(activity));
    }

    /**
     * The view of the current navigation fragment. It is fetched again on each call because
     * navigation replaces it.
     */
    private View screen() { return TestApp.fragment(activity).requireView(); }

    private ViewGroup rows() { return screen().findViewById(R.id.product_list); }

    /**
     * A row is a direct child of the product list, so index 0 is the first row laid out.
     */
    private View row(int i) { return rows().getChildAt(i); }

    /**
     * Looks up the sheet in this test's activity through the shared static helper.
     */
    private DialogFragment sheet(String tag) { return sheet(activity, tag); }

    private View sheetView(String tag) { return sheet(tag).requireView(); }

    /**
     * Types each field in order. An empty string is used to leave a field blank for the error
     * cases.
     */
    private void fill(View sheet, String name, String category, String cost, String price, String stock) {
        TestApp.type(sheet, R.id.et_name, name);
        TestApp.type(sheet, R.id.et_category, category);
        TestApp.type(sheet, R.id.et_cost, cost);
        TestApp.type(sheet, R.id.et_price, price);
        TestApp.type(sheet, R.id.et_stock, stock);
    }

    /** Adds a product through the add sheet and waits until the list shows it. */
    private void add(String name, String category, String cost, String price, String stock, String barcode) {
        // Waits for three things in turn: the stored row, the sheet closing, and the list laying
        // out one more row. Only then does the next step run against the updated screen.
        int before = products().size();
        TestApp.click(screen(), R.id.fab_add_item);
        View sheet = sheetView("add_product");
        fill(sheet, name, category, cost, price, stock);
        TestApp.type(sheet, R.id.et_barcode, barcode);
        TestApp.click(sheet, R.id.btn_save);
        TestApp.waitUntil(() -> products().size() == before + 1);
        TestApp.waitUntil(() -> closed(activity, "add_product"));
        TestApp.waitUntil(() -> rows().getChildCount() == before + 1);
    }

    /** Delivers the scanner's result, a read code, to the launcher that started it. */
    private void returnScan(String code) {
        // Takes the pending scanner intent, checks that it targets the scanner, and answers it
        // with RESULT_OK and the code under "barcode_value".
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeScannerActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("barcode_value", code));
        TestApp.idle();
    }

    // The helpers below are shared by the cashbox, coupon and expense job tests.

    /** The bottom sheet the current screen shows under the tag. */
    static DialogFragment sheet(MainActivity activity, String tag) {
        // Searched in the current fragment's child fragment manager. It is null once the sheet has
        // been dismissed and removed, which closed relies on.
        return (DialogFragment) TestApp.fragment(activity).getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The sheet's dialog window. Screenshots and snackbar checks need it because the sheet is not
     * part of the activity's view tree.
     */
    static View window(DialogFragment sheet) { return sheet.requireDialog().getWindow().getDecorView(); }

    /** Taps the positive button of the confirmation dialog on screen. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /** Picks a date in the date picker dialog on screen and taps OK. */
    static void pickDate(Calendar date) {
        // Sets the year, month and day from the Calendar, whose months count from 0 just as
        // DatePickerDialog's do, then taps OK.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /** Moves the clock on a little (an earlier snackbar slides away first), then tells whether the
     *  window (the activity's or a dialog's decor view) shows a snackbar with the text. */
    static boolean shows(View window, String text) {
        // Reads the snackbar text view from the given window. It returns false when no snackbar is
        // shown or its text differs.
        tick(100);
        TextView v = window.findViewById(com.google.android.material.R.id.snackbar_text);
        return v != null && text.contentEquals(v.getText());
    }

    /** Moves the clock on by a second, then tells whether the sheet under the tag is gone (a sheet
     *  that saved dismisses itself 700 ms after the write). */
    static boolean closed(MainActivity activity, String tag) {
        // One second covers the 700 ms delay before a saved sheet dismisses itself.
        tick(1000);
        return sheet(activity, tag) == null;
    }

    /** Moves the clock on: frames, animations and delayed posts due by then run. */
    static void tick(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private static List<ProductEntity> products() {
        // The pattern "%" matches every product, so this returns all stored products.
        return room(() -> TestApp.db().productDao().searchProductsSync("%"));
    }

    static List<NotificationEntity> notifications() {
        // Every stored notification. Tests wait on its size because notifications are written
        // after the save itself.
        return room(() -> TestApp.db().notificationDao().getAllNotificationsSync());
    }
}
