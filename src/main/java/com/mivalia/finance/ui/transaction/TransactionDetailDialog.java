/*
 * Shows one transaction's details in a bottom sheet, using only values packed into the fragment's
 * arguments with no lookup of its own. Callers build it through newInstance, which writes each
 * field under one of the ARG_ keys; onViewCreated reads them back under the same keys and fills
 * the inflated layout. The icon, colours, labels and badge all come from TransactionTypeUtil,
 * keyed by the type and status strings. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.mivalia.finance.ui.transaction;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivalia.finance.databinding.FragmentTransactionDetailBinding;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.TransactionTypeUtil;

public class TransactionDetailDialog extends BottomSheetDialogFragment {

    /**
     * These keys are the only link between newInstance and onViewCreated, so a renamed or added
     * key must change in both places.
     */
    public static final String ARG_ID       = "arg_id";
    public static final String ARG_TYPE     = "arg_type";
    public static final String ARG_AMOUNT   = "arg_amount";
    public static final String ARG_CATEGORY = "arg_category";
    public static final String ARG_NOTE     = "arg_note";
    public static final String ARG_DATE     = "arg_date";
    public static final String ARG_STATUS   = "arg_status";

    /**
     * Values go into the arguments Bundle rather than fields, so the platform restores them when
     * it recreates the fragment.
     */
    public static TransactionDetailDialog newInstance(
            String id, String type, double amount,
            String category, String note, long date, String status) {
        TransactionDetailDialog d = new TransactionDetailDialog();
        Bundle b = new Bundle();
        b.putString(ARG_ID, id);
        b.putString(ARG_TYPE, type);
        b.putDouble(ARG_AMOUNT, amount);
        b.putString(ARG_CATEGORY, category);
        b.putString(ARG_NOTE, note);
        b.putLong(ARG_DATE, date);
        b.putString(ARG_STATUS, status);
        d.setArguments(b);
        return d;
    }

    private FragmentTransactionDetailBinding binding;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog d = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // With a transparent window background, only the inflated layout's own background is
        // visible behind the sheet.
        if (d.getWindow() != null) d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is assigned here, filled in onViewCreated and cleared in onDestroyView.
        binding = FragmentTransactionDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is bound, and the layout keeps whatever its defaults show.
        if (args == null) return;

        String id       = args.getString(ARG_ID, "");
        String type     = args.getString(ARG_TYPE, "");
        double amount   = args.getDouble(ARG_AMOUNT, 0);
        String category = args.getString(ARG_CATEGORY, "");
        String note     = args.getString(ARG_NOTE, "");
        // A missing date falls back to the current time, and a missing status falls back to
        // "completed".
        long date       = args.getLong(ARG_DATE, System.currentTimeMillis());
        String status   = args.getString(ARG_STATUS, "completed");

        // One colour, chosen from both type and status, tints the icon and the amount text so they
        // always match.
        int color = TransactionTypeUtil.getColor(type, status);

        // Icon + colors
        binding.detailChip.setBackground(ContextCompat.getDrawable(requireContext(),
                TransactionTypeUtil.getChipRes(type)));
        binding.detailIcon.setImageResource(TransactionTypeUtil.getIconRes(type));
        binding.detailIcon.setColorFilter(color);

        // Title & amount
        binding.detailTitle.setText(TransactionTypeUtil.getLabel(type));
        binding.detailAmount.setText(CurrencyFormatter.format(amount));
        binding.detailAmount.setTextColor(color);

        // Date
        binding.detailDate.setText(DateUtils.formatDateTime(date));

        // ID
        binding.detailId.setText(id);

        // Badge
        binding.detailBadge.setText(TransactionTypeUtil.getStatusLabel(status));
        binding.detailBadge.setBackground(ContextCompat.getDrawable(requireContext(),
                TransactionTypeUtil.getBadgeRes(status)));
        binding.detailBadge.setTextColor(TransactionTypeUtil.getStatusColor(status));

        // Name
        String name = (category != null && !category.trim().isEmpty()) ? category : note;
        if (name != null && !name.trim().isEmpty()) binding.detailName.setText(name);
        else binding.detailName.setVisibility(View.GONE);

        // Category
        if (category != null && !category.trim().isEmpty()) binding.detailCategory.setText(category);
        else binding.detailCategoryRow.setVisibility(View.GONE);

        // Note
        if (note != null && !note.trim().isEmpty()) binding.detailNote.setText(note);
        else binding.detailNoteRow.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here and is not used after
        // this point.
        binding = null;
    }
}
