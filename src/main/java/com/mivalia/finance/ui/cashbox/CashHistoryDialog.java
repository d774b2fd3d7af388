/*
 * Read-only bottom sheet that lists every cash-box entry newest first. Each row shows the signed
 * amount, time, optional note and the running balance after that entry. The dialog observes the
 * repository's entries for the view's lifetime, stores the latest list in allEntries and rebuilds
 * all rows on each change. Balances come from a separate oldest-first pass keyed by entry id, and
 * the list is then re-sorted newest-first for display. The sheet opens fully expanded and closes
 * only via its close button.
 */
package com.mivalia.finance.ui.cashbox;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.repository.CashboxRepository;
import com.mivalia.finance.databinding.DialogCashHistoryBinding;
import com.mivalia.finance.databinding.RowCashLogBinding;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashHistoryDialog extends BottomSheetDialogFragment {

    private DialogCashHistoryBinding binding;
    private CashboxRepository repository;
    /**
     * Latest snapshot from the observer. It starts empty and is never null, so renderHistory can
     * call isEmpty directly.
     */
    private List<CashboxEntity> allEntries = Collections.emptyList();

    public static CashHistoryDialog newInstance() {
        return new CashHistoryDialog();
    }

    @NonNull @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Same sheet setup as the entry dialog: configured once shown and fully expanded.
        // Dragging, hiding and outside taps are disabled, so only the close button dismisses it.
        dialog.setOnShowListener(d -> {
            BottomSheetDialog bsd = (BottomSheetDialog) d;
            View sheet = bsd.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<View> bs = BottomSheetBehavior.from(sheet);
                bs.setFitToContents(false);
                bs.setExpandedOffset(0);
                bs.setState(BottomSheetBehavior.STATE_EXPANDED);
                bs.setSkipCollapsed(true);
                bs.setDraggable(false);
                bs.setHideable(false);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogCashHistoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository = new CashboxRepository(MivaliaApp.getInstance().getDatabase().cashboxDao());

        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate().alpha(1f).translationY(0f).setDuration(320)
                .setInterpolator(new DecelerateInterpolator()).start();

        binding.btnClose.setOnClickListener(v -> dismiss());

        // Bound to the view lifecycle, so updates stop when the view is destroyed. A null list is
        // treated as empty.
        repository.getAllEntries().observe(getViewLifecycleOwner(), entries -> {
            allEntries = entries != null ? entries : Collections.emptyList();
            renderHistory();
        });

        pressScale(binding.btnClose);
    }

    /** Renders all entries in DESC (newest-first) order. Balance is computed
     *  by walking the list in ASC (oldest-first) order so each row shows the
     *  running balance at that point in time. CASH IN adds, CASH OUT subtracts. */
    private void renderHistory() {
        // Guards against a render after the view is gone.
        if (binding == null) return;
        // All rows are removed first, so each update rebuilds the list instead of appending
        // duplicates.
        binding.historyList.removeAllViews();

        // With no entries, only the empty-state view is shown.
        if (allEntries.isEmpty()) {
            binding.historyList.setVisibility(View.GONE);
            binding.historyEmpty.setVisibility(View.VISIBLE);
            return;
        }
        binding.historyEmpty.setVisibility(View.GONE);
        binding.historyList.setVisibility(View.VISIBLE);

        // Compute cumulative balance per entry (chronological order)
        Map<String, Double> balanceMap = computeRunningBalances();

        // Display newest first
        List<CashboxEntity> desc = new ArrayList<>(allEntries);
        // Sorting a copy leaves allEntries untouched. Entries with equal dates keep their stored
        // order because List.sort is stable.
        desc.sort((a, b) -> Long.compare(b.getDate(), a.getDate()));

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (CashboxEntity e : desc) {
            RowCashLogBinding row = RowCashLogBinding.inflate(inflater, binding.historyList, false);

            // Any type other than "in" is labelled CASH OUT with a minus sign.
            // computeRunningBalances subtracts only type "out".
            boolean isIn = "in".equals(e.getType());
            row.cashBadge.setText(isIn ? "CASH IN" : "CASH OUT");
            row.cashBadge.setBackground(ContextCompat.getDrawable(requireContext(),
                    isIn ? com.mivalia.finance.R.drawable.badge_upcoming
                         : com.mivalia.finance.R.drawable.badge_overdue));
            row.cashBadge.setTextColor(isIn ? 0xFF00D68F : 0xFFFF5C7C);

            String sign = isIn ? "+" : "-";
            row.cashAmount.setText(sign + CurrencyFormatter.format(e.getAmount()));
            row.cashAmount.setTextColor(isIn ? 0xFF00D68F : 0xFFFF5C7C);

            row.cashTime.setText(DateUtils.formatDateTime(e.getDate()));

            // Each row shows the balance right after that entry. The 0.0 default applies only if
            // the id is missing from the map.
            double running = balanceMap.getOrDefault(e.getId(), 0.0);
            row.cashBalance.setText("Balance " + CurrencyFormatter.format(running));

            String note = e.getNote();
            // The note view is made visible only for a non-empty note. Rows are freshly inflated
            // on each render, so no earlier row state carries over.
            if (note != null && !note.isEmpty()) {
                row.cashNote.setVisibility(View.VISIBLE);
                row.cashNote.setText(note);
            }

            // History is read-only — hide edit/delete buttons
            row.btnCashEdit.setVisibility(View.GONE);
            row.btnCashDelete.setVisibility(View.GONE);

            binding.historyList.addView(row.getRoot());
        }
    }

    /** Walks entries in oldest-first order, accumulating balance. */
    private Map<String, Double> computeRunningBalances() {
        // Worked example: in 100, out 30, in 50 in date order map to balances 100, 70 and 120. A
        // type that is neither in nor out keeps the previous balance, and entries sharing an id
        // keep only the last value.
        List<CashboxEntity> asc = new ArrayList<>(allEntries);
        asc.sort((a, b) -> Long.compare(a.getDate(), b.getDate()));

        Map<String, Double> result = new HashMap<>();
        double running = 0.0;
        for (CashboxEntity e : asc) {
            if ("in".equals(e.getType()))       running += e.getAmount();
            else if ("out".equals(e.getType())) running -= e.getAmount();
            result.put(e.getId(), running);
        }
        return result;
    }

    /**
     * Same press feedback as in the entry dialog: scale to 96% on down and back on up or cancel,
     * without consuming the touch.
     */
    private void pressScale(View v) {
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the rows and views are not held after the view is destroyed; renderHistory
        // checks for null.
        binding = null;
    }
}
