/*
 * Notifications, opened from the dashboard bell: the list and unread count of what the app wrote
 * through NotificationHelper (a customer added in the Customers tab, a cash-in), opening one (marks
 * it read and goes to its screen), mark all read, delete one by its button and by a swipe, delete
 * all, and Back.
 */
package com.mivalia.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivalia.finance.data.local.room.entities.NotificationEntity;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.NotificationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * Runs under Robolectric with native graphics on a 360 by 640 dp xhdpi screen, so the screenshots
 * taken here are 720 by 1280 pixel phone layouts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationJobsTest {
    /**
     * Exact description the app writes for the customer added in openNotifications; row() matches
     * on this text, so changing the typed name means changing it here too.
     */
    private static final String ADDED = "Customer \"Rahim Uddin\" has been added.";
    /**
     * Set by openNotifications, which every test calls first; decor() and the destination checks
     * read it.
     */
    private MainActivity activity;

    @After
    public void tearDown() { TestApp.reset(); }

    /**
     * Reads every notification row through the DAO's synchronous query inside TestApp.room; the
     * polling checks call it again until a count is reached.
     */
    private static List<NotificationEntity> stored() {
        return TestApp.room(() -> TestApp.db().notificationDao().getAllNotificationsSync());
    }

    /**
     * The window's root view, used for ids outside the current fragment, such as the bottom
     * navigation items, and for full-screen screenshots.
     */
    private View decor() { return activity.getWindow().getDecorView(); }

    /**
     * Adds a customer in the Customers tab and records a cash-in, so the app writes two
     * notifications; then goes back to the dashboard and taps the bell.
     */
    private View openNotifications(String email) {
        activity = TestApp.open(email, 0, null);
        TestApp.click(decor(), R.id.customerFragment);
        TestApp.click(TestApp.fragment(activity).requireView(), R.id.fab_add_customer);
        View form = TestApp.sheet(activity, "add_customer").requireView();
        TestApp.type(form, R.id.et_name, "Rahim Uddin");
        TestApp.type(form, R.id.et_amount, "500");
        TestApp.click(form, R.id.btn_save);
        // Waits for the first row before the cash-in, so the cash-in is the second and the next
        // wait can see exactly 2.
        TestApp.waitUntil(() -> stored().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the form closes
        // Writes the cash-in notification directly rather than through the UI; its description is
        // built from "Opening float", the formatted 250 and fixed wording, as the first test
        // checks.
        NotificationHelper.notifyCashIn(250, "Opening float");
        TestApp.waitUntil(() -> stored().size() == 2);

        TestApp.click(decor(), R.id.dashboardFragment);
        View dashboard = TestApp.fragment(activity).requireView();
        // Both notifications are unread, so the bell's badge must read "2" before it is tapped.
        TestApp.waitUntil(() -> TestApp.text(dashboard, R.id.badge_counter).equals("2"));
        TestApp.click(dashboard, R.id.notif_btn);
        assertEquals(R.id.notificationsFragment, TestApp.destination(activity));
        View root = TestApp.fragment(activity).requireView();
        // Returns only once both rows are laid out and the unread bar is showing, so callers can
        // read rows without waiting again.
        TestApp.waitUntil(() -> rows(root).getChildCount() == 2
                && root.findViewById(R.id.unread_bar).getVisibility() == View.VISIBLE);
        return root;
    }

    private static RecyclerView rows(View root) { return root.findViewById(R.id.notif_list); }

    /** The row showing the given description. */
    private static View row(View root, String desc) {
        // Scans only the children the RecyclerView has laid out, which covers the two short rows
        // here; a missing description fails with its text rather than returning null.
        RecyclerView list = rows(root);
        for (int i = 0; i < list.getChildCount(); i++)
            if (TestApp.text(list.getChildAt(i), R.id.notif_desc).equals(desc)) return list.getChildAt(i);
        throw new AssertionError("no row " + desc);
    }

    @Test
    public void listsAppNotificationsWithUnreadCount() {
        View root = openNotifications("notif@shop.test");
        // Two unread gives the plural wording; the next test checks the singular form at one.
        assertEquals("You have 2 unread notifications", TestApp.text(root, R.id.unread_text));
        View added = row(root, ADDED);
        assertEquals("Customer Added", TestApp.text(added, R.id.notif_title));
        assertEquals("Just now", TestApp.text(added, R.id.notif_time));
        assertEquals(View.VISIBLE, added.findViewById(R.id.unread_dot).getVisibility());
        assertEquals("Cash In", TestApp.text(row(root, "Opening float - Cash In of "
                + CurrencyFormatter.format(250) + " added successfully."), R.id.notif_title));
        assertEquals(View.GONE, root.findViewById(R.id.empty_state).getVisibility());
        TestApp.screenshot(decor(), "notifications");
    }

    @Test
    public void tapMarksReadAndOpensItsScreen() {
        View root = openNotifications("notif-open@shop.test");
        row(root, ADDED).performClick();
        TestApp.idle();
        assertEquals(R.id.customerFragment, TestApp.destination(activity));
        // Opening the customer notification marks only that row read and leaves the cash-in
        // unread.
        TestApp.waitUntil(() -> stored().stream().filter(n -> n.isRead()).count() == 1);
        assertTrue(stored().stream().filter(n -> n.isRead()).allMatch(n -> n.getTitle().equals("Customer Added")));

        // Back through the dispatcher returns to the list, which must now count one unread and
        // hide the opened row's dot with INVISIBLE rather than GONE.
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle();
        View back = TestApp.fragment(activity).requireView();
        TestApp.waitUntil(() -> TestApp.text(back, R.id.unread_text).equals("You have 1 unread notification"));
        assertEquals(View.INVISIBLE, row(back, ADDED).findViewById(R.id.unread_dot).getVisibility());
    }

    @Test
    public void markAllReadThenBack() {
        View root = openNotifications("notif-read@shop.test");
        TestApp.click(root, R.id.mark_all_read_btn);
        // Marking all read hides the unread bar but deletes nothing, so both rows remain.
        TestApp.waitUntil(() -> root.findViewById(R.id.unread_bar).getVisibility() == View.GONE);
        assertTrue(stored().stream().allMatch(NotificationEntity::isRead));
        assertEquals(2, rows(root).getChildCount());

        TestApp.click(root, R.id.back_btn);
        assertEquals(R.id.dashboardFragment, TestApp.destination(activity));
        View dashboard = TestApp.fragment(activity).requireView();
        // With nothing unread the dashboard badge is hidden rather than showing 0.
        TestApp.waitUntil(() -> dashboard.findViewById(R.id.badge_counter).getVisibility() == View.GONE);
    }

    @Test
    public void deleteOneByButtonAndBySwipe() {
        View root = openNotifications("notif-delete@shop.test");
        // The delete button removes only the customer row, leaving the cash-in as the single
        // stored row at index 0 for the swipe below.
        TestApp.click(row(root, ADDED), R.id.notif_delete);
        TestApp.waitUntil(() -> rows(root).getChildCount() == 1);
        assertEquals("Cash In", stored().get(0).getTitle());
        assertEquals(1, stored().size());

        swipeLeft(rows(root), rows(root).getChildAt(0));
        TestApp.waitUntil(() -> root.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertTrue(stored().isEmpty());
        TestApp.screenshot(decor(), "notifications_empty");
    }

    @Test
    public void deleteAll() {
        View root = openNotifications("notif-clear@shop.test");
        TestApp.click(root, R.id.delete_all_btn);
        TestApp.waitUntil(() -> root.findViewById(R.id.empty_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows(root).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.unread_bar).getVisibility());
        assertTrue(stored().isEmpty());
    }

    /** Drags the row leftwards across most of the list's width and lets go, as a finger does. */
    private static void swipeLeft(RecyclerView list, View row) {
        // Vertical centre of the row; getTop is relative to the list, the coordinate space its
        // touch events use.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts at 90% of the width and moves 8% per step; on a 720 px list that is 648, then
        // 590.4 and so on down to 72 after ten moves, with the release at 648 - 576 = 72.
        float x = list.getWidth() * 0.9f;
        // Every event shares this down time, which makes them one gesture; each later event takes
        // a fresh uptime as its event time.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Advancing the main looper 16 ms before each move gives the events rising timestamps
            // about a frame apart, so the drag has a speed as well as a distance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x - step * list.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y, 0));
        // A second of idle lets the swipe finish and the deletion reach the list before the caller
        // polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
