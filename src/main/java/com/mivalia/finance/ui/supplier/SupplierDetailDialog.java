/*
 * Shows one supplier in a bottom sheet and can export that supplier's profile as a PDF.
 * newInstance stores the entity, onViewCreated fills every field and wires the buttons, and edit
 * and delete are passed to a SupplierActions listener before the sheet closes. The download button
 * sends downloadProfile to a single background thread, which counts transactions, builds and saves
 * the PDF, and posts the outcome to showSaveResult on the UI thread. The binding and the executor
 * both belong to the view's lifetime and are released together in onDestroyView.
 */
package com.mivalia.finance.ui.supplier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.databinding.FragmentSupplierDetailBinding;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.ExportUtils;
import com.mivalia.finance.utils.SupplierUiUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SupplierDetailDialog extends BottomSheetDialogFragment {

    private FragmentSupplierDetailBinding binding;
    /**
     * Set only by newInstance and never put into the fragment arguments, so an instance the system
     * recreates with the default constructor has this as null and closes itself in onViewCreated.
     */
    private SupplierEntity supplier;
    /**
     * Optional; when it is null, the edit and delete buttons still close the sheet but report
     * nothing.
     */
    private SupplierActions listener;
    /**
     * One thread per sheet, so repeated download taps run one after another rather than at the
     * same time; it is shut down in onDestroyView.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SupplierDetailDialog newInstance(SupplierEntity supplier) {
        SupplierDetailDialog dialog = new SupplierDetailDialog();
        dialog.supplier = supplier;
        return dialog;
    }

    public void setSupplierActions(SupplierActions listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window background is cleared, so only the inflated layout draws behind the sheet
        // content.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSupplierDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an entity there is nothing to bind, and every later line would dereference null,
        // so the sheet closes at once.
        if (supplier == null) {
            dismiss();
            return;
        }

        SupplierUiUtil.bindInitial(binding.detailInitial, supplier.getName());
        binding.detailName.setText(supplier.getName());
        binding.detailPhone.setText(supplier.getPhone());

        String typeLabel = SupplierUiUtil.getTypeLabel(supplier.getSupplierType());
        binding.detailTypeBadge.setText(typeLabel);
        binding.detailTypeBadge.setBackground(
                ContextCompat.getDrawable(requireContext(), SupplierUiUtil.getTypeBadgeRes(supplier.getSupplierType()))
        );
        binding.detailTypeBadge.setTextColor(SupplierUiUtil.getTypeColor(supplier.getSupplierType()));
        binding.detailTypeBadge.setVisibility(View.VISIBLE);

        // Only a strictly positive amount counts as owed; zero or a negative balance both show "No
        // Due", each with its own fixed colour.
        if (supplier.getDueAmount() > 0) {
            binding.detailDue.setText("Due " + CurrencyFormatter.format(supplier.getDueAmount()));
            binding.detailDue.setTextColor(0xFFFF5C7C);
        } else {
            binding.detailDue.setText("No Due");
            binding.detailDue.setTextColor(0xFF00D68F);
        }

        // Blank or whitespace-only values hide their whole row instead of leaving an empty label.
        setRow(binding.detailEmailRow, binding.detailEmail, supplier.getEmail());
        setRow(binding.detailCompanyRow, binding.detailCompany, supplier.getCompanyName());
        setRow(binding.detailAddressRow, binding.detailAddress, supplier.getAddress());
        setRow(binding.detailNotesRow, binding.detailNotes, supplier.getNotes());

        // A null or zero timestamp is treated as "never"; the last transaction shows date and
        // time, while the creation line below shows only the date.
        if (supplier.getLastTransactionDate() != null && supplier.getLastTransactionDate() > 0) {
            binding.detailLastTx.setText(DateUtils.formatDateTime(supplier.getLastTransactionDate()));
        } else {
            binding.detailLastTx.setText("No transactions");
        }
        if (supplier.getCreatedAt() > 0) {
            binding.detailCreated.setText("Added: " + DateUtils.formatDate(supplier.getCreatedAt()));
        } else {
            binding.detailCreated.setText("Added: Unknown");
        }

        // Checked once when the view is built; with no phone the call button stays visible but
        // does nothing when tapped.
        boolean hasPhone = supplier.getPhone() != null && !supplier.getPhone().isEmpty();
        binding.detailCall.setOnClickListener(v -> {
            if (!hasPhone) return;
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + SupplierUiUtil.normalizePhone(supplier.getPhone())));
            startActivity(intent);
        });

        // The listener is told before the sheet closes, so the supplier is handed over while this
        // fragment is still attached.
        binding.detailEdit.setOnClickListener(v -> {
            if (listener != null) listener.onEditSupplier(supplier);
            dismiss();
        });

        binding.detailDelete.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteSupplier(supplier);
            dismiss();
        });

        binding.detailDownload.setOnClickListener(v -> downloadProfile());
    }

    private void downloadProfile() {
        // The Context is taken here on the UI thread, because the fragment may be detached by the
        // time the background task needs it.
        if (supplier == null) return;
        final Context context = requireContext();
        executor.execute(() -> {
            ExportUtils.PdfSaveResult outcome;
            try {
                // Database queries must not run on the main thread, so the transaction count is
                // fetched inside the executor task together with the PDF build and save.
                int totalTransactions = MivaliaApp.getInstance()
                        .getDatabase()
                        .transactionDao()
                        .countTransactionsByCustomer(supplier.getId());

                byte[] pdfBytes = ExportUtils.buildProfilePdf(
                        false,
                        supplier.getName(),
                        supplier.getPhone(),
                        supplier.getEmail(),
                        supplier.getAddress(),
                        SupplierUiUtil.getTypeLabel(supplier.getSupplierType()),
                        supplier.getDueAmount(),
                        0L,
                        supplier.getNotes(),
                        totalTransactions,
                        supplier.getCreatedAt(),
                        System.currentTimeMillis()
                );
                // The name only makes the file name; for example "A & B Traders" becomes
                // "Supplier_A_B_Traders.pdf".
                String safeName = safeFileName(supplier.getName());
                String name = "Supplier_" + safeName + ".pdf";
                outcome = ExportUtils.savePdfToDocuments(context, name, pdfBytes);
            } catch (Exception e) {
                Log.e("SupplierDetailDialog", "PDF generation/save failed", e);
                outcome = new ExportUtils.PdfSaveResult(false, null, null,
                        e.getClass().getSimpleName() + ": " + e.getMessage());
            }
            final ExportUtils.PdfSaveResult result = outcome;
            // If the fragment has lost its activity by then, the result is dropped and nothing is
            // shown.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showSaveResult(context, result));
            }
        });
    }

    private void showSaveResult(Context context, ExportUtils.PdfSaveResult result) {
        // A null result or one with no message falls back to "Unknown error"; a success gives both
        // a toast and a dialog that can open the saved file through its uri.
        if (result == null || !result.success) {
            String msg = result != null && result.message != null
                    ? result.message : "Unknown error";
            Log.e("SupplierDetailDialog", "PDF could not be saved: " + msg);
            Toast.makeText(context, "PDF could not be saved.\n" + msg, Toast.LENGTH_LONG).show();
            return;
        }
        Log.i("SupplierDetailDialog", "PDF saved: " + result.displayPath);
        Toast.makeText(context, "PDF saved successfully.", Toast.LENGTH_LONG).show();
        new MaterialAlertDialogBuilder(context)
                .setTitle("PDF saved successfully.")
                .setMessage("Saved to:\n" + result.displayPath)
                .setPositiveButton("Open PDF", (d, w) ->
                        ExportUtils.openPdf(context, result.uri))
                .setNegativeButton("Close", null)
                .show();
    }

    private static String safeFileName(String name) {
        // Null or blank names give "Profile". Otherwise every character outside letters, digits,
        // underscore and hyphen becomes an underscore and runs are merged, so "A & B" becomes
        // "A___B" and then "A_B".
        if (name == null || name.trim().isEmpty()) return "Profile";
        return name.trim()
                .replaceAll("[^A-Za-z0-9_-]", "_")
                .replaceAll("_+", "_");
    }

    private void setRow(View row, TextView value, String text) {
        // This only ever hides a row and never shows one again, which is enough because each view
        // is bound once on a fresh layout.
        if (text == null || text.trim().isEmpty()) {
            row.setVisibility(View.GONE);
        } else {
            value.setText(text);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops the view from being held after it is gone; shutdown still
        // lets an export already queued finish, and that export's UI callback is guarded by the
        // activity check.
        binding = null;
        executor.shutdown();
    }
}
