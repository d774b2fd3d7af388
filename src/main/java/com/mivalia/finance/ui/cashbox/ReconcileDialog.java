/*
 * Shows an end-of-day cash summary as a full-height bottom sheet and, on confirmation, stores a
 * reconcile entry. newInstance packs the four totals into the fragment arguments, and
 * onViewCreated reads them back, shows them formatted and wires the buttons. confirmReconcile
 * builds and saves the entry on a single background thread, then returns to the view's thread to
 * show a snackbar and dismiss after a short delay. The binding lives from onCreateView until
 * onDestroyView, which also shuts the executor down.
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

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.repository.CashboxRepository;
import com.mivalia.finance.databinding.DialogCashReconcileBinding;
import com.mivalia.finance.utils.CurrencyFormatter;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReconcileDialog extends BottomSheetDialogFragment {

    /**
     * newInstance writes these keys and onViewCreated reads them, so each total must use the same
     * key on both sides.
     */
    private static final String ARG_OPENING = "arg_opening";
    private static final String ARG_IN      = "arg_in";
    private static final String ARG_OUT     = "arg_out";
    private static final String ARG_CLOSING = "arg_closing";

    private DialogCashReconcileBinding binding;
    private CashboxRepository repository;
    /**
     * A single worker thread runs saves one at a time in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The totals travel in the arguments Bundle rather than in fields, so they survive the
     * framework recreating the fragment.
     */
    public static ReconcileDialog newInstance(double opening, double in, double out, double closing) {
        ReconcileDialog d = new ReconcileDialog();
        Bundle args = new Bundle();
        args.putDouble(ARG_OPENING, opening);
        args.putDouble(ARG_IN, in);
        args.putDouble(ARG_OUT, out);
        args.putDouble(ARG_CLOSING, closing);
        d.setArguments(args);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment's own dialog is a BottomSheetDialog.
        BottomSheetDialog bottomSheetDialog =
                (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (bottomSheetDialog.getWindow() != null) {
            // A transparent window lets the layout's own background shape show. ADJUST_RESIZE
            // shrinks the window when the keyboard opens instead of covering the sheet.
            bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            bottomSheetDialog.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The design_bottom_sheet view exists only once the dialog is shown, so the behaviour is
        // set up here. With fitToContents off and an expanded offset of 0, expanded means full
        // height. Skipping collapse and turning off dragging and hiding pin the sheet there, so it
        // closes only through dismiss or cancel.
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            View sheet = d.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                behavior.setFitToContents(false);
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                behavior.setHideable(false);
            }
        });
        // Together with the locked behaviour, a tap outside the sheet cannot close it.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        return bottomSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DialogCashReconcileBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository = new CashboxRepository(MivaliaApp.getInstance().getDatabase().cashboxDao());

        // Entrance animation: the sheet starts invisible and 80 pixels lower, then slides into
        // place over 320 ms while slowing down.
        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate()
                .alpha(1f).translationY(0f)
                .setDuration(320)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // The arguments are expected to come from newInstance; a missing key reads as 0.
        Bundle args = getArguments();
        double opening = args.getDouble(ARG_OPENING, 0);
        double totalIn = args.getDouble(ARG_IN, 0);
        double totalOut = args.getDouble(ARG_OUT, 0);
        double closing = args.getDouble(ARG_CLOSING, 0);

        binding.reconcileOpening.setText(CurrencyFormatter.format(opening));
        binding.reconcileIn.setText(CurrencyFormatter.format(totalIn));
        binding.reconcileOut.setText(CurrencyFormatter.format(totalOut));
        binding.reconcileClosing.setText(CurrencyFormatter.format(closing));

        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.btnCancel.setOnClickListener(v -> dismiss());

        // The lambda captures the totals that were passed in, so the values saved are exactly the
        // ones displayed.
        binding.btnConfirm.setOnClickListener(v ->
                confirmReconcile(opening, totalIn, totalOut, closing));

        pressScale(binding.btnClose);
        pressScale(binding.btnConfirm);
    }

    private void confirmReconcile(double opening, double totalIn, double totalOut, double closing) {
        // Disabling the button first stops a second tap from queuing a duplicate entry. It is
        // never re-enabled here, because success dismisses the dialog.
        binding.btnConfirm.setEnabled(false);
        final View root = binding.getRoot();
        executor.execute(() -> {
            // The entry records a snapshot rather than a cash movement. Its amount is 0, the
            // balances sit in their own fields, the note embeds the formatted closing total, and
            // it is marked unsynced.
            CashboxEntity entry = new CashboxEntity();
            entry.setId(UUID.randomUUID().toString());
            entry.setType("reconcile");
            entry.setAmount(0);
            entry.setNote("End of Day - " + CurrencyFormatter.format(closing));
            entry.setDate(System.currentTimeMillis());
            entry.setOpeningBalance(opening);
            entry.setClosingBalance(closing);
            entry.setSynced(false);

            repository.addEntry(entry);

            // post hops back to the UI thread. The 700 ms delay keeps the snackbar briefly visible
            // before the sheet closes.
            root.post(() -> {
                if (binding == null) return;
                showSnackbar("Day reconciled successfully.", true);
                root.postDelayed(this::dismissAllowingStateLoss, 700);
            });
        });
    }

    /**
     * The view shrinks to 96% on press and springs back on release or cancel. Returning false
     * leaves the event unconsumed, so click listeners still fire.
     */
    private void pressScale(View v) {
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            return false;
        });
    }

    private void showSnackbar(String message, boolean success) {
        // This returns early once the view has been destroyed. The margins are raw pixels, not dp.
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundResource(success ? com.mivalia.finance.R.drawable.snackbar_bg_success
                : com.mivalia.finance.R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown lets an already queued save finish but refuses new tasks; clearing binding
        // drops the view references.
        executor.shutdown();
        binding = null;
    }
}
