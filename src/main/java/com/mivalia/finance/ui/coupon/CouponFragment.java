/*
 * Shows the coupon list with search, an All/Active/Inactive filter and summary tiles, and lets the
 * user edit, delete or switch coupons on and off. The repository's live coupon list is copied into
 * allCoupons by observeData. Every change to that data, to the search text or to the filter chip
 * goes through applyFilter, which rebuilds visibleCoupons, hands it to the adapter and recomputes
 * the tiles from the full list. Deletes and status changes run on one background executor, and the
 * screen refreshes when the observer delivers the new data rather than by editing the lists
 * directly. The adapter is an inner class so its rows can call the fragment's formatting,
 * navigation and persistence helpers.
 */
package com.mivalia.finance.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CouponEntity;
import com.mivalia.finance.data.repository.CouponRepository;
import com.mivalia.finance.databinding.FragmentCouponsBinding;
import com.mivalia.finance.databinding.RowCouponBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Coupons management screen.
 *
 * <p>Lists every coupon as a card with a name, code, a discount badge, an
 * ACTIVE / INACTIVE status and usage information. The top of the screen
 * shows three stat tiles (Total, Active, Discounts given) and supports a
 * search field plus an All / Active / Inactive filter.</p>
 *
 * <p>Data is observed through the {@link CouponRepository} stream; the
 * user's active toggle is persisted straight away on a background thread via
 * {@link #executor}. For editing, an existing coupon is packed into a
 * {@link Bundle} and forwarded to the add-coupon destination.</p>
 */
public class CouponFragment extends BaseFragment<FragmentCouponsBinding> {

    /**
     * Values for filterMode, set from the checked chip and read by applyFilter; any other value
     * behaves like FILTER_ALL.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_ACTIVE = 1;
    private static final int FILTER_INACTIVE = 2;

    /**
     * One worker thread, so deletes and status updates run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private CouponRepository couponRepository;
    private CouponAdapter adapter;

    /**
     * Latest full snapshot from the repository; the stat tiles are always computed from this list,
     * so they ignore search and filter.
     */
    private final List<CouponEntity> allCoupons = new ArrayList<>();
    /**
     * Subset of allCoupons that passes the current filter and query, rebuilt from scratch on every
     * applyFilter call.
     */
    private final List<CouponEntity> visibleCoupons = new ArrayList<>();

    private int filterMode = FILTER_ALL;
    /**
     * Kept trimmed and lower-cased by the search watcher, so applyFilter only needs to lower-case
     * the coupon fields; empty means no search.
     */
    private String query = "";

    /** Guards against re-triggering the status write while we are syncing switches. */
    private boolean updatingSwitch = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coupons;
    }

    @Override
    protected FragmentCouponsBinding bindView(View view) {
        return FragmentCouponsBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before observeData subscribes; observeData returns early if this is
        // still null.
        couponRepository = new CouponRepository(MivaliaApp.getInstance().getDatabase().couponDao());
    }

    @Override
    protected void initViews() {
        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        binding.btnSearch.setOnClickListener(v -> toggleSearch());
        binding.btnAddCoupon.setOnClickListener(v ->
                navController.navigate(R.id.addCouponFragment));

        // ---- Filter chips ----
        binding.filterGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            // A toggle group reports both the newly checked chip and the one being unchecked, so
            // only the checked event decides the mode and triggers a refresh.
            if (!isChecked) return; // ignore the un-check event of the other chip
            if (checkedId == R.id.btn_filter_active) {
                filterMode = FILTER_ACTIVE;
            } else if (checkedId == R.id.btn_filter_inactive) {
                filterMode = FILTER_INACTIVE;
            } else {
                filterMode = FILTER_ALL;
            }
            applyFilter();
        });

        // ---- Coupon list ----
        binding.couponList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Must exist before any applyFilter call, since applyFilter submits to it without a null
        // check.
        adapter = new CouponAdapter();
        binding.couponList.setAdapter(adapter);

        // ---- Live search ----
        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Each keystroke re-filters the whole list; for example typing " SAV " becomes
                // "sav", which matches the code "SAVE10".
                query = s.toString().trim().toLowerCase();
                applyFilter();
            }
        });
    }

    @Override
    protected void observeData() {
        if (couponRepository == null) return;
        couponRepository.getAllCoupons().observe(getViewLifecycleOwner(), coupons -> {
            // A null emission is treated as an empty list, so the screen shows its empty state
            // instead of failing.
            List<CouponEntity> source = coupons == null ? Collections.emptyList() : coupons;
            allCoupons.clear();
            allCoupons.addAll(source);
            applyFilter();
        });
    }

    /** Shows / hides the search field and focuses it on open. */
    private void toggleSearch() {
        // Visibility alone records whether search is open; closing it hides the field but keeps
        // the current query, so results stay filtered.
        boolean opening = binding.searchField.getVisibility() != View.VISIBLE;
        binding.searchField.setVisibility(opening ? View.VISIBLE : View.GONE);
        if (opening) {
            binding.searchField.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT only asks for the keyboard; the system may decline, for example
                // when a hardware keyboard is attached.
                imm.showSoftInput(binding.searchField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /** Applies the current search query + filter chip, then re-renders the list. */
    private void applyFilter() {
        visibleCoupons.clear();
        for (CouponEntity coupon : allCoupons) {
            // The same isActive rule drives the filter, the badge and the Active tile, so all
            // three always agree.
            boolean active = isActive(coupon);

            boolean passesFilter;
            if (filterMode == FILTER_ACTIVE) {
                passesFilter = active;
            } else if (filterMode == FILTER_INACTIVE) {
                passesFilter = !active;
            } else {
                passesFilter = true;
            }

            boolean passesQuery = true;
            // Each coupon must pass both the chip filter and the query; a null name or code counts
            // as an empty string and can only match an empty query.
            if (!query.isEmpty()) {
                String name = coupon.getName() == null ? "" : coupon.getName().toLowerCase();
                String code = coupon.getCode() == null ? "" : coupon.getCode().toLowerCase();
                passesQuery = name.contains(query) || code.contains(query);
            }

            if (passesFilter && passesQuery) {
                visibleCoupons.add(coupon);
            }
        }

        // The adapter copies the list, so clearing visibleCoupons on the next call does not empty
        // the rows on screen.
        adapter.submit(visibleCoupons);
        renderStats();

        // The empty placeholder reflects the filtered result, so a search with no match shows it
        // even when coupons exist.
        boolean empty = visibleCoupons.isEmpty();
        binding.couponList.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.couponEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * A coupon counts as active when its status flag is "active" and it has not
     * yet expired. An expiry of {@code 0} means the coupon never expires.
     */
    private boolean isActive(CouponEntity coupon) {
        // Status is compared case-insensitively, so "Active" and "ACTIVE" both count; null or any
        // other text is inactive.
        if (coupon.getStatus() == null
                || !"active".equalsIgnoreCase(coupon.getStatus())) {
            return false;
        }
        if (coupon.getExpiryDate() == 0) {
            return true;
        }
        // Comparing against the start of today keeps a coupon active for the whole of its expiry
        // day; for example, an expiry at 09:00 today is still active at 18:00.
        return coupon.getExpiryDate() >= DateUtils.getStartOfDay(System.currentTimeMillis());
    }

    /** Recomputes the Total / Active / Discounts-given tiles. */
    private void renderStats() {
        int activeCount = 0;
        double discounts = 0;
        for (CouponEntity coupon : allCoupons) {
            // Every coupon is counted here, whatever filter or search is applied.
            if (isActive(coupon)) activeCount++;
            // estimated discount given across every recorded redemption
            discounts += effectiveDiscount(coupon) * Math.max(0, coupon.getUsageCount());
        }
        binding.statTotal.setText(String.valueOf(allCoupons.size()));
        binding.statActive.setText(String.valueOf(activeCount));
        binding.statDiscounts.setText(CurrencyFormatter.format(discounts));
    }

    /**
     * Per-use discount amount for the aggregate stat. A percentage is used
     * as its raw rate.
     */
    private double effectiveDiscount(CouponEntity coupon) {
        // Fixed and unknown types return the stored value as the per-use amount; the type test
        // only separates the branches.
        if (coupon.getDiscountType() != null
                && !"percent".equalsIgnoreCase(coupon.getDiscountType())) {
            return coupon.getDiscountValue();
        }
        // percentage coupons: show the raw rate as a proxy value
        return coupon.getDiscountValue();
    }

    /** Formats the coupon badge, e.g. "৳100 OFF" or "30% OFF". */
    private String discountLabel(CouponEntity coupon) {
        // Whole numbers drop the decimal part, so 100.0 shows as "100" while 12.5 stays "12.5".
        String value = coupon.getDiscountValue() == Math.floor(coupon.getDiscountValue())
                ? String.valueOf((long) coupon.getDiscountValue())
                : String.valueOf(coupon.getDiscountValue());
        // Only a "fixed" type gets the currency prefix; null or any other type is shown as a
        // percentage.
        if (coupon.getDiscountType() != null
                && "fixed".equalsIgnoreCase(coupon.getDiscountType())) {
            return "৳" + value + " OFF";
        }
        return value + "% OFF";
    }

    // ------------------------------------------------------------------
    // Navigation
    // ------------------------------------------------------------------

    /** Opens the form for a new coupon (no arguments) or editing {@code coupon}. */
    private void openForm(CouponEntity coupon) {
        // With a null coupon the bundle stays empty, which opens the form for a new coupon.
        Bundle args = new Bundle();
        if (coupon != null) {
            // The add-coupon destination reads the coupon back from these keys; a renamed key
            // there or here drops that field from the form.
            args.putString("arg_id", coupon.getId());
            args.putString("arg_name", coupon.getName());
            args.putString("arg_code", coupon.getCode());
            args.putString("arg_type", coupon.getDiscountType());
            args.putDouble("arg_value", coupon.getDiscountValue());
            args.putDouble("arg_min", coupon.getMinPurchase());
            args.putDouble("arg_max", coupon.getMaxDiscount());
            args.putLong("arg_expiry", coupon.getExpiryDate());
            args.putInt("arg_limit", coupon.getUsageLimit());
            args.putString("arg_status", coupon.getStatus());
            args.putLong("arg_created", coupon.getCreatedAt());
            args.putInt("arg_usage", coupon.getUsageCount());
            args.putString("arg_note", coupon.getNotes());
        }
        navController.navigate(R.id.addCouponFragment, args);
    }

    /** Confirms and removes {@code coupon}. */
    private void confirmDelete(CouponEntity coupon) {
        // The coupon captured at bind time is deleted; the row disappears when the observer
        // delivers the updated list.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Coupon")
                .setMessage("Are you sure you want to delete \"" + coupon.getName() + "\"?")
                .setPositiveButton("Delete", (dialog, which) ->
                        executor.execute(() -> {
                            // Runs on the executor thread; the snackbar must be posted back
                            // because views may only be touched on the UI thread.
                            couponRepository.deleteCoupon(coupon);
                            postUi(() -> showSnackbar("Coupon deleted.", true));
                        }))
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    /** Shows a styled snackbar; {@code success} picks the success vs error background. */
    private void showSnackbar(String message, boolean success) {
        // The view binding can be gone by the time a background task finishes, so the message is
        // dropped.
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundResource(
                success ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) snackView.getLayoutParams();
        // setMargins takes raw pixels, so these margins vary in size with screen density.
        params.setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    /** Runs {@code runnable} on the UI thread from a background callback. */
    private void postUi(Runnable runnable) {
        // A fragment already detached from its activity drops the callback instead of throwing.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Already queued writes still finish after shutdown, but later submissions are rejected.
        executor.shutdown();
    }

    /** Persists a coupon's new active flag on a background thread. */
    private void toggleStatus(CouponEntity coupon, boolean active) {
        executor.execute(() -> {
            // The entity is changed in place before saving; the row's badge updates only when the
            // observer delivers fresh data.
            coupon.setStatus(active ? "active" : "inactive");
            couponRepository.updateCoupon(coupon);
        });
    }

    /** Adds a subtle press-down scale animation to a tappable view. */
    private void applyPressAnimation(View view) {
        // Returning false leaves the touch unconsumed, so the row's click handling still runs
        // alongside the scale effect.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // CANCEL is handled too so a drag that leaves the row does not leave it shrunk.
                v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            return false;
        });
    }

    // =================== Adapter ===================

    private class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.Holder> {

        private final List<CouponEntity> items = new ArrayList<>();

        /**
         * Replaces all rows and redraws every visible holder, with no item animations.
         */
        void submit(List<CouponEntity> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            RowCouponBinding b = RowCouponBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new Holder(b);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Holders are reused, so every field below is reset on each bind to avoid showing a
            // previous coupon's data.
            CouponEntity coupon = items.get(position);

            holder.binding.couponName.setText(coupon.getName() == null
                    ? "Unnamed Coupon" : coupon.getName());
            holder.binding.couponCode.setText(coupon.getCode() == null ? "" : coupon.getCode());

            // ---- Discount badge ----
            holder.binding.couponDiscount.setText(discountLabel(coupon));

            // ---- Status badge + switch ----
            boolean active = isActive(coupon);
            holder.binding.couponStatus.setText(active ? "ACTIVE" : "INACTIVE");
            holder.binding.couponStatus.setBackgroundResource(active
                    ? R.drawable.badge_active : R.drawable.badge_inactive);

            // ---- Meta ----
            holder.binding.couponExpiry.setText(coupon.getExpiryDate() == 0
                    ? "No expiry"
                    : "Expires " + DateUtils.formatDate(coupon.getExpiryDate()));
            // A limit of zero or less means unlimited, so only the count is shown, for example
            // "Used 4 times" instead of "Used 4/10 times".
            holder.binding.couponUsage.setText(coupon.getUsageLimit() > 0
                    ? "Used " + coupon.getUsageCount() + "/" + coupon.getUsageLimit() + " times"
                    : "Used " + coupon.getUsageCount() + " times");

            // ---- Active switch (guard against programmatic re-trigger) ----
            updatingSwitch = true;
            // A recycled holder still carries the previous row's listener, so this setChecked
            // would fire it and write the old coupon's status; the flag makes that listener return
            // early.
            holder.binding.couponActiveSwitch.setChecked(active);
            updatingSwitch = false;
            holder.binding.couponActiveSwitch.setOnCheckedChangeListener((btn, checked) -> {
                if (updatingSwitch) return;
                // The position is read at tap time rather than captured, so the coupon targeted is
                // the row's current one; NO_POSITION means the row is being removed.
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                CouponEntity target = items.get(pos);
                toggleStatus(target, checked);
            });

            // ---- Actions ----
            holder.binding.btnCouponEdit.setOnClickListener(v -> openForm(coupon));
            holder.binding.btnCouponDelete.setOnClickListener(v -> confirmDelete(coupon));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final RowCouponBinding binding;

            Holder(RowCouponBinding b) {
                super(b.getRoot());
                this.binding = b;
                // Attached once per holder, not per bind, because the root view stays the same
                // across rebinds.
                applyPressAnimation(b.getRoot());
            }
        }
    }
}
