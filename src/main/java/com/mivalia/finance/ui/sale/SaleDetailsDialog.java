/*
 * Shows one sale as a full-height bottom sheet and can export it as a PDF invoice. newInstance
 * stores the sale id in the arguments. onViewCreated builds a SalesRepository and then observes
 * the sale and its items separately. Each emission stores its value in a field and calls render,
 * which rebuilds the whole view from both fields. The export and share buttons both build the
 * invoice from those same fields. The binding exists only between onCreateView and onDestroyView.
 */
package com.mivalia.finance.ui.sale;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.SaleItemEntity;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.repository.SalesRepository;
import com.mivalia.finance.databinding.DialogSaleDetailsBinding;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.ExportUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleDetailsDialog extends BottomSheetDialogFragment {

    /**
     * This key ties newInstance to onViewCreated, which reads the sale id back from the arguments.
     */
    private static final String ARG_SALE_ID = "arg_sale_id";

    private DialogSaleDetailsBinding binding;
    private SalesRepository repository;
    private SalesEntity sale;
    private List<SaleItemEntity> items = new ArrayList<>();

    /**
     * Build the dialog through this method: onViewCreated dereferences getArguments() directly, so
     * a dialog created without these arguments fails there.
     */
    public static SaleDetailsDialog newInstance(String saleId) {
        SaleDetailsDialog d = new SaleDetailsDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SALE_ID, saleId);
        d.setArguments(args);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Resize the window when the soft keyboard is shown.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The behaviour is configured on show because the sheet view is looked up inside the shown
        // dialog. With fitToContents off and an expanded offset of 0, the sheet opens at full
        // height, and it can't be dragged, collapsed or hidden.
        dialog.setOnShowListener(d -> {
            BottomSheetDialog sheet = (BottomSheetDialog) d;
            View sheetView = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheetView != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheetView);
                behavior.setFitToContents(false);
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                behavior.setHideable(false);
            }
        });
        // Taps outside the sheet don't dismiss it, so the close button is the visible way out.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogSaleDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new repository is built from the app database's five DAOs each time the view is
        // created.
        repository = new SalesRepository(
                MivaliaApp.getInstance().getDatabase().saleDao(),
                MivaliaApp.getInstance().getDatabase().saleItemDao(),
                MivaliaApp.getInstance().getDatabase().productDao(),
                MivaliaApp.getInstance().getDatabase().customerDao(),
                MivaliaApp.getInstance().getDatabase().cashboxDao());

        // Enter animation — content slides up and fades in.
        binding.getRoot().setAlpha(0f);
        // The content starts 80 pixels lower and fully transparent, then rises into place while
        // fading in over 320 ms.
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate()
                .alpha(1f).translationY(0f)
                .setDuration(320)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        binding.btnClose.setOnClickListener(v -> dismiss());

        String saleId = getArguments().getString(ARG_SALE_ID);
        // The sale and its items arrive independently, in either order, and both observers call
        // render. render waits until the sale is present and draws the current item list, which
        // may still be empty.
        repository.getSaleById(saleId).observe(getViewLifecycleOwner(), s -> {
            sale = s;
            render();
        });
        repository.items().getItemsBySaleId(saleId).observe(getViewLifecycleOwner(), list -> {
            // A null list is replaced with an empty one, so render and export can loop over items
            // without a null check.
            items = list == null ? new ArrayList<>() : list;
            render();
        });

        binding.btnExport.setOnClickListener(v -> exportInvoicePdf());
        binding.btnShare.setOnClickListener(v -> exportInvoicePdf());
    }

    private void render() {
        // The sale check covers calls that happen before the sale has loaded. The binding check
        // covers calls made after onDestroyView has cleared it.
        if (binding == null || sale == null) return;
        binding.detailInvoice.setText(sale.getInvoiceNumber());
        String customer = sale.getCustomerName();
        // A null or empty customer name is shown as a walk-in customer.
        binding.detailCustomer.setText(customer == null || customer.isEmpty() ? "Walk-in Customer" : customer);
        binding.detailMethod.setText(methodLabel(sale.getPaymentMethod()));
        binding.detailDate.setText(DateUtils.formatDateTime(sale.getDate()));
        binding.detailProfit.setText(CurrencyFormatter.format(sale.getTotalProfit()));
        binding.detailTotal.setText(CurrencyFormatter.format(sale.getTotalAmount()));
        binding.detailPaid.setText(CurrencyFormatter.format(sale.getPaidAmount()));
        binding.detailDue.setText(CurrencyFormatter.format(sale.getDueAmount()));

        applyStatusVisual(sale.getPaymentStatus());

        // Existing rows are cleared first; because render runs on every emission, rows would
        // otherwise be added again on top of the old ones.
        binding.detailItemsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (SaleItemEntity it : items) {
            View row = inflater.inflate(R.layout.row_sale_item_detail, binding.detailItemsList, false);
            ((TextView) row.findViewById(R.id.detail_item_name)).setText(it.getProductName());
            String meta = it.getQuantity() + " x " + CurrencyFormatter.format(it.getUnitPrice());
            // The discount is shown only when it is positive, e.g. "2 x price  -Discount amount".
            // Without one, only the quantity and unit price appear.
            if (it.getDiscount() > 0) {
                meta += "  -Discount " + CurrencyFormatter.format(it.getDiscount());
            }
            ((TextView) row.findViewById(R.id.detail_item_meta)).setText(meta);
            ((TextView) row.findViewById(R.id.detail_item_total)).setText(CurrencyFormatter.format(it.getLineTotal()));
            binding.detailItemsList.addView(row);
        }

        if (sale.getNote() != null && !sale.getNote().isEmpty()) {
            binding.detailNote.setVisibility(View.VISIBLE);
            binding.detailNote.setText("Note: " + sale.getNote());
        } else {
            binding.detailNote.setVisibility(View.GONE);
        }
    }

    /**
     * Only "paid" and "partial" get their own badges.
     */
    private void applyStatusVisual(String status) {
        if ("paid".equals(status)) {
            binding.detailStatus.setText("PAID");
            binding.detailStatus.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.badge_completed));
            binding.detailStatus.setTextColor(0xFF00D68F);
        } else if ("partial".equals(status)) {
            binding.detailStatus.setText("PARTIAL");
            binding.detailStatus.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.badge_pending));
            binding.detailStatus.setTextColor(0xFFFFA726);
        } else {
            binding.detailStatus.setText("DUE");
            binding.detailStatus.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.badge_overdue));
            binding.detailStatus.setTextColor(0xFFFF5C7C);
        }
    }

    /**
     * Maps the stored payment method to its display text. null and unknown values fall back to
     * "Cash".
     */
    private String methodLabel(String method) {
        if ("bank".equals(method)) return "Bank";
        if ("mobile".equals(method)) return "Mobile Banking";
        if ("credit".equals(method)) return "Credit";
        return "Cash";
    }

    /** Generate a printable/shareable PDF invoice and hand it to the system share sheet. */
    private void exportInvoicePdf() {
        // Nothing is exported until the sale has loaded. Items that have not arrived yet are
        // exported as an empty list.
        if (sale == null) return;
        java.util.List<ExportUtils.InvoiceItemData> data = new java.util.ArrayList<>();
        double subtotal = 0, discountTotal = 0;
        for (SaleItemEntity it : items == null ? new ArrayList<SaleItemEntity>() : items) {
            data.add(new ExportUtils.InvoiceItemData(
                    it.getProductName() == null ? "" : it.getProductName(),
                    it.getQuantity(), it.getCostPrice(), it.getUnitPrice(), it.getDiscount(), it.getLineTotal()));
            // The subtotal is computed before discounts from quantity times unit price; for
            // example, 3 × 20 adds 60. Each item's discount is added to discountTotal once, as
            // stored, and is not multiplied by the quantity.
            subtotal += it.getQuantity() * it.getUnitPrice();
            discountTotal += it.getDiscount();
        }
        // The paid, due, profit and total figures are passed as stored on the sale; only the
        // subtotal and discount total are recomputed from the items.
        byte[] pdf = ExportUtils.buildSaleInvoicePdf(
                sale.getInvoiceNumber(), sale.getDate(), sale.getCustomerName(),
                methodLabel(sale.getPaymentMethod()), null, data,
                subtotal, discountTotal, sale.getPaidAmount(), sale.getDueAmount(),
                sale.getTotalProfit(), sale.getTotalAmount());
        // The file is named after the invoice number, and falls back to invoice.pdf when the
        // number is null.
        ExportUtils.shareFile(requireContext(),
                (sale.getInvoiceNumber() == null ? "invoice" : sale.getInvoiceNumber()) + ".pdf",
                "application/pdf", pdf);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the view hierarchy, and render's null check then stops any
        // later call from touching views that are gone.
        binding = null;
    }
}
