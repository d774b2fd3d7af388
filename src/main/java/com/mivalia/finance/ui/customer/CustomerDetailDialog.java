/*
 * Shows one customer's full profile in a bottom sheet and offers call, edit, delete and PDF
 * download actions. The customer is set by newInstance, and onViewCreated fills every view from
 * it, closing at once if none was given. Edit and delete go to the CustomerActions listener set by
 * the host, and the sheet closes after either one. The download step counts the customer's
 * transactions, builds the PDF and saves it on a single background thread. It then returns to the
 * UI thread to report the result, so the executor and binding live only as long as the view.
 */
package com.mivalia.finance.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.databinding.FragmentCustomerDetailBinding;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.CustomerUiUtil;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.ExportUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomerDetailDialog extends BottomSheetDialogFragment {

    /**
     * Holds the views while they exist, and is null after onDestroyView.
     */
    private FragmentCustomerDetailBinding binding;
    /**
     * Comes only from newInstance and is never read from the fragment arguments.
     */
    private CustomerEntity customer;
    /**
     * May be null, and the edit and delete buttons check for that before calling it.
     */
    private CustomerActions listener;
    /**
     * A single worker runs PDF exports one at a time, in click order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CustomerDetailDialog newInstance(CustomerEntity customer) {
        CustomerDetailDialog dialog = new CustomerDetailDialog();
        dialog.customer = customer;
        return dialog;
    }

    public void setCustomerActions(CustomerActions l) { this.listener = l; }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window background is cleared so that only the inflated layout's own background is
        // drawn around the sheet.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentCustomerDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a customer there is nothing to bind, so the sheet closes before any getter could
        // hit null.
        if (customer == null) { dismiss(); return; }

        // Avatar
        CustomerUiUtil.bindAvatar(binding.detailAvatar, null,
                customer.getProfilePhoto(), customer.getName());

        // Name, phone
        binding.detailName.setText(customer.getName());
        binding.detailPhone.setText(customer.getPhone());

        // Type badge
        String typeLabel = CustomerUiUtil.getTypeLabel(customer.getCustomerType());
        binding.detailTypeBadge.setText(typeLabel);
        binding.detailTypeBadge.setBackground(
                ContextCompat.getDrawable(requireContext(), CustomerUiUtil.getTypeBadgeRes(customer.getCustomerType())));
        binding.detailTypeBadge.setTextColor(CustomerUiUtil.getTypeColor(customer.getCustomerType()));
        binding.detailTypeBadge.setVisibility(View.VISIBLE);

        // Due amount
        if (customer.getDueAmount() > 0) {
            binding.detailDue.setText("Due " + CurrencyFormatter.format(customer.getDueAmount()));
            // Fixed ARGB text colors mark the owed and settled states, and the same pair appears
            // in the list rows.
            binding.detailDue.setTextColor(0xFFFF5C7C);
        } else {
            binding.detailDue.setText("No Due");
            binding.detailDue.setTextColor(0xFF00D68F);
        }

        // Optional fields
        setRow(binding.detailEmailRow, binding.detailEmail, customer.getEmail());
        setRow(binding.detailAddressRow, binding.detailAddress, customer.getAddress());
        setRow(binding.detailBusinessRow, binding.detailBusiness, customer.getBusinessName());
        setRow(binding.detailNotesRow, binding.detailNotes, customer.getNotes());

        // Due date
        if (customer.getDueDate() > 0) {
            binding.detailDueDate.setText("Due Date: " + DateUtils.formatDate(customer.getDueDate()));
            binding.detailDueDate.setTextColor(0xFFFFA726);
        } else {
            // The whole due-date row is hidden, not just its text, when the due date is zero or
            // negative.
            binding.detailDueRow.setVisibility(View.GONE);
        }

        // Last transaction
        if (customer.getLastTransactionDate() != null && customer.getLastTransactionDate() > 0) {
            // The last transaction date is a nullable Long, so it is null-checked before the
            // comparison to avoid an unboxing error.
            binding.detailLastTx.setText(DateUtils.formatDateTime(customer.getLastTransactionDate()));
        } else {
            binding.detailLastTx.setText("No transactions");
        }

        // Created date
        if (customer.getCreatedAt() > 0) {
            binding.detailCreated.setText("Added: " + DateUtils.formatDate(customer.getCreatedAt()));
        } else {
            binding.detailCreated.setText("Added: Unknown");
        }

        // Buttons
        binding.detailCall.setOnClickListener(v -> {
            android.content.Intent intent = new android.content.Intent(
                    android.content.Intent.ACTION_DIAL,
                    android.net.Uri.parse("tel:" + CustomerUiUtil.normalizePhone(customer.getPhone())));
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is used.
            startActivity(intent);
        });

        binding.detailEdit.setOnClickListener(v -> {
            if (listener != null) listener.onEditCustomer(customer);
            // The sheet closes right after handing off, so the listener's follow-up dialogs are
            // opened by the host and not by this sheet.
            dismiss();
        });

        binding.detailDelete.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteCustomer(customer);
            dismiss();
        });

        binding.detailDownload.setOnClickListener(v -> downloadProfile());
    }

    private void downloadProfile() {
        if (customer == null) return;

        // The context is taken on the main thread while the fragment is attached, so the worker
        // never calls requireContext later.
        final Context context = requireContext();

        // Build and save the PDF off the main thread
        executor.execute(() -> {
            // Every path gives r a value: the save result on success, or a failure result built
            // from the exception.
            ExportUtils.PdfSaveResult r;
            try {
                // Read total transactions for this customer
                int totalTx = MivaliaApp.getInstance()
                        .getDatabase()
                        .transactionDao()
                        .countTransactionsByCustomer(customer.getId());

                // Build PDF bytes
                byte[] pdfBytes = ExportUtils.buildProfilePdf(
                        true,
                        customer.getName(),
                        customer.getPhone(),
                        customer.getEmail(),
                        customer.getAddress(),
                        CustomerUiUtil.getTypeLabel(customer.getCustomerType()),
                        customer.getDueAmount(),
                        customer.getDueDate(),
                        customer.getNotes(),
                        totalTx,
                        customer.getCreatedAt(),
                        System.currentTimeMillis()
                );

                // Safe file name
                String safeName = safeFileName(customer.getName());
                String fileName = "Customer_" + safeName + ".pdf";

                // Save to Documents
                r = ExportUtils.savePdfToDocuments(context, fileName, pdfBytes);

            } catch (Exception e) {
                Log.e("CustomerDetailDialog", "PDF generation/save failed", e);
                // Any exception from counting, building or saving becomes a failed result whose
                // message is the exception class and text, for example "IOException: No space
                // left".
                r = new ExportUtils.PdfSaveResult(
                        false,
                        null,
                        null,
                        e.getClass().getSimpleName() + ": " + e.getMessage()
                );
            }

            // r is assigned in both try and catch, so it is not effectively final, and this copy
            // is what lets the lambda capture it.
            ExportUtils.PdfSaveResult result = r;

            // Show UI results on main thread
            Activity act = getActivity();
            // If the fragment has been detached by the time the work ends, the result is dropped
            // without a message.
            if (act != null) {
                act.runOnUiThread(() -> showSaveResult(context, result));
            }
        });
    }

    private void showSaveResult(Context context, ExportUtils.PdfSaveResult result) {
        // On success, a toast and a dialog both show. The dialog's Open button passes the saved
        // uri to ExportUtils.openPdf.
        if (result != null && result.success) {
            Log.i("CustomerDetailDialog", "PDF saved: " + result.displayPath);

            // Toast first
            Toast.makeText(context, "PDF saved successfully.", Toast.LENGTH_LONG).show();

            // Dialog with 2 buttons
            new MaterialAlertDialogBuilder(context)
                    .setTitle("PDF saved successfully.")
                    .setMessage("Saved to:\n" + result.displayPath)
                    .setPositiveButton("Open PDF", (d, w) -> ExportUtils.openPdf(context, result.uri))
                    .setNegativeButton("Close", null)
                    .show();

        } else {
            // A null result or a null message falls back to "Unknown error" so the toast always
            // has text.
            String msg = (result != null && result.message != null) ? result.message : "Unknown error";
            Log.e("CustomerDetailDialog", "PDF could not be saved: " + msg);

            Toast.makeText(context, "PDF could not be saved.\n" + msg, Toast.LENGTH_LONG).show();
        }
    }

    private static String safeFileName(String name) {
        // A null or blank name falls back to "Profile", which gives the file name
        // Customer_Profile.pdf.
        if (name == null || name.trim().isEmpty()) return "Profile";
        // Replace invalid filesystem characters with "_"
        return name.trim().replaceAll("[^A-Za-z0-9_-]", "_").replaceAll("_+", "_");
    }

    private void setRow(View row, TextView value, String text) {
        if (text == null || text.trim().isEmpty()) {
            row.setVisibility(View.GONE);
        } else {
            value.setText(text);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Shutdown stops new exports from being queued, but a task already running still finishes
        // and checks getActivity before it reports.
        executor.shutdown();
    }
}
