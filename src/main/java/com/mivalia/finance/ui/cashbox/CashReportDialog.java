/*
 * Shows a read-only cash report as a bottom sheet that opens fully expanded. The caller passes
 * figures it has already computed to newInstance, which stores them in the fragment arguments.
 * onViewCreated reads them back, formats them into the bound views and plays an entrance
 * animation. The sheet cannot be dragged, collapsed or hidden, and outside taps do not close it,
 * so it is dismissed through its close and done buttons. The view binding exists only between
 * onCreateView and onDestroyView.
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
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivalia.finance.databinding.DialogCashReportBinding;
import com.mivalia.finance.utils.CurrencyFormatter;

public class CashReportDialog extends BottomSheetDialogFragment {

    /**
     * Bundle keys shared by newInstance and onViewCreated; if a key is renamed in only one place,
     * that figure silently reads back as its default of 0.
     */
    private static final String ARG_BALANCE   = "arg_balance";
    private static final String ARG_TOTAL_IN  = "arg_total_in";
    private static final String ARG_TOTAL_OUT = "arg_total_out";
    private static final String ARG_TODAY_IN  = "arg_today_in";
    private static final String ARG_TODAY_OUT = "arg_today_out";
    private static final String ARG_NET_TODAY = "arg_net_today";
    private static final String ARG_COUNT     = "arg_count";

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is only valid between those two
     * callbacks.
     */
    private DialogCashReportBinding binding;

    /**
     * Puts the figures in the arguments Bundle rather than in fields, so the framework restores
     * them if the fragment is recreated. The dialog does no arithmetic of its own; for example,
     * netToday is shown exactly as passed.
     */
    public static CashReportDialog newInstance(double balance, double totalIn,
                                               double totalOut, double todayIn,
                                               double todayOut, double netToday,
                                               int count) {
        CashReportDialog d = new CashReportDialog();
        Bundle args = new Bundle();
        args.putDouble(ARG_BALANCE,   balance);
        args.putDouble(ARG_TOTAL_IN,  totalIn);
        args.putDouble(ARG_TOTAL_OUT, totalOut);
        args.putDouble(ARG_TODAY_IN,  todayIn);
        args.putDouble(ARG_TODAY_OUT, todayOut);
        args.putDouble(ARG_NET_TODAY, netToday);
        args.putInt(ARG_COUNT,        count);
        d.setArguments(args);
        return d;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // A transparent window background lets only the inflated layout's own background show
        // around the sheet.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The behaviour is set up once the dialog is shown, since the design_bottom_sheet
        // container is looked up from it here. Turning fitToContents off with an expanded offset
        // of 0 lets the expanded state reach the top. With drag, hide and collapse disabled, the
        // sheet stays fully open until it is dismissed.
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
        // Outside taps are ignored; the close and done buttons are the ways out that this class
        // wires up.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogCashReportBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root starts invisible and 80 pixels lower, then fades in and slides up to its place
        // over 320 ms.
        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate()
                .alpha(1f).translationY(0f)
                .setDuration(320)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        Bundle args = getArguments();
        // Any key that is absent falls back to 0. The count is shown as a plain integer, while
        // every money figure goes through CurrencyFormatter.
        binding.reportBalance.setText(CurrencyFormatter.format(args.getDouble(ARG_BALANCE, 0)));
        binding.reportTotalIn.setText(CurrencyFormatter.format(args.getDouble(ARG_TOTAL_IN, 0)));
        binding.reportTotalOut.setText(CurrencyFormatter.format(args.getDouble(ARG_TOTAL_OUT, 0)));
        binding.reportTodayIn.setText(CurrencyFormatter.format(args.getDouble(ARG_TODAY_IN, 0)));
        binding.reportTodayOut.setText(CurrencyFormatter.format(args.getDouble(ARG_TODAY_OUT, 0)));
        binding.reportNetToday.setText(CurrencyFormatter.format(args.getDouble(ARG_NET_TODAY, 0)));
        binding.reportCount.setText(String.valueOf(args.getInt(ARG_COUNT, 0)));

        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.btnDone.setOnClickListener(v -> dismiss());

        pressScale(binding.btnClose);
        pressScale(binding.btnDone);
    }

    /**
     * Shrinks the view to 96% on press and restores it on release or cancel. Returning false
     * leaves the touch unconsumed, so the view's click listener still fires.
     */
    private void pressScale(View v) {
        v.setOnTouchListener((view, event) -> {
            if      (event.getAction() == MotionEvent.ACTION_DOWN)
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            else if (event.getAction() == MotionEvent.ACTION_UP
                  || event.getAction() == MotionEvent.ACTION_CANCEL)
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance may still be alive.
        binding = null;
    }
}
