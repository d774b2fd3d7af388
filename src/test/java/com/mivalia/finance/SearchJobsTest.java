/*
 * Search, opened from the dashboard: finding customers, suppliers and products with the typed
 * text highlighted, clearing, the no-match state and Back; the recent searches (remembered on
 * leaving, reused by a tap, removed one by one, cleared); and opening each kind of result.
 */
package com.mivalia.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.utils.RecentSearchStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

/**
 * Robolectric runs the screens on the JVM, and the native graphics mode together with the fixed
 * 360 by 640 dp xhdpi qualifiers lets every screenshot taken below be drawn at one size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobsTest {
    /**
     * Set by openSearch at the start of each test and read later by reopen, openResult and the
     * screenshots, so openSearch must run before any of those.
     */
    private MainActivity activity;

    /**
     * Runs TestApp.reset after each test, so every test signs in with its own email and inserts
     * its rows from scratch.
     */
    @After
    public void tearDown() { TestApp.reset(); }

    /** Signs in, stores two customers, a supplier and two products, and taps the search button. */
    private View openSearch(String email) {
        activity = TestApp.open(email, 0, null);
        // Karim has no email and the supplier has a company name, which clearNoMatchAndBack relies
        // on to show that the company field is not searched.
        TestApp.room(() -> {
            TestApp.db().customerDao().insert(customer("c-rahim", "Rahim Uddin", "01711000111", "rahim@mail.test"));
            TestApp.db().customerDao().insert(customer("c-karim", "Karim Hossain", "01922000222", null));
            SupplierEntity s = new SupplierEntity();
            s.setId("s-delta");
            s.setName("Delta Supplies");
            s.setPhone("01811000333");
            s.setCompanyName("Delta Trading Co");
            s.setDueAmount(800);
            TestApp.db().supplierDao().insert(s);
            TestApp.db().productDao().insert(product("p-rice", "Basmati Rice 5kg", "8901234567890", 650));
            TestApp.db().productDao().insert(product("p-oil", "Mustard Oil 1L", "8909876543210", 240));
        });
        // Taps search only after the rows are stored, so the screen's observers can pick them up.
        return reopen();
    }

    /**
     * Taps the search button on whatever fragment is current, so it must be called from the
     * dashboard, as the recents test does after each Back.
     */
    private View reopen() {
        TestApp.click(TestApp.fragment(activity).requireView(), R.id.search_btn);
        assertEquals(R.id.searchFragment, TestApp.destination(activity));
        View root = TestApp.fragment(activity).requireView();
        // waits until the screen's observers hold the stored rows: each of them has an "a"
        int[] shown = {R.id.results_block, R.id.cust_header, R.id.sup_header, R.id.prod_header};
        // Types "a" again on every poll, because one render can still come from observers that
        // have not yet received the rows.
        TestApp.waitUntil(() -> {
            search(root, "a");
            return Arrays.stream(shown).allMatch(id -> root.findViewById(id).getVisibility() == View.VISIBLE);
        });
        // Clearing the query leaves the screen at rest: the empty block in a fresh test, or the
        // recents block once recent searches are stored.
        search(root, "");
        return root;
    }

    /**
     * Fills in phone and email on top of TestApp.customer, and the email may be null, as it is for
     * Karim.
     */
    private static CustomerEntity customer(String id, String name, String phone, String email) {
        CustomerEntity c = TestApp.customer(id, name, 1200);
        c.setPhone(phone);
        c.setEmail(email);
        return c;
    }

    /**
     * The barcode is what "4567" matches in the first test, and it is shown with an "SKU " prefix.
     */
    private static ProductEntity product(String id, String name, String barcode, double price) {
        ProductEntity p = TestApp.product(id, name, 12, 5);
        p.setBarcode(barcode);
        p.setCategory("Grocery");
        p.setPrice(price);
        return p;
    }

    /** Types the query and waits for the search it starts. */
    private static void search(View root, String query) {
        TestApp.type(root, R.id.search_input, query);
        awaitRender(root);
    }

    /**
     * Lets the debounce pass and waits for the render: every render shows exactly one of the
     * results, recents and empty blocks, so they are hidden first and one showing means done.
     */
    private static void awaitRender(View root) {
        int[] blocks = {R.id.results_block, R.id.recents_block, R.id.empty_block};
        for (int id : blocks) root.findViewById(id).setVisibility(View.GONE);
        // Moves the paused main looper's clock forward 200 ms, so a search task posted with a
        // delay inside that window runs before the wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Polls until one block is visible again, which can only be the new render, because all
        // three were hidden just before.
        TestApp.waitUntil(() -> Arrays.stream(blocks)
                .anyMatch(id -> root.findViewById(id).getVisibility() == View.VISIBLE));
    }

    /**
     * The generic findViewById infers ViewGroup from the return type, so a non-group view here
     * fails with a ClassCastException.
     */
    private static ViewGroup list(View root, int id) { return root.findViewById(id); }

    /**
     * Returns the text covered by the first background span, so the test fails with an exception
     * if the field is plain text or has no highlight.
     */
    private static String highlighted(View row, int id) {
        Spanned text = (Spanned) ((TextView) row.findViewById(id)).getText();
        BackgroundColorSpan span = text.getSpans(0, text.length(), BackgroundColorSpan.class)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    /**
     * Clicks the first row of the list and looks up the sheet it opened by its fragment tag.
     */
    private DialogFragment openResult(View root, int listId, String tag) {
        list(root, listId).getChildAt(0).performClick();
        return TestApp.sheet(activity, tag);
    }

    @Test
    public void findsByNamePhoneAndBarcodeWithHighlight() {
        View root = openSearch("search@shop.test");
        assertEquals("Find Anything Instantly", TestApp.text(root, R.id.empty_title));

        // Only Rahim Uddin matches after trimming and ignoring case, and the highlight is "Rahim"
        // as stored, not the typed "RAHIM".
        search(root, "  RAHIM ");
        assertEquals(View.VISIBLE, root.findViewById(R.id.results_block).getVisibility());
        assertEquals("(1)", TestApp.text(root, R.id.cust_count));
        assertEquals(View.GONE, root.findViewById(R.id.sup_header).getVisibility());
        assertEquals("Rahim", highlighted(list(root, R.id.customer_list).getChildAt(0), R.id.customer_name));

        // "0181" occurs only in the supplier phone 01811000333; no customer phone or product
        // barcode contains it.
        search(root, "0181");
        assertEquals(View.GONE, root.findViewById(R.id.cust_header).getVisibility());
        assertEquals("Delta Supplies", TestApp.text(list(root, R.id.supplier_list).getChildAt(0), R.id.supplier_name));
        assertEquals("0181", highlighted(list(root, R.id.supplier_list).getChildAt(0), R.id.supplier_phone));

        // "4567" occurs only in the rice barcode 8901234567890, and the highlight sits inside the
        // shown "SKU 8901234567890".
        search(root, "4567");
        View product = list(root, R.id.product_list).getChildAt(0);
        assertEquals("Basmati Rice 5kg", TestApp.text(product, R.id.product_name));
        assertEquals("SKU 8901234567890", TestApp.text(product, R.id.product_barcode));
        assertEquals("4567", highlighted(product, R.id.product_barcode));

        // "i" appears in Rahim, Karim, Supplies, Rice and Oil, so all five rows match and the
        // products section counts two.
        search(root, "i"); // all three sections
        assertEquals("(2)", TestApp.text(root, R.id.prod_count));
        TestApp.screenshot(activity.getWindow().getDecorView(), "search_results");
    }

    @Test
    public void clearNoMatchAndBack() {
        View root = openSearch("search-clear@shop.test");
        // Nothing matches, so the empty block switches from its idle title to the no-results
        // title.
        search(root, "Delta Trading"); // the company name is not among the fields the code matches
        assertEquals("No Results Found", TestApp.text(root, R.id.empty_title));
        assertTrue(TestApp.text(root, R.id.empty_subtitle).contains("\"Delta Trading\""));
        TestApp.screenshot(activity.getWindow().getDecorView(), "search_empty");

        search(root, "karim");
        assertEquals(View.VISIBLE, root.findViewById(R.id.search_clear).getVisibility());
        // Clearing starts a new render, so awaitRender is needed before the idle state can be
        // checked.
        TestApp.click(root, R.id.search_clear);
        awaitRender(root);
        assertEquals("", TestApp.text(root, R.id.search_input));
        assertEquals(View.GONE, root.findViewById(R.id.results_block).getVisibility());
        assertEquals("Find Anything Instantly", TestApp.text(root, R.id.empty_title));

        TestApp.click(root, R.id.header_back);
        assertEquals(R.id.dashboardFragment, TestApp.destination(activity));
        assertTrue(RecentSearchStore.load(TestApp.ctx()).isEmpty()); // left with an empty query
    }

    @Test
    public void recentSearchesRememberedReusedRemovedCleared() {
        View root = openSearch("search-recent@shop.test");
        search(root, "rahim");
        TestApp.click(root, R.id.header_back);
        // Back saved "rahim" while leaving; " delta " is saved below as "delta", so stored queries
        // are trimmed.
        root = reopen();
        search(root, " delta ");
        TestApp.click(root, R.id.header_back);
        root = reopen();
        // The newest query is listed first, both in the store and in the recents rows.
        assertEquals(Arrays.asList("delta", "rahim"), RecentSearchStore.load(TestApp.ctx()));
        ViewGroup recents = list(root, R.id.recents_list);
        assertEquals("delta", TestApp.text(recents.getChildAt(0), R.id.recent_text));
        assertEquals("rahim", TestApp.text(recents.getChildAt(1), R.id.recent_text));
        TestApp.screenshot(activity.getWindow().getDecorView(), "search_recents");

        // Tapping the older row puts its text back in the input and runs that search.
        recents.getChildAt(1).performClick();
        awaitRender(root);
        assertEquals("rahim", TestApp.text(root, R.id.search_input));
        assertEquals("Rahim Uddin", TestApp.text(list(root, R.id.customer_list).getChildAt(0), R.id.customer_name));

        // The empty query brings the recents block back, and the same recents ViewGroup is still
        // used because the screen was not reopened.
        search(root, "");
        // The row disappears and the store updates without waiting for a render.
        TestApp.click(recents.getChildAt(0), R.id.recent_remove);
        assertEquals(1, recents.getChildCount());
        assertEquals(Arrays.asList("rahim"), RecentSearchStore.load(TestApp.ctx()));

        // Clearing all hides the recents block and falls back to the idle empty state.
        TestApp.click(root, R.id.clear_all_btn);
        assertEquals(View.GONE, root.findViewById(R.id.recents_block).getVisibility());
        assertEquals("Find Anything Instantly", TestApp.text(root, R.id.empty_title));
        assertTrue(RecentSearchStore.load(TestApp.ctx()).isEmpty());
    }

    @Test
    public void resultsOpenDetailSheetsAndProductEditor() {
        View root = openSearch("search-open@shop.test");
        search(root, "rahim");
        // None of these searches is followed by Back, so the final check shows that opening a
        // result alone stores the query.
        DialogFragment sheet = openResult(root, R.id.customer_list, "customer_detail");
        assertEquals("Rahim Uddin", TestApp.text(sheet.requireView(), R.id.detail_name));
        TestApp.screenshot(sheet.getDialog().getWindow().getDecorView(), "search_customer_detail");
        sheet.dismiss();

        search(root, "delta");
        sheet = openResult(root, R.id.supplier_list, "supplier_detail");
        assertEquals("Delta Supplies", TestApp.text(sheet.requireView(), R.id.detail_name));
        TestApp.screenshot(sheet.getDialog().getWindow().getDecorView(), "search_supplier_detail");
        sheet.dismiss();

        search(root, "mustard");
        sheet = openResult(root, R.id.product_list, "product_detail");
        // A product result opens the product editor sheet, filled in with the tapped product's
        // name.
        assertEquals("Edit Product", TestApp.text(sheet.requireView(), R.id.add_title));
        assertEquals("Mustard Oil 1L", TestApp.text(sheet.requireView(), R.id.et_name));
        TestApp.screenshot(sheet.getDialog().getWindow().getDecorView(), "search_product_edit");
        // each opened result remembered its query, newest first
        assertEquals(Arrays.asList("mustard", "delta", "rahim"), RecentSearchStore.load(TestApp.ctx()));
    }
}
