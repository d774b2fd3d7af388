/*
 * Shows the list of sales with today's figures, a text or barcode search, date, customer and
 * payment-status filters, and a sort order. Each list the repository's LiveData emits is cached in
 * allSales. That emission, and any change to a filter field, reruns renderFilter, which filters a
 * fresh copy, sorts it and rebuilds every row view from scratch. The filter state lives in plain
 * string fields that the chooser dialogs set just before calling renderFilter. Row buttons open a
 * details dialog, the sale editor, or a delete confirmation whose work runs on the fragment's
 * single-thread executor and reports back through a snackbar.
 */
package com.mivalia.finance.ui.sale;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.repository.SalesRepository;
import com.mivalia.finance.databinding.FragmentSalesBinding;
import com.mivalia.finance.databinding.RowSaleBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.ui.scanner.BarcodeScannerActivity;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SalesFragment extends BaseFragment<FragmentSalesBinding> {

    /**
     * One background thread for deletions, owned by the fragment rather than the view, so it is
     * only shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SalesRepository repository;

    /**
     * Search text, kept trimmed and lowercased by the search watcher so filter can compare it with
     * lowercased invoice numbers and customer names.
     */
    private String query = "";
    /**
     * Filter and sort keys compared as literal strings in filter, sort and dateRange; "all" means
     * no restriction, and an unknown sortMode falls back to newest-first.
     */
    private String dateFilter = "all";
    private String customerFilterId = "";
    private String statusFilter = "all";
    private String sortMode = "newest";
    /**
     * The customer filter applies only while this flag is true and customerFilterId is non-empty,
     * so clearing either one shows every customer.
     */
    private boolean hasCustomerFilter = false;

    /**
     * Starts as an empty list so the summary and list code can run before the first LiveData
     * emission.
     */
    private List<SalesEntity> allSales = Collections.emptyList();

    /**
     * Activity result launchers have to be registered before the fragment is started, which is why
     * they are created as field initializers rather than on a click.
     */
    private final ActivityResultLauncher<Intent> scannerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        if (result.getData() != null) {
                            String barcode = result.getData().getStringExtra(
                                    "barcode_value");
                            if (barcode != null && !barcode.isEmpty()) {
                                // Setting the search box below also fires its TextWatcher, which
                                // lowercases the query and filters again.
                                query = barcode.trim();
                                binding.etSearch.setText(query);
                                renderFilter();
                                showSnackbar("Scanned: " + query, true);
                            }
                        }
                        // Result code 2: the scanner found no barcode
                        if (result.getResultCode() == 2) {
                            showSnackbar("No barcode detected. Please try again.",
                                    false);
                        }
                    });

    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(), granted -> {
                        // This callback only opens the scanner after the user grants the
                        // permission that onBarcodeClick found missing.
                        if (Boolean.TRUE.equals(granted)) openScanner();
                        else showSnackbar(
                                "Camera permission is required to scan barcodes.", false);
                    });

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sales;
    }

    @Override
    protected FragmentSalesBinding bindView(View view) {
        return FragmentSalesBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is built in onCreate from the app database's DAOs, so it exists before
        // observeData subscribes to it.
        repository = new SalesRepository(MivaliaApp.getInstance().getDatabase().saleDao(),
                MivaliaApp.getInstance().getDatabase().saleItemDao(),
                MivaliaApp.getInstance().getDatabase().productDao(),
                MivaliaApp.getInstance().getDatabase().customerDao(),
                MivaliaApp.getInstance().getDatabase().cashboxDao());
    }

    @Override
    protected void initViews() {

        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        binding.btnSalesReport.setOnClickListener(v ->
                SalesReportDialog.newInstance()
                        .show(getChildFragmentManager(), "sales_report"));
        binding.fabNewSale.setOnClickListener(v ->
                navController.navigate(R.id.action_to_new_sale_from_sales));

        binding.subtitleDate.setText(new SimpleDateFormat(
                "EEEE, MMMM d, yyyy", Locale.getDefault()).format(new Date()));

        // A scan fills the search box, so the barcode is matched against invoice numbers and
        // customer names like typed text.
        binding.btnBarcodeScan.setOnClickListener(v -> onBarcodeClick());

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start,
                                                int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // A null Editable is treated as an empty query, which disables text matching.
                query = s == null ? "" : s.toString().trim()
                        .toLowerCase(Locale.US);
                renderFilter();
            }
        });

        binding.chipDateFilter.setOnClickListener(v -> showDateFilter());
        binding.chipCustomerFilter.setOnClickListener(v -> showCustomerFilter());
        binding.chipStatusFilter.setOnClickListener(v -> showStatusFilter());
        binding.chipSort.setOnClickListener(v -> showSortDialog());

        // Fade-in page transition
        binding.getRoot().setAlpha(0f);
        binding.getRoot().animate().alpha(1f).setDuration(320)
                .setInterpolator(new DecelerateInterpolator()).start();

        // Press-scale feedback on buttons and filter chips
        pressScale(binding.btnBack);
        pressScale(binding.btnSalesReport);
        pressScale(binding.btnBarcodeScan);
        pressScale(binding.chipDateFilter);
        pressScale(binding.chipCustomerFilter);
        pressScale(binding.chipStatusFilter);
        pressScale(binding.chipSort);
        pressScale(binding.fabNewSale);
    }

    @Override
    protected void observeData() {
        // Observing with the view's lifecycle owner stops updates once the view is destroyed; a
        // null emission is replaced by an empty list.
        repository.getAllSales().observe(getViewLifecycleOwner(), sales -> {
            allSales = sales == null ? Collections.emptyList() : sales;
            renderSummary();
            renderFilter();
        });
    }

    /**
     * Today's sales and profit count only sales dated within the day bounds DateUtils gives for
     * the current time, both ends inclusive. Order count and total due always cover every sale and
     * ignore the active filters. For example, a sale from yesterday with 30 due adds 30 to the due
     * figure but nothing to today's totals.
     */
    private void renderSummary() {
        long todayStart = DateUtils.getStartOfDay(System.currentTimeMillis());
        long todayEnd = DateUtils.getEndOfDay(System.currentTimeMillis());
        double todaySales = 0, todayProfit = 0, totalDue = 0;
        for (SalesEntity s : allSales) {
            totalDue += s.getDueAmount();
            if (s.getDate() >= todayStart && s.getDate() <= todayEnd) {
                todaySales += s.getTotalAmount();
                todayProfit += s.getTotalProfit();
            }
        }
        binding.statSalesToday.setText(CurrencyFormatter.format(todaySales));
        binding.statProfitToday.setText(CurrencyFormatter.format(todayProfit));
        binding.statTotalOrders.setText(String.valueOf(allSales.size()));
        binding.statTotalDue.setText(CurrencyFormatter.format(totalDue));
    }

    private void renderFilter() {
        // Both the barcode result and the customer dialog can call this, so it returns early
        // whenever no view binding is present.
        if (binding == null) return;
        List<SalesEntity> filtered = filter(allSales);
        // Sorting works on the fresh list that filter returns, so the list received from LiveData
        // is never reordered.
        sort(filtered);
        renderList(filtered);
    }

    /**
     * A sale is kept only if it passes every active criterion. The query must occur as a substring
     * of the lowercased invoice number or customer name, and a null field never matches. The date
     * must lie within the inclusive range, where a null range means all dates. The customer id
     * must match exactly, and the payment status must equal statusFilter. A sale with a null
     * status therefore shows only under "all".
     */
    private List<SalesEntity> filter(List<SalesEntity> source) {
        long[] range = dateRange(dateFilter);
        List<SalesEntity> result = new ArrayList<>();
        for (SalesEntity sale : source) {
            if (!query.isEmpty()) {
                String invoice = sale.getInvoiceNumber();
                String customer = sale.getCustomerName();
                boolean match = (invoice != null &&
                        invoice.toLowerCase(Locale.US).contains(query))
                        || (customer != null &&
                        customer.toLowerCase(Locale.US).contains(query));
                if (!match) continue;
            }
            if (range != null &&
                    (sale.getDate() < range[0] || sale.getDate() > range[1]))
                continue;
            if (hasCustomerFilter && customerFilterId != null &&
                    !customerFilterId.isEmpty() &&
                    !customerFilterId.equals(sale.getCustomerId()))
                continue;
            if (!"all".equals(statusFilter) &&
                    !statusFilter.equals(sale.getPaymentStatus()))
                continue;
            result.add(sale);
        }
        return result;
    }

    /**
     * List.sort is stable, so sales that compare equal keep their repository order. Only
     * oldest-first breaks equal dates by createdAt. Highest and lowest compare totals with
     * Double.compare, swapping the arguments for descending order.
     */
    private void sort(List<SalesEntity> list) {
        Comparator<SalesEntity> cmp;
        switch (sortMode) {
            case "oldest":
                cmp = Comparator.comparingLong(SalesEntity::getDate)
                        .thenComparingLong(SalesEntity::getCreatedAt);
                break;
            case "highest":
                cmp = (a, b) -> Double.compare(b.getTotalAmount(),
                        a.getTotalAmount());
                break;
            case "lowest":
                cmp = (a, b) -> Double.compare(a.getTotalAmount(),
                        b.getTotalAmount());
                break;
            default: // newest
                cmp = (a, b) -> Long.compare(b.getDate(), a.getDate());
        }
        list.sort(cmp);
    }

    private void renderList(List<SalesEntity> filtered) {
        // Every row is removed and inflated again on each render, so this cost grows with the size
        // of the filtered list.
        binding.salesList.removeAllViews();
        // When no sale passes the filters, the list is hidden and the empty view is shown in its
        // place.
        if (filtered.isEmpty()) {
            binding.salesList.setVisibility(View.GONE);
            binding.salesEmpty.setVisibility(View.VISIBLE);
            return;
        }
        binding.salesEmpty.setVisibility(View.GONE);
        binding.salesList.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (SalesEntity sale : filtered) {
            RowSaleBinding row = RowSaleBinding.inflate(inflater,
                    binding.salesList, false);

            row.saleInvoice.setText(sale.getInvoiceNumber());
            String customer = sale.getCustomerName();
            // A null or empty customer name is shown as Walk-in Customer.
            row.saleCustomer.setText(customer != null &&
                    !customer.isEmpty() ? customer : "Walk-in Customer");
            row.saleTotal.setText("Total " + CurrencyFormatter.format(
                    sale.getTotalAmount()));
            row.salePaid.setText("Paid " + CurrencyFormatter.format(
                    sale.getPaidAmount()));
            row.saleDue.setText("Due " + CurrencyFormatter.format(
                    sale.getDueAmount()));
            row.saleDate.setText(DateUtils.formatDateTime(sale.getDate()));
            applyStatusBadge(row.saleStatusBadge, sale.getPaymentStatus());

            // The sale id is also stored as a view tag under R.id.sale_id, in addition to the
            // click handlers below.
            row.getRoot().setTag(R.id.sale_id, sale.getId());

            // Each lambda captures its own loop's sale, so every row's buttons act on that row's
            // id.
            row.btnSaleView.setOnClickListener(v -> showDetails(sale.getId()));
            row.btnSaleEdit.setOnClickListener(v -> openEdit(sale.getId()));
            row.btnSaleDelete.setOnClickListener(v -> confirmDelete(sale.getId()));

            binding.salesList.addView(row.getRoot());
        }
    }

    /**
     * Anything other than "paid" or "partial", including null, gets the DUE badge.
     */
    private void applyStatusBadge(TextView badge, String status) {
        if ("paid".equals(status)) {
            badge.setText("PAID");
            badge.setBackground(ContextCompat.getDrawable(requireContext(),
                    R.drawable.badge_completed));
            badge.setTextColor(0xFF00D68F);
        } else if ("partial".equals(status)) {
            badge.setText("PARTIAL");
            badge.setBackground(ContextCompat.getDrawable(requireContext(),
                    R.drawable.badge_pending));
            badge.setTextColor(0xFFFFA726);
        } else {
            badge.setText("DUE");
            badge.setBackground(ContextCompat.getDrawable(requireContext(),
                    R.drawable.badge_overdue));
            badge.setTextColor(0xFFFF5C7C);
        }
    }

    private void showDetails(String saleId) {
        SaleDetailsDialog.newInstance(saleId)
                .show(getChildFragmentManager(), "sale_details");
    }

    /**
     * Editing reuses the new-sale navigation action and passes the sale id under arg_sale_id.
     */
    private void openEdit(String saleId) {
        Bundle args = new Bundle();
        args.putString("arg_sale_id", saleId);
        navController.navigate(R.id.action_to_new_sale_from_sales, args);
    }

    private void confirmDelete(String saleId) {
        // Nothing changes unless Delete is pressed. The deletion itself is handed to
        // DeleteSaleHelper together with this fragment's executor, and onSaleDeleted is its
        // completion callback.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Sale")
                .setMessage("Delete this sale? Stock, Cashbox, Customer " +
                        "and Dashboard will be updated automatically.")
                .setPositiveButton("Delete", (d, w) ->
                        DeleteSaleHelper.delete(MivaliaApp.getInstance(),
                                repository, saleId, executor,
                                this::onSaleDeleted))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void onSaleDeleted() {
        // Posting to the root view shows the snackbar on the main thread, whichever thread the
        // helper calls back on. It is skipped when no binding is present.
        if (binding != null) binding.getRoot().post(() ->
                showSnackbar("Sale deleted. All linked data updated.", true));
    }

    private void showDateFilter() {
        String[] labels = {"All Dates", "Today", "Yesterday",
                "This Week", "This Month"};
        // If dateFilter is not in this array, indexOf returns 0 and "All Dates" is preselected.
        // This array, the values array below and labels must stay in the same order.
        int sel = indexOf(new String[]{"all","today","yesterday",
                "week","month"}, dateFilter);
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Filter by Date")
                .setSingleChoiceItems(labels, sel, (d, which) -> {
                    // which is the index of the tapped label, so it picks the matching key and
                    // chip text.
                    String[] values = {"all","today","yesterday","week","month"};
                    dateFilter = values[which];
                    binding.chipDateFilter.setText(labels[which]);
                    d.dismiss();
                    renderFilter();
                }).show();
    }

    private void showStatusFilter() {
        String[] labels = {"All Statuses", "Paid", "Partial", "Due"};
        // Same parallel-array rule as the date filter: labels and both value arrays must keep the
        // same order.
        int sel = indexOf(new String[]{"all","paid","partial","due"}, statusFilter);
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Filter by Status")
                .setSingleChoiceItems(labels, sel, (d, which) -> {
                    String[] values = {"all","paid","partial","due"};
                    statusFilter = values[which];
                    binding.chipStatusFilter.setText(labels[which]);
                    d.dismiss();
                    renderFilter();
                }).show();
    }

    private void showSortDialog() {
        String[] labels = {"Newest First", "Oldest First",
                "Highest Amount", "Lowest Amount"};
        // 0 preselects Newest First, which also covers "newest" and any unknown sortMode.
        int sel = 0;
        switch (sortMode) {
            case "oldest":  sel = 1; break;
            case "highest": sel = 2; break;
            case "lowest":  sel = 3; break;
        }
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Sort Sales")
                .setSingleChoiceItems(labels, sel, (d, which) -> {
                    switch (which) {
                        case 1: sortMode = "oldest";  break;
                        case 2: sortMode = "highest"; break;
                        case 3: sortMode = "lowest";  break;
                        default: sortMode = "newest"; break;
                    }
                    binding.chipSort.setText(labels[which]);
                    d.dismiss();
                    renderFilter();
                }).show();
    }

    private void showCustomerFilter() {
        SelectCustomerDialog dialog = new SelectCustomerDialog();
        dialog.withAllOption();
        dialog.setListener(customer -> {
            // A null customer, which the code takes to be the all-customers choice, clears the
            // filter and resets the chip label.
            if (customer == null) {
                hasCustomerFilter = false;
                customerFilterId = "";
                binding.chipCustomerFilter.setText("Customer");
            } else {
                hasCustomerFilter = true;
                customerFilterId = customer.getId();
                binding.chipCustomerFilter.setText(customer.getName());
            }
            renderFilter();
        });
        dialog.show(getChildFragmentManager(), "customer_filter");
    }

    /**
     * Returns 0 when the target is missing, so a bad key preselects the first choice rather than
     * nothing.
     */
    private int indexOf(String[] values, String target) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(target)) return i;
        }
        return 0;
    }

    /**
     * Returns inclusive millisecond bounds, or null for "all" and any unknown mode, which filter
     * reads as no date limit.
     */
    private long[] dateRange(String mode) {
        long now = System.currentTimeMillis();
        long start = DateUtils.getStartOfDay(now);
        long end = DateUtils.getEndOfDay(now);
        switch (mode) {
            case "today":     return new long[]{start, end};
            case "yesterday": {
                // Yesterday is today's bounds moved back by a fixed 24 hours.
                long day = 24L * 60 * 60 * 1000;
                return new long[]{start - day, end - day};
            }
            case "week": {
                java.util.Calendar cal = java.util.Calendar.getInstance();
                cal.setTimeInMillis(start);
                // Setting DAY_OF_WEEK moves within the calendar's current week, which follows the
                // locale's first day of the week. For example, where weeks start on Sunday, doing
                // this on a Sunday lands on the next day. That Monday is after start, so the check
                // below steps back 7 days to the previous Monday. The time stays at start of day
                // because cal began at start.
                cal.set(java.util.Calendar.DAY_OF_WEEK,
                        java.util.Calendar.MONDAY);
                // Week starts on Monday; step back if that Monday lies ahead
                if (cal.getTimeInMillis() > start) {
                    cal.add(java.util.Calendar.DATE, -7);
                }
                long weekStart = cal.getTimeInMillis();
                // The week range ends at the end of today, not at the end of the week.
                return new long[]{weekStart, end};
            }
            case "month": {
                java.util.Calendar mcal = java.util.Calendar.getInstance();
                // Calendar.MONTH is zero-based and is passed to DateUtils unchanged, both for the
                // month's first bound and for its last.
                long monthStart = DateUtils.getStartOfMonth(
                        mcal.get(java.util.Calendar.YEAR),
                        mcal.get(java.util.Calendar.MONTH));
                long monthEnd = DateUtils.getEndOfMonth(
                        mcal.get(java.util.Calendar.YEAR),
                        mcal.get(java.util.Calendar.MONTH));
                return new long[]{monthStart, monthEnd};
            }
            default: return null;
        }
    }

    private void onBarcodeClick() {
        // The scanner opens at once if the camera permission is already held; otherwise the
        // permission launcher asks for it and opens the scanner on grant.
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            openScanner();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    private void openScanner() {
        Intent intent = new Intent(requireContext(),
                BarcodeScannerActivity.class);
        scannerLauncher.launch(intent);
    }

    private void showSnackbar(String message, boolean success) {
        // Nothing is shown without a view binding, because the snackbar is anchored to the root
        // view.
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message,
                Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        // The success flag only picks the background drawable; the message and duration are the
        // same either way.
        snackView.setBackgroundResource(success ?
                R.drawable.snackbar_bg_success :
                R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) snackView.getLayoutParams())
                .setMargins(16, 0, 16, 16);
        // The margins are set on the snackbar view's layout params in raw pixels, not dp, so their
        // size varies with screen density.
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    /** Small press-down scale on chips / buttons. */
    private void pressScale(View view) {
        // The scale animates to 0.96 on press and back to 1 on release or cancel. Returning false
        // leaves the event unconsumed, so the view's normal click handling still runs. Setting
        // this listener replaces any touch listener set on the view before.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.96f).scaleY(0.96f)
                        .setDuration(80).start();
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP ||
                    event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            return false;
        });
    }

    @Override public void onDestroyView() { super.onDestroyView(); }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutting down here rather than in onDestroyView lets a deletion already queued keep
        // running while the view is rebuilt.
        executor.shutdown();
    }
}
