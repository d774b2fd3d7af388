/*
 * Builds a sales summary for a chosen period and exports it as a PDF or CSV, inside a full-height
 * bottom sheet. Period chips and date pickers feed computeReport, which reads sales on a
 * background thread, sums them, and posts the totals back to the main thread. Those totals and the
 * sale list are stored in fields that exportPdf and exportCsv read later, so an export always
 * shows the last finished computation. The executor lives as long as the fragment and is shut down
 * in onDestroy.
 */
package com.mivalia.finance.ui.sale;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.repository.SalesRepository;
import com.mivalia.finance.databinding.DialogSalesReportBinding;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.ExportUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SalesReportDialog extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; any code that runs later must not assume
     * it is still set.
     */
    private DialogSalesReportBinding binding;
    private SalesRepository repository;
    /**
     * A single thread runs report queries in the order they were submitted, so when chips are
     * tapped quickly the last result posted is the last one shown.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Holds one of "today", "yesterday", "week", "month" or "custom"; it selects the date window
     * in computeReport, the chip highlight, the export title and the export file name.
     */
    private String period = "today";
    /**
     * Both calendars start at the current moment and are used only when period is "custom",
     * although the pickers can change them at any time.
     */
    private Calendar fromCal = Calendar.getInstance();
    private Calendar toCal = Calendar.getInstance();
    /**
     * Written only on the main thread inside the posted block of computeReport; they stay zero
     * until the first computation finishes.
     */
    private double sales, profit, cashSales, creditSales, dueCollection;
    private int orders;

    /**
     * The sales behind the current totals, replaced as a whole on each computation and read by
     * both exports.
     */
    private List<SalesEntity> periodSales = new ArrayList<>();

    public static SalesReportDialog newInstance() {
        return new SalesReportDialog();
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The sheet opens fully expanded with no top offset and cannot be dragged or hidden, and
        // outside touches do not cancel it, so btnClose is the on-screen way to close it.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Behavior settings are applied on show because the design_bottom_sheet view is looked up
        // from the shown dialog; if it is not found, the sheet keeps its default behavior.
        dialog.setOnShowListener(d -> {
            BottomSheetDialog sheet = (BottomSheetDialog) d;
            View bottomSheet = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setFitToContents(false);
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                behavior.setHideable(false);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogSalesReportBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The repository is built from the app database's DAOs here, after the view exists, so
        // computeReport must not run before this point.
        repository = new SalesRepository(
                MivaliaApp.getInstance().getDatabase().saleDao(),
                MivaliaApp.getInstance().getDatabase().saleItemDao(),
                MivaliaApp.getInstance().getDatabase().productDao(),
                MivaliaApp.getInstance().getDatabase().customerDao(),
                MivaliaApp.getInstance().getDatabase().cashboxDao());

        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate().alpha(1f).translationY(0f)
                .setDuration(320).setInterpolator(new DecelerateInterpolator()).start();

        // Every chip goes through setPeriod, so the highlight and the recomputation stay in step
        // with period.
        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.chipToday.setOnClickListener(v -> setPeriod("today"));
        binding.chipYesterday.setOnClickListener(v -> setPeriod("yesterday"));
        binding.chipWeek.setOnClickListener(v -> setPeriod("week"));
        binding.chipMonth.setOnClickListener(v -> setPeriod("month"));
        binding.chipCustom.setOnClickListener(v -> setPeriod("custom"));
        binding.etFrom.setOnClickListener(v -> showDatePicker(true));
        binding.etTo.setOnClickListener(v -> showDatePicker(false));
        binding.etFrom.setText(DateUtils.formatDate(fromCal.getTimeInMillis()));
        binding.etTo.setText(DateUtils.formatDate(toCal.getTimeInMillis()));
        binding.btnExportPdf.setOnClickListener(v -> exportPdf());
        binding.btnExportCsv.setOnClickListener(v -> exportCsv());

        // The first report is for "today", the initial value of period.
        updateChips();
        computeReport();
    }

    private void setPeriod(String value) {
        period = value;
        // The custom from/to row is visible only while the period is "custom".
        binding.customRangeRow.setVisibility("custom".equals(period) ? View.VISIBLE : View.GONE);
        updateChips();
        computeReport();
    }

    private void updateChips() {
        setChip(binding.chipToday, "today");
        setChip(binding.chipYesterday, "yesterday");
        setChip(binding.chipWeek, "week");
        setChip(binding.chipMonth, "month");
        setChip(binding.chipCustom, "custom");
    }

    /**
     * The chip that matches period gets white text and a filled tint; every other chip gets grey
     * text and a fully transparent tint.
     */
    private void setChip(MaterialButton chip, String value) {
        if (period.equals(value)) {
            chip.setTextColor(0xFFFFFFFF);
            chip.setBackgroundTintList(ColorStateList.valueOf(0xFF9B5DE5));
        } else {
            chip.setTextColor(0xFFA1A1B5);
            chip.setBackgroundTintList(ColorStateList.valueOf(0x00000000));
        }
    }

    private void showDatePicker(boolean isFrom) {
        Calendar target = isFrom ? fromCal : toCal;
        // Only year, month and day are overwritten, so the calendar keeps its time of day; the
        // computation then widens it to the start or end of that day. A new report is computed
        // even when the period is not "custom", but the dates only take effect in the "custom"
        // branch.
        new DatePickerDialog(requireContext(), (v, y, m, d) -> {
            target.set(Calendar.YEAR, y);
            target.set(Calendar.MONTH, m);
            target.set(Calendar.DAY_OF_MONTH, d);
            if (isFrom) {
                binding.etFrom.setText(DateUtils.formatDate(target.getTimeInMillis()));
            } else {
                binding.etTo.setText(DateUtils.formatDate(target.getTimeInMillis()));
            }
            computeReport();
        }, target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void computeReport() {
        executor.execute(() -> {
            // These starting bounds are always replaced by the switch below, because every value
            // of period, including unknown ones, reaches a branch.
            long from = DateUtils.getStartOfDay(fromCal.getTimeInMillis());
            long to = DateUtils.getEndOfDay(toCal.getTimeInMillis());
            switch (period) {
                // "today", and any value not matched below, covers the current day from its start
                // to its end.
                default:
                    from = DateUtils.getStartOfDay(System.currentTimeMillis());
                    to = DateUtils.getEndOfDay(System.currentTimeMillis());
                    break;
                case "yesterday":
                    // Example: if today starts at T, the window runs from T minus 86,400,000 ms to
                    // the end of that earlier day.
                    long oneDay = 24L * 60 * 60 * 1000;
                    long todayStart = DateUtils.getStartOfDay(System.currentTimeMillis());
                    from = todayStart - oneDay;
                    to = DateUtils.getEndOfDay(todayStart - oneDay);
                    break;
                case "week":
                    Calendar week = Calendar.getInstance();
                    week.setTimeInMillis(System.currentTimeMillis());
                    // The window starts at this week's Monday and ends at the end of today; where
                    // weeks start on Sunday, Calendar puts that Monday ahead, so step back a week.
                    week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    if (week.getTimeInMillis() > System.currentTimeMillis()) week.add(Calendar.DATE, -7);
                    from = DateUtils.getStartOfDay(week.getTimeInMillis());
                    to = DateUtils.getEndOfDay(System.currentTimeMillis());
                    break;
                case "month":
                    Calendar month = Calendar.getInstance();
                    from = DateUtils.getStartOfMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
                    to = DateUtils.getEndOfMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
                    break;
                case "custom":
                    from = DateUtils.getStartOfDay(fromCal.getTimeInMillis());
                    to = DateUtils.getEndOfDay(toCal.getTimeInMillis());
                    break;
            }

            // The query runs on the executor thread; the totals are built in locals so the fields
            // are never written off the main thread.
            List<SalesEntity> periodData = repository.getSalesByDateRangeSync(from, to);
            double localSales = 0;
            double localProfit = 0;
            double localCash = 0;
            double localCredit = 0;
            double localDue = 0;
            for (SalesEntity sale : periodData) {
                localSales += sale.getTotalAmount();
                localProfit += sale.getTotalProfit();
                // Totals with a method other than "cash" or "credit" count toward sales and profit
                // but toward neither cash nor credit. The due-collection total adds every sale's
                // paid amount, whatever the method.
                if ("cash".equals(sale.getPaymentMethod())) {
                    localCash += sale.getTotalAmount();
                    localDue += sale.getPaidAmount();
                } else if ("credit".equals(sale.getPaymentMethod())) {
                    localCredit += sale.getTotalAmount();
                    localDue += sale.getPaidAmount();
                } else {
                    localDue += sale.getPaidAmount();
                }
            }
            final List<SalesEntity> finalData = periodData;
            final double fSales = localSales;
            final double fProfit = localProfit;
            final double fCash = localCash;
            final double fCredit = localCredit;
            final double fDue = localDue;
            // The order count is the number of sales returned for the window; for an empty window
            // every total is zero.
            final int fOrders = periodData.size();
            // Posting to the root view moves the field updates and text changes back to the UI
            // thread.
            DialogSalesReportBinding currentBinding = binding;
            if (currentBinding == null) return;
            currentBinding.getRoot().post(() -> {
                if (binding == null) return;
                sales = fSales;
                profit = fProfit;
                cashSales = fCash;
                creditSales = fCredit;
                dueCollection = fDue;
                orders = fOrders;
                periodSales = finalData;
                binding.reportSales.setText(CurrencyFormatter.format(sales));
                binding.reportProfit.setText(CurrencyFormatter.format(profit));
                binding.reportCash.setText(CurrencyFormatter.format(cashSales));
                binding.reportCredit.setText(CurrencyFormatter.format(creditSales));
                binding.reportDue.setText(CurrencyFormatter.format(dueCollection));
                binding.reportOrders.setText(String.valueOf(orders));
            });
        });
    }

    /**
     * Used only as the PDF title; for "custom" it shows both chosen dates joined by " to ".
     */
    private String periodTitle() {
        switch (period) {
            case "today": return "Today";
            case "yesterday": return "Yesterday";
            case "week": return "This Week";
            case "month": return "This Month";
            case "custom": return DateUtils.formatDate(fromCal.getTimeInMillis())
                    + " to " + DateUtils.formatDate(toCal.getTimeInMillis());
            default: return "Today";
        }
    }

    private void exportPdf() {
        List<String> lines = new ArrayList<>();
        // The leading asterisk on this line and on the table header is passed unchanged to
        // ExportUtils.buildPdf.
        lines.add("*Sales Report - " + periodTitle());
        lines.add("");
        lines.add("Sales: " + CurrencyFormatter.format(sales));
        lines.add("Profit: " + CurrencyFormatter.format(profit));
        lines.add("Cash Sales: " + CurrencyFormatter.format(cashSales));
        lines.add("Credit Sales: " + CurrencyFormatter.format(creditSales));
        lines.add("Due Collection: " + CurrencyFormatter.format(dueCollection));
        lines.add("Total Orders: " + orders);
        lines.add("");
        lines.add("*INVOICE           CUSTOMER          TOTAL          STATUS");
        for (SalesEntity sale : periodSales) {
            // Columns are fixed-width by padding: invoice 18, customer 18, total 15 characters,
            // then the status. A missing invoice becomes blank and a missing customer becomes
            // "Walk-in".
            lines.add(pad(sale.getInvoiceNumber() == null ? "" : sale.getInvoiceNumber(), 18)
                    + pad(sale.getCustomerName() == null ? "Walk-in" : sale.getCustomerName(), 18)
                    + pad(CurrencyFormatter.format(sale.getTotalAmount()), 15)
                    + statusLabel(sale.getPaymentStatus()));
        }
        byte[] pdf = ExportUtils.buildPdf("Sales Report", lines);
        // The file name carries the period key, for example sales_report_week.pdf.
        ExportUtils.shareFile(requireContext(), "sales_report_" + period + ".pdf", "application/pdf", pdf);
    }

    private void exportCsv() {
        String[] headers = {"Invoice", "Customer", "Date", "Total", "Paid", "Due", "Status"};
        // One row per sale in periodSales; an empty period gives a CSV with only the header row.
        String[][] rows = new String[periodSales.size()][];
        for (int i = 0; i < periodSales.size(); i++) {
            SalesEntity sale = periodSales.get(i);
            rows[i] = new String[]{
                    sale.getInvoiceNumber() == null ? "" : sale.getInvoiceNumber(),
                    sale.getCustomerName() == null ? "Walk-in" : sale.getCustomerName(),
                    DateUtils.formatDateTime(sale.getDate()),
                    String.valueOf(sale.getTotalAmount()),
                    String.valueOf(sale.getPaidAmount()),
                    String.valueOf(sale.getDueAmount()),
                    statusLabel(sale.getPaymentStatus())};
        }
        String csv = ExportUtils.buildCsv(headers, rows);
        // The text is turned into bytes with the platform default charset.
        ExportUtils.shareFile(requireContext(), "sales_report_" + period + ".csv", "text/csv", csv.getBytes());
    }

    /**
     * Anything other than "paid" or "partial", including null, is labelled "DUE".
     */
    private String statusLabel(String status) {
        if ("paid".equals(status)) return "PAID";
        if ("partial".equals(status)) return "PARTIAL";
        return "DUE";
    }

    /**
     * Pads with spaces to exactly width characters and cuts longer text. Example: pad("INV-1", 13)
     * gives "INV-1" plus 8 spaces, and a 20-character name at width 18 keeps its first 18
     * characters.
     */
    private String pad(String text, int width) {
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < width) builder.append(' ');
        return builder.length() > width ? builder.substring(0, width) : builder.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is created with the fragment, so it is shut down here when the fragment is
        // destroyed, not when its view is destroyed.
        executor.shutdown();
    }
}
