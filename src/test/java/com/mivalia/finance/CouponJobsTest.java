/*
 * Coupon jobs, driven from the dashboard's coupon action: the list with its
 * total, active and discount figures, the search and the all / active / inactive filter; creating
 * a coupon with every field, and the errors for an empty code, a percentage above 100, a past
 * expiry and a code that exists; editing; switching a coupon off and on from its row; deleting
 * from the row and from the edit screen.
 */
package com.mivalia.finance;

import static com.mivalia.finance.InventoryJobsTest.confirm;
import static com.mivalia.finance.InventoryJobsTest.pickDate;
import static com.mivalia.finance.InventoryJobsTest.tick;
import static com.mivalia.finance.InventoryJobsTest.shows;
import static com.mivalia.finance.TestApp.error;
import static com.mivalia.finance.TestApp.room;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.mivalia.finance.data.local.room.entities.CouponEntity;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponJobsTest {
    private MainActivity activity;

    @After public void tearDown() { TestApp.reset(); }

    /**
     * Two coupons are made: SAVE10 at ten percent and active, then FLAT50 at a flat fifty and
     * inactive. FLAT50 was made second and sits at row 0, so the list puts the newest coupon on
     * top. The stats read 2 total and 1 active, and the discounts figure is the formatted zero
     * because no coupon has been used yet.
     */
    @Test public void listFiguresSearchAndFilter() {
        open("list@coupon.example");
        create("Ten off", "SAVE10", false, "10", false);
        create("Flat fifty", "FLAT50", true, "50", true);
        View s = screen();
        assertEquals("2", TestApp.text(s, R.id.stat_total));
        assertEquals("1", TestApp.text(s, R.id.stat_active));
        assertEquals(CurrencyFormatter.format(0), TestApp.text(s, R.id.stat_discounts));
        assertEquals("FLAT50", TestApp.text(row(0), R.id.coupon_code));
        // A fixed discount shows the currency sign and the whole amount, as in "৳50 OFF". A
        // percent discount shows "25% OFF" instead, as createCouponWithEveryField checks.
        assertEquals("৳50 OFF", TestApp.text(row(0), R.id.coupon_discount));
        assertEquals("INACTIVE", TestApp.text(row(0), R.id.coupon_status));
        TestApp.screenshot(activity.getWindow().getDecorView(), "coupons");

        TestApp.click(s, R.id.btn_search);
        // "ten" matches the name "Ten off" but not the code SAVE10, so the search looks at names
        // and ignores case.
        TestApp.type(s, R.id.search_field, "ten");
        assertEquals(1, rowCount());
        assertEquals("SAVE10", TestApp.text(row(0), R.id.coupon_code));
        // The search is emptied first, so the three filters below count from both coupons rather
        // than from the single search match.
        TestApp.type(s, R.id.search_field, "");
        TestApp.click(s, R.id.btn_filter_inactive);
        assertEquals(1, rowCount());
        assertEquals("FLAT50", TestApp.text(row(0), R.id.coupon_code));
        TestApp.click(s, R.id.btn_filter_active);
        assertEquals(1, rowCount());
        assertEquals("SAVE10", TestApp.text(row(0), R.id.coupon_code));
        TestApp.click(s, R.id.btn_filter_all);
        assertEquals(2, rowCount());
    }

    /**
     * The code is typed as "eid25" but read back as "EID25", so save stores it in upper case. A
     * max discount of 200 below a min purchase of 500 is accepted. With no status tapped the
     * coupon saves as "active".
     */
    @Test public void createCouponWithEveryField() {
        open("create@coupon.example");
        TestApp.click(screen(), R.id.btn_add_coupon);
        View form = screen();
        fill("Eid sale", "eid25", false, "25");
        TestApp.type(form, R.id.et_min, "500");
        TestApp.type(form, R.id.et_max, "200");
        TestApp.type(form, R.id.et_limit, "40");
        Calendar expiry = Calendar.getInstance();
        // Thirty days ahead keeps the date clear of the no-past-expiry check, whatever the time of
        // day.
        expiry.add(Calendar.DAY_OF_MONTH, 30);
        TestApp.click(form, R.id.date_row);
        pickDate(expiry);
        TestApp.type(form, R.id.et_notes, "Festival");
        TestApp.screenshot(activity.getWindow().getDecorView(), "coupons_add");
        save();

        CouponEntity c = coupon("EID25");
        assertEquals("Eid sale", c.getName());
        assertEquals("percent", c.getDiscountType());
        assertEquals(25, c.getDiscountValue(), 0);
        assertEquals(500, c.getMinPurchase(), 0);
        assertEquals(200, c.getMaxDiscount(), 0);
        assertEquals(40, c.getUsageLimit());
        assertEquals("active", c.getStatus());
        assertEquals("Festival", c.getNotes());
        // Only the formatted day is compared, because the picker sets a calendar day and not the
        // exact millisecond held by expiry.
        assertEquals(DateUtils.formatDate(expiry.getTimeInMillis()), DateUtils.formatDate(c.getExpiryDate()));
        TestApp.waitUntil(() -> rowCount() == 1);
        assertEquals("25% OFF", TestApp.text(row(0), R.id.coupon_discount));
        // With a limit set, the usage line shows the count over the limit. editCoupon shows the
        // form without a limit, "Used 3 times".
        assertEquals("Used 0/40 times", TestApp.text(row(0), R.id.coupon_usage));
    }

    /**
     * The checks run in order on one form: an empty code, a percentage of 150, then "save10"
     * against the stored SAVE10. The duplicate check ignores case and its message arrives later,
     * hence the wait. A failed save keeps the form open, and the null for OTHER shows the over-100
     * attempt stored nothing.
     */
    @Test public void formShowsErrorsForCodePercentDuplicateAndPastExpiry() {
        open("bad@coupon.example");
        create("Ten off", "SAVE10", false, "10", false);
        TestApp.click(screen(), R.id.btn_add_coupon);
        View form = screen();
        fill("Other", "", false, "10");
        TestApp.click(form, R.id.btn_save);
        assertEquals("Coupon code is required", error(form, R.id.et_code_layout));

        fill("Other", "OTHER", false, "150");
        TestApp.click(form, R.id.btn_save);
        assertEquals("Percentage cannot exceed 100%", error(form, R.id.et_value_layout));

        fill("Other", "save10", false, "10");
        TestApp.click(form, R.id.btn_save);
        TestApp.waitUntil(() -> "This coupon code already exists".equals(error(form, R.id.et_code_layout)));
        assertEquals(R.id.addCouponFragment, TestApp.destination(activity));
        assertNull(coupon("OTHER"));

        // The picker offers no past day; a coupon whose expiry has passed meets the check on
        // edit. The clock cannot move here, so the stored expiry is moved back two days instead.
        TestApp.click(form, R.id.btn_back);
        room(() -> {
            CouponEntity c = TestApp.db().couponDao().getCouponByCode("SAVE10");
            // Moving the expiry back 2 × 86,400,000 ms, which is 172,800,000 ms or two days, makes
            // it passed. The row then reads INACTIVE while the stored status stays as it was.
            // Saving that coupon unchanged from the edit screen brings up the past-date message.
            c.setExpiryDate(c.getExpiryDate() - 2 * 86_400_000L);
            TestApp.db().couponDao().update(c);
        });
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.coupon_status).equals("INACTIVE"));
        TestApp.click(row(0), R.id.btn_coupon_edit);
        TestApp.click(screen(), R.id.btn_save);
        TestApp.waitUntil(() -> shows(activity.getWindow().getDecorView(), "Expiry date cannot be in the past."));
        assertEquals(R.id.addCouponFragment, TestApp.destination(activity));
    }

    /**
     * The usage count is written straight into the database before editing. After save it is still
     * 3, so an edit keeps the count and does not reset it from the form. The wait on the value
     * covers the list coming back before the update can be read.
     */
    @Test public void editCoupon() {
        open("edit@coupon.example");
        create("Ten off", "SAVE10", false, "10", false);
        room(() -> { // three uses recorded elsewhere and synced in
            CouponEntity used = TestApp.db().couponDao().getCouponByCode("SAVE10");
            used.setUsageCount(3);
            TestApp.db().couponDao().update(used);
        });
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.coupon_usage).equals("Used 3 times"));
        TestApp.click(row(0), R.id.btn_coupon_edit);
        View form = screen();
        assertEquals("Edit Coupon", TestApp.text(form, R.id.title));
        assertEquals("SAVE10", TestApp.text(form, R.id.et_code));
        TestApp.type(form, R.id.et_name, "Fifteen off");
        TestApp.type(form, R.id.et_value, "15");
        save();
        TestApp.waitUntil(() -> coupon("SAVE10").getDiscountValue() == 15);
        assertEquals("Fifteen off", coupon("SAVE10").getName());
        assertEquals(3, coupon("SAVE10").getUsageCount());
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.coupon_discount).equals("15% OFF"));
    }

    /**
     * The row switch alone flips the stored status both ways. It also moves the row label and the
     * active stat, which drops from 1 to 0.
     */
    @Test public void switchOffAndOnFromTheRow() {
        open("switch@coupon.example");
        create("Ten off", "SAVE10", false, "10", false);
        TestApp.click(row(0), R.id.coupon_active_switch);
        TestApp.waitUntil(() -> "inactive".equals(coupon("SAVE10").getStatus()));
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.coupon_status).equals("INACTIVE"));
        assertEquals("0", TestApp.text(screen(), R.id.stat_active));
        TestApp.click(row(0), R.id.coupon_active_switch);
        TestApp.waitUntil(() -> "active".equals(coupon("SAVE10").getStatus()));
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.coupon_status).equals("ACTIVE"));
    }

    /**
     * FLAT50 is newest and sits at row 0, so the row delete removes it and leaves SAVE10 at row 0.
     * The edit screen for a saved coupon shows a Delete button. Deleting there returns to the
     * list, which now shows its empty view.
     */
    @Test public void deleteFromTheRowAndFromTheEditScreen() {
        open("delete@coupon.example");
        create("Ten off", "SAVE10", false, "10", false);
        create("Flat fifty", "FLAT50", true, "50", false);
        TestApp.click(row(0), R.id.btn_coupon_delete);
        confirm();
        TestApp.waitUntil(() -> coupon("FLAT50") == null);
        TestApp.waitUntil(() -> rowCount() == 1);

        TestApp.click(row(0), R.id.btn_coupon_edit);
        assertEquals(View.VISIBLE, screen().findViewById(R.id.btn_delete).getVisibility());
        TestApp.click(screen(), R.id.btn_delete);
        confirm();
        TestApp.waitUntil(() -> TestApp.destination(activity) == R.id.couponFragment);
        assertNull(coupon("SAVE10"));
        TestApp.waitUntil(() -> screen().findViewById(R.id.coupon_empty).getVisibility() == View.VISIBLE);
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private void open(String email) {
        // The test signs in under its own email, so coupons from other tests never show. The
        // assertion stops the test early if the dashboard tap did not open the coupon list.
        activity = TestApp.open(email, 0, null);
        TestApp.click(TestApp.fragment(activity).requireView(), R.id.qa_coupons);
        assertEquals(R.id.couponFragment, TestApp.destination(activity));
    }

    /**
     * Navigation replaces the fragment, so this returns the view of whichever screen is current
     * and is fetched again after each move.
     */
    private View screen() { return TestApp.fragment(activity).requireView(); }

    /** The list after the next frame has laid out its rows. */
    private ViewGroup list() {
        tick(50);
        return screen().findViewById(R.id.coupon_list);
    }

    /**
     * A hidden list counts as zero rows, whatever children it still holds. Each call to list()
     * ticks again before reading.
     */
    private int rowCount() { return list().getVisibility() == View.VISIBLE ? list().getChildCount() : 0; }

    /**
     * Returns null when there is no row at that index.
     */
    private View row(int i) { return list().getChildAt(i); }

    /**
     * Typing "" clears a field. That lets the errors test call this again on the same form and
     * overwrite each field.
     */
    private void fill(String name, String code, boolean fixed, String value) {
        View form = screen();
        TestApp.type(form, R.id.et_name, name);
        TestApp.type(form, R.id.et_code, code);
        // A true fixed taps the flat-amount button, otherwise percent. The over-100 error in the
        // errors test comes from the percent case.
        TestApp.click(form, fixed ? R.id.btn_type_fixed : R.id.btn_type_percent);
        TestApp.type(form, R.id.et_value, value);
    }

    /** Saves the form and waits until the app is back on the list. */
    private void save() {
        TestApp.click(screen(), R.id.btn_save);
        TestApp.waitUntil(() -> TestApp.destination(activity) == R.id.couponFragment);
    }

    /**
     * The code must be passed in the case it is stored in. coupon(code) looks it up as given, and
     * the wait expects it at row 0, the newest spot.
     */
    private void create(String name, String code, boolean fixed, String value, boolean inactive) {
        TestApp.click(screen(), R.id.btn_add_coupon);
        fill(name, code, fixed, value);
        if (inactive) TestApp.click(screen(), R.id.btn_status_inactive);
        save();
        assertTrue(coupon(code) != null);
        TestApp.waitUntil(() -> TestApp.text(row(0), R.id.coupon_code).equals(code));
    }

    /**
     * Returns null when no coupon has exactly this code. That null is what the delete and error
     * tests wait for.
     */
    private static CouponEntity coupon(String code) {
        return room(() -> TestApp.db().couponDao().getCouponByCode(code));
    }
}
