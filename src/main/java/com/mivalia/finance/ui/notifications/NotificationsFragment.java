/*
 * Shows the stored notifications as a list with an unread-count bar. Users can mark all read,
 * delete all, delete one by swipe or button, or tap a row to mark it read and navigate. The
 * repository's observed data is the only thing that fills the adapter. Every write goes to the
 * repository on a background executor and never edits the adapter directly, so rows change only
 * when the observed list emits again. The repository is created in onCreate, and the adapter built
 * in initViews must exist before the first emission reaches the observer.
 */
package com.mivalia.finance.ui.notifications;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.NotificationEntity;
import com.mivalia.finance.data.repository.NotificationRepository;
import com.mivalia.finance.databinding.FragmentNotificationsBinding;
import com.mivalia.finance.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationsFragment extends BaseFragment<FragmentNotificationsBinding> {

    private NotificationRepository repository;
    private NotificationAdapter adapter;
    /**
     * One worker thread runs every queued repository write in the order it was submitted, off the
     * main thread. For example, a mark-all-read tapped just before delete-all finishes first.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onDestroy() {
        // Queued writes still run; the worker thread ends once they finish.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() { return R.layout.fragment_notifications; }

    @Override
    protected FragmentNotificationsBinding bindView(View view) {
        return FragmentNotificationsBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, before any view exists, so it outlives view recreation
        // and is ready for the listeners and observers set up later.
        repository = new NotificationRepository(MivaliaApp.getInstance().getDatabase().notificationDao());
    }

    @Override
    protected void initViews() {
        binding.backBtn.setOnClickListener(v -> navController.popBackStack());

        // Mark all read
        binding.markAllReadBtn.setOnClickListener(v ->
            executor.execute(() -> repository.markAllRead()));

        // Clear all
        binding.deleteAllBtn.setOnClickListener(v ->
            executor.execute(() -> repository.deleteAll()));

        // Only adds a press animation; the touch listener returns false, so the click listeners
        // set above still fire.
        setupPremiumBtnPress(binding.markAllReadBtn);
        setupPremiumBtnPress(binding.deleteAllBtn);

        // Starts empty and is filled only by the notifications observer.
        adapter = new NotificationAdapter();
        binding.notifList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.notifList.setAdapter(adapter);

        // Swipe to delete
        setupSwipeToDelete();
    }

    @Override
    protected void observeData() {
        // Observing with the view lifecycle owner ends the subscription when the view is
        // destroyed, so emissions never reach a binding whose view is gone.
        repository.getAllNotifications().observe(getViewLifecycleOwner(), notifications -> {
            // A null emission is handled like an empty list, so the empty state shows instead of
            // failing on null.
            List<NotificationEntity> list = notifications != null ? notifications : new ArrayList<>();
            adapter.submitList(list);
            // The empty state and the list are always shown one at a time, never both.
            boolean empty = list.isEmpty();
            binding.emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
            binding.notifList.setVisibility(empty ? View.GONE : View.VISIBLE);
        });

        repository.getUnreadCount().observe(getViewLifecycleOwner(), count -> {
            // A null count counts as zero, which hides the bar.
            int unread = count != null ? count : 0;
            if (unread > 0) {
                binding.unreadBar.setVisibility(View.VISIBLE);
                // Locale.US fixes the digit format, and the suffix gives "You have 1 unread
                // notification" for 1 but "You have 3 unread notifications" for 3.
                binding.unreadText.setText(String.format(Locale.US,
                        "You have %d unread notification%s",
                        unread, unread == 1 ? "" : "s"));
            } else {
                binding.unreadBar.setVisibility(View.GONE);
            }
        });
    }

    private void setupSwipeToDelete() {
        // No drag directions and only leftward swipes are enabled.
        ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT) {

            private final ColorDrawable background =
                    new ColorDrawable(0xFFFF3D5A);

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder target) {
                // Rows cannot be reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int pos = viewHolder.getAdapterPosition();
                NotificationEntity item = adapter.getCurrentList().get(pos);
                // The row is not removed from the adapter here; it disappears when the observed
                // list next emits without it.
                executor.execute(() -> repository.delete(item));
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder vh,
                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Red background for delete indicator
                View itemView = vh.itemView;
                // dX is negative while swiping left. The background spans from the row's shifted
                // edge to its original right edge, so with right 1080 and dX -200 it covers 880 to
                // 1080.
                if (dX < 0) {
                    background.setBounds(itemView.getRight() + (int) dX,
                            itemView.getTop(),
                            itemView.getRight(),
                            itemView.getBottom());
                    background.draw(c);
                }
                // Drawn after the background so the row slides over it.
                super.onChildDraw(c, rv, vh, dX, dY, actionState, isCurrentlyActive);
            }
        };

        new ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.notifList);
    }

    private void setupPremiumBtnPress(View v) {
        v.setOnTouchListener((view, event) -> {
            // getActionMasked strips pointer-index bits, so multi-touch events still match these
            // cases.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Press shrinks the view to 95% in 80 ms. Release or cancel restores full size
                    // in 150 ms with an overshoot, and handling cancel keeps the button from
                    // staying shrunk when the gesture is taken away.
                    view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.animate().scaleX(1f).scaleY(1f).setDuration(150)
                            .setInterpolator(new OvershootInterpolator(2f)).start();
                    break;
            }
            // Not consuming the event lets the view's normal click handling run.
            return false;
        });
    }

    /**
     * The destination is a string that should hold a numeric navigation id. Null or empty returns
     * early, and a non-numeric string is silently ignored by the catch below.
     */
    private void navigateToDestination(NotificationEntity n) {
        String dest = n.getDestination();
        if (dest == null || dest.isEmpty()) return;

        try {
            int destId = Integer.parseInt(dest);
            // Single-top stops a second copy of the destination from being stacked if it is
            // already on top.
            NavOptions options = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .build();
            navController.navigate(destId, null, options);
        } catch (NumberFormatException ignored) {}
    }

    /**
     * Null and unknown categories fall back to the generic icon. Several categories share icons;
     * cash_in, customer_payment and supplier_received all use ic_arrow_down.
     */
    private int getIconForCategory(String category) {
        if (category == null) return R.drawable.ic_notifications;
        switch (category) {
            case "sale":              return R.drawable.ic_stat_sales;
            case "purchase":          return R.drawable.ic_store;
            case "cash_in":           return R.drawable.ic_arrow_down;
            case "cash_out":          return R.drawable.ic_arrow_up;
            case "expense":           return R.drawable.ic_stat_expense;
            case "low_stock":         return R.drawable.ic_stat_low_stock;
            case "customer":          return R.drawable.ic_stat_customers;
            case "supplier":          return R.drawable.ic_stat_suppliers;
            case "product":           return R.drawable.ic_stat_products;
            case "customer_payment":  return R.drawable.ic_arrow_down;
            case "supplier_received": return R.drawable.ic_arrow_down;
            case "supplier_given":    return R.drawable.ic_arrow_up;
            case "backup":            return R.drawable.ic_save;
            case "restore":           return R.drawable.ic_restart_alt;
            case "stock_update":      return R.drawable.ic_stat_low_stock;
            default:                  return R.drawable.ic_notifications;
        }
    }

    /**
     * Null and unknown categories get the same tint as "customer". Incoming-money categories share
     * one colour and outgoing-money categories share another.
     */
    private int getColorForCategory(String category) {
        if (category == null) return 0xFFC77DFF;
        switch (category) {
            case "sale":
            case "cash_in":
            case "customer_payment":
            case "supplier_received": return 0xFF00D68F;
            case "expense":
            case "cash_out":
            case "supplier_given":    return 0xFFFF5C7C;
            case "low_stock":         return 0xFFFFA726;
            case "product":
            case "stock_update":      return 0xFF9B5DE5;
            case "customer":          return 0xFFC77DFF;
            case "supplier":          return 0xFF9B5DE5;
            case "backup":
            case "restore":           return 0xFF00D68F;
            default:                  return 0xFFC77DFF;
        }
    }

    /**
     * Buckets the age in milliseconds and truncates by integer division. A diff of 150_000 gives
     * "2m ago" and 7_200_000 gives "2h ago". A future timestamp makes diff negative and yields
     * "Just now".
     */
    private String formatTime(long timestamp) {
        long now = System.currentTimeMillis();
        long diff = now - timestamp;

        if (diff < 60_000)            return "Just now";
        if (diff < 3_600_000)         return (diff / 60_000) + "m ago";
        if (diff < 86_400_000)        return (diff / 3_600_000) + "h ago";
        if (diff < 604_800_000)       return (diff / 86_400_000) + "d ago";

        // From seven days on, the date is shown as month and day in the device locale, without a
        // year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    // ── Adapter ────────────────────────────────────────────────────────────

    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotifViewHolder> {

        /**
         * Replaced wholesale by submitList with the observer's own list reference.
         */
        private List<NotificationEntity> items = new ArrayList<>();

        void submitList(List<NotificationEntity> list) {
            items = list;
            // Rebinds every row, with no per-item change animations.
            notifyDataSetChanged();
        }

        /**
         * Lets the swipe handler map an adapter position back to its entity.
         */
        List<NotificationEntity> getCurrentList() { return items; }

        @Override
        public NotifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_notification, parent, false);
            return new NotifViewHolder(v);
        }

        @Override
        public void onBindViewHolder(NotifViewHolder holder, int position) {
            NotificationEntity n = items.get(position);

            // Unread indicator
            holder.unreadDot.setVisibility(n.isRead() ? View.INVISIBLE : View.VISIBLE);

            // Title & description
            holder.title.setText(n.getTitle());
            holder.desc.setText(n.getDescription());

            // Time
            holder.time.setText(formatTime(n.getTimestamp()));

            // Icon & color
            holder.icon.setImageResource(getIconForCategory(n.getCategory()));
            holder.icon.setColorFilter(getColorForCategory(n.getCategory()));

            // Read state styling
            holder.title.setAlpha(n.isRead() ? 0.6f : 1.0f);

            // Delete button
            holder.deleteBtn.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind time, since rows may
                // have shifted. NO_POSITION means the row is mid-update, so the click is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    NotificationEntity item = items.get(pos);
                    executor.execute(() -> repository.delete(item));
                }
            });

            // Click to mark read & navigate
            holder.itemView.setOnClickListener(v -> {
                // Uses the entity bound to this row. The mark-read write is only queued when
                // needed, and navigation starts at once without waiting for it.
                if (!n.isRead()) {
                    executor.execute(() -> repository.markRead(n.getId()));
                }
                navigateToDestination(n);
            });
        }

        @Override
        public int getItemCount() { return items.size(); }

        /**
         * Looks up each row's child views once at inflation so binding does not repeat
         * findViewById.
         */
        class NotifViewHolder extends RecyclerView.ViewHolder {
            final View unreadDot;
            final ImageView icon;
            final TextView title;
            final TextView desc;
            final TextView time;
            final ImageButton deleteBtn;

            NotifViewHolder(View v) {
                super(v);
                unreadDot = v.findViewById(R.id.unread_dot);
                icon = v.findViewById(R.id.notif_icon);
                title = v.findViewById(R.id.notif_title);
                desc = v.findViewById(R.id.notif_desc);
                time = v.findViewById(R.id.notif_time);
                deleteBtn = v.findViewById(R.id.notif_delete);
            }
        }
    }
}
