/*
 * Builds one recent-transaction row view from a TransactionEntity, taking every display choice
 * from TransactionTypeUtil and formatting the amount and date through CurrencyFormatter and
 * DateUtils. The row is inflated unattached and returned for the caller to place.
 */
package com.mivalia.finance.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.databinding.RowRecentTransactionBinding;

public class TransactionUiUtil {

    private TransactionUiUtil() {
    }

    @NonNull
    public static View createRow(@NonNull LayoutInflater inflater,
                                 @NonNull ViewGroup parent,
                                 @NonNull TransactionEntity transaction,
                                 @NonNull View.OnClickListener clickListener) {
        Context context = parent.getContext();
        // With attachToParent false, the caller must add the returned view itself; parent supplies
        // only layout parameters and the context.
        RowRecentTransactionBinding binding = RowRecentTransactionBinding.inflate(inflater, parent, false);
        // Computed once so the icon tint and the amount text share the same status-aware color.
        int color = TransactionTypeUtil.getColor(transaction);

        binding.txChip.setBackground(ContextCompat.getDrawable(
                context, TransactionTypeUtil.getChipRes(transaction)));
        binding.txIcon.setImageResource(TransactionTypeUtil.getIconRes(transaction));
        binding.txIcon.setColorFilter(color);
        binding.txTitle.setText(TransactionTypeUtil.getLabel(transaction));
        binding.txAmount.setText(CurrencyFormatter.format(transaction.getAmount()));
        binding.txAmount.setTextColor(color);
        binding.txDate.setText(DateUtils.formatDateTime(transaction.getDate()));

        // Category is preferred, and the note is used only when category is null or blank. If both
        // are blank, the name view keeps the visibility the layout gives it, since this code only
        // ever sets it to visible.
        String description = transaction.getCategory();
        if (description == null || description.trim().isEmpty()) {
            description = transaction.getNote();
        }
        if (description != null && !description.trim().isEmpty()) {
            binding.txName.setText(description);
            binding.txName.setVisibility(View.VISIBLE);
        }
        String statusLabel = TransactionTypeUtil.getStatusLabel(transaction.getStatus());
        binding.txBadge.setText(statusLabel);
        binding.txBadge.setBackground(ContextCompat.getDrawable(context,
                TransactionTypeUtil.getBadgeRes(transaction.getStatus())));
        binding.txBadge.setTextColor(TransactionTypeUtil.getStatusColor(transaction.getStatus()));

        binding.getRoot().setOnClickListener(clickListener);
        return binding.getRoot();
    }
}
