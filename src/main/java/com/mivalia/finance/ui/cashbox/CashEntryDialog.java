/*
 * Bottom-sheet form that creates or edits a single cash-box entry with an amount, an optional
 * note, a date and an in/out type. The static factories put the mode into the arguments bundle,
 * and onViewCreated reads it once to pre-fill the fields and wire the buttons. The type and
 * selectedCal fields hold the live choices that the chips and the date picker change. Saving
 * validates on the main thread, runs the repository write on a single-thread executor, then posts
 * the snackbar and a delayed dismiss back through the root view. The sheet is pinned fully
 * expanded and closes only through its own buttons.
 */
package com.mivalia.finance.ui.cashbox;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.repository.CashboxRepository;
import com.mivalia.finance.databinding.DialogCashEntryBinding;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.NotificationHelper;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CashEntryDialog extends BottomSheetDialogFragment {

    /**
     * Argument keys. The presence of ARG_EDIT_ID alone decides edit mode, and ARG_TYPE is read
     * only in new-entry mode.
     */
    private static final String ARG_TYPE        = "arg_type";
    private static final String ARG_EDIT_ID     = "arg_edit_id";
    private static final String ARG_EDIT_TYPE   = "arg_edit_type";
    private static final String ARG_EDIT_AMOUNT = "arg_edit_amount";
    private static final String ARG_EDIT_NOTE   = "arg_edit_note";
    private static final String ARG_EDIT_DATE   = "arg_edit_date";

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the view does not
     * exist. showSnackbar checks for that.
     */
    private DialogCashEntryBinding binding;
    private CashboxRepository repository;
    /**
     * One background thread, so repository writes run off the main thread and in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Current entry type, either "in" or "out". It defaults to "in", so a new entry with no fixed
     * type starts as a deposit.
     */
    private String   type = "in";
    /**
     * Holds the chosen date including time of day. The date picker changes only year, month and
     * day, so the time from the stored or current moment is kept.
     */
    private Calendar selectedCal = Calendar.getInstance();

    /** New entry — when a type "in"/"out" is given it is pre-selected and the type row hidden. */
    public static CashEntryDialog forType(String type) {
        CashEntryDialog d = new CashEntryDialog();
        Bundle b = new Bundle();
        // A null type leaves the key absent, so onViewCreated keeps the chip selector visible and
        // the default "in" applies.
        if (type != null) b.putString(ARG_TYPE, type);
        d.setArguments(b);
        return d;
    }

    /** Edit mode — all fields pre-filled, type row hidden. */
    public static CashEntryDialog forEdit(CashboxEntity entry) {
        CashEntryDialog d = new CashEntryDialog();
        Bundle b = new Bundle();
        // Every field is copied into the bundle so the dialog can rebuild from its arguments
        // alone. A null note comes back from getString with its default as an empty string.
        b.putString(ARG_EDIT_ID,     entry.getId());
        b.putString(ARG_EDIT_TYPE,   entry.getType());
        b.putDouble(ARG_EDIT_AMOUNT, entry.getAmount());
        b.putString(ARG_EDIT_NOTE,   entry.getNote());
        b.putLong(ARG_EDIT_DATE,     entry.getDate());
        d.setArguments(b);
        return d;
    }

    @NonNull @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The superclass builds a BottomSheetDialog; the cast is needed to reach its sheet view
        // and behavior.
        BottomSheetDialog dialog =
                (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background lets only the layout's own background show.
            // ADJUST_RESIZE shrinks the window when the keyboard opens so the fields stay
            // reachable.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The sheet view exists only once the dialog is shown, so the behavior is configured in
        // the show listener.
        dialog.setOnShowListener(d -> {
            BottomSheetDialog bsd = (BottomSheetDialog) d;
            // design_bottom_sheet comes from the material library's R. That is why this class
            // imports that R and names the app's own resources in full.
            View sheet = bsd.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<View> bs = BottomSheetBehavior.from(sheet);
                // Turning off fit-to-contents with a zero expanded offset lets the expanded state
                // reach the top of the screen. Skipping the collapsed state removes the half-open
                // stop.
                bs.setFitToContents(false);
                bs.setExpandedOffset(0);
                bs.setState(BottomSheetBehavior.STATE_EXPANDED);
                bs.setSkipCollapsed(true);
                // Prevent drag-to-dismiss — close only via the dialog's buttons
                bs.setDraggable(false);
                bs.setHideable(false);
            }
        });
        // Prevent tap-outside dismiss — dialog only closes via its buttons
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogCashEntryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository = new CashboxRepository(MivaliaApp.getInstance().getDatabase().cashboxDao());

        // Entry animation: the root starts invisible and 80 px lower, then fades and slides into
        // place over 320 ms.
        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate().alpha(1f).translationY(0f).setDuration(320)
                .setInterpolator(new DecelerateInterpolator()).start();

        binding.btnClose.setOnClickListener(v -> dismiss());

        Bundle args   = getArguments();
        // Edit mode is chosen by the id key alone; null arguments always mean a new entry.
        boolean edit  = args != null && args.containsKey(ARG_EDIT_ID);

        if (edit) {
            // ── Edit mode ────────────────────────────────────────────────────
            binding.entryTitle.setText("Edit Entry");
            // Whole amounts are shown without a decimal part, e.g. 25.0 becomes "25" while 12.5
            // stays "12.5".
            binding.etAmount.setText(stripTrailingZeros(args.getDouble(ARG_EDIT_AMOUNT, 0)));
            String note = args.getString(ARG_EDIT_NOTE, "");
            if (note != null && !note.isEmpty()) binding.etNote.setText(note);
            selectedCal.setTimeInMillis(args.getLong(ARG_EDIT_DATE, System.currentTimeMillis()));
            // Any stored type other than "in" is treated as "out", so the type field only ever
            // holds those two values here.
            type = "in".equals(args.getString(ARG_EDIT_TYPE, "in")) ? "in" : "out";
            // The type cannot be changed while editing, and saveAndUpdate never writes the type
            // back.
            binding.typeSelector.setVisibility(View.GONE);
        } else {
            // ── New entry ────────────────────────────────────────────────────
            selectedCal.setTimeInMillis(System.currentTimeMillis());
            String fixedType = args == null ? null : args.getString(ARG_TYPE);
            if (fixedType != null) {
                type = fixedType;
                binding.typeSelector.setVisibility(View.GONE);
                // A fixed type hides the chips and sets a matching title. With no fixed type, the
                // title stays as inflated and the chips remain visible.
                binding.entryTitle.setText("in".equals(type) ? "Add Cash" : "Remove Cash");
            }
        }

        // Date field
        binding.etDate.setText(DateUtils.formatFullDate(selectedCal.getTimeInMillis()));
        binding.etDate.setOnClickListener(v -> showDatePicker());
        binding.etDateLayout.setEndIconOnClickListener(v -> showDatePicker());

        // Chip type selector (only visible when no fixed type)
        if (binding.typeSelector.getVisibility() == View.VISIBLE) {
            binding.chipDeposit.setOnClickListener(v -> { type = "in";  updateChips(); });
            binding.chipWithdraw.setOnClickListener(v -> { type = "out"; updateChips(); });
            updateChips();
        }

        // Clear error on amount change
        binding.etAmount.addTextChangedListener(onChange(() -> binding.etAmountLayout.setError(null)));

        binding.btnCancel.setOnClickListener(v -> dismiss());
        binding.btnSave.setOnClickListener(v -> {
            // Edit mode reads the id and original date from the arguments again at click time. New
            // mode passes the type as currently chosen by the chips or fixed by the factory.
            if (edit) saveAndUpdate(getArguments().getString(ARG_EDIT_ID),
                    getArguments().getLong(ARG_EDIT_DATE));
            else      saveAndCreate(type);
        });

        pressScale(binding.btnClose);
        pressScale(binding.btnSave);
    }

    // ── Date picker ────────────────────────────────────────────────────────

    private void showDatePicker() {
        // The picker opens on selectedCal's current date. Its month is zero-based like
        // Calendar.MONTH, so it is stored unchanged before the field is reformatted.
        new DatePickerDialog(requireContext(), (v, y, m, d) -> {
            selectedCal.set(Calendar.YEAR,         y);
            selectedCal.set(Calendar.MONTH,        m);
            selectedCal.set(Calendar.DAY_OF_MONTH, d);
            binding.etDate.setText(DateUtils.formatFullDate(selectedCal.getTimeInMillis()));
        },
        selectedCal.get(Calendar.YEAR),
        selectedCal.get(Calendar.MONTH),
        selectedCal.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    // ── Chip helpers ───────────────────────────────────────────────────────

    private void updateChips() {
        // The selected chip gets white text and a coloured tint, and the other gets grey text and
        // a fully transparent tint, so exactly one chip looks active.
        boolean deposit = "in".equals(type);
        binding.chipDeposit.setTextColor(deposit  ? Color.WHITE : 0xFFA1A1B5);
        binding.chipWithdraw.setTextColor(deposit ? 0xFFA1A1B5  : Color.WHITE);
        binding.chipDeposit.setBackgroundTintList(
                deposit ? cyanTint() : transparentTint());
        binding.chipWithdraw.setBackgroundTintList(
                deposit ? transparentTint() : redTint());
    }

    private ColorStateList cyanTint()        { return ColorStateList.valueOf(0xFF9B5DE5); }
    private ColorStateList redTint()         { return ColorStateList.valueOf(0xFFE05E7A); }
    private ColorStateList transparentTint() { return ColorStateList.valueOf(0x00000000); }

    // ── Save — new entry ───────────────────────────────────────────────────

    private void saveAndCreate(String typeValue) {
        // Blank or unparseable input parses to 0, so it fails the same amount <= 0 check as zero
        // or negative values. For example, "abc" becomes 0 and the save stops with an error.
        double amount = parseDouble(text(binding.etAmount));
        if (amount <= 0) {
            binding.etAmountLayout.setError("Enter a valid amount");
            showSnackbar("Please enter a valid amount.", false);
            return;
        }
        String note = text(binding.etNote);

        // A random UUID string becomes the id. The entry starts unsynced, and an empty note is
        // stored as null.
        CashboxEntity entry = new CashboxEntity();
        entry.setId(UUID.randomUUID().toString());
        entry.setType(typeValue);
        entry.setAmount(amount);
        entry.setNote(note.isEmpty() ? null : note);
        entry.setDate(selectedCal.getTimeInMillis());
        entry.setSynced(false);

        // Disabling Save before the background write stops a second tap from inserting a duplicate
        // entry. The dialog then dismisses rather than re-enabling it.
        binding.btnSave.setEnabled(false);
        View root = binding.getRoot();
        executor.execute(() -> {
            // Runs on the executor thread. The notification follows the write, and all UI work is
            // posted back through the root view.
            repository.addEntry(entry);
            // Notify after the entry is saved
            if ("in".equals(typeValue))
                NotificationHelper.notifyCashIn(amount, note);
            else
                NotificationHelper.notifyCashOut(amount, note);
            root.post(() -> {
                if (binding == null) return;
                showSnackbar("in".equals(typeValue)
                        ? "Cash added successfully."
                        : "Cash removed successfully.", true);
                // The 700 ms delay leaves the success snackbar visible briefly before the sheet
                // closes.
                binding.getRoot().postDelayed(this::dismissAllowingStateLoss, 700);
            });
        });
    }

    // ── Save — edit existing entry ─────────────────────────────────────────

    private void saveAndUpdate(String editId, long originalDate) {
        double amount = parseDouble(text(binding.etAmount));
        if (amount <= 0) {
            binding.etAmountLayout.setError("Enter a valid amount");
            showSnackbar("Please enter a valid amount.", false);
            return;
        }
        String note = text(binding.etNote);

        binding.btnSave.setEnabled(false);
        View root = binding.getRoot();
        // Looks the entry up by id among all stored entries and stops at the first match. It
        // changes amount, note and date but keeps id, type and sync flag; if no id matches,
        // nothing is written.
        executor.execute(() -> {
            // Find the stored entry by id and update it in place
            List<CashboxEntity> all = repository.getAllEntriesSync();
            for (CashboxEntity e : all) {
                if (editId.equals(e.getId())) {
                    e.setAmount(amount);
                    e.setNote(note.isEmpty() ? null : note);
                    e.setDate(selectedCal.getTimeInMillis());
                    repository.updateEntry(e);
                    break;
                }
            }
            root.post(() -> {
                if (binding == null) return;
                showSnackbar("Entry updated successfully.", true);
                binding.getRoot().postDelayed(this::dismissAllowingStateLoss, 700);
            });
        });
    }

    // ── Helpers ────────────────────────────────────────────────────────────

    private TextWatcher onChange(Runnable r) {
        // Adapts a Runnable to a TextWatcher that runs it on every text change and ignores the
        // other two callbacks.
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { r.run(); }
            @Override public void afterTextChanged(Editable s) {}
        };
    }

    private void pressScale(View v) {
        // Shrinks the view to 96% on press and restores it on release or cancel. Returning false
        // leaves the event unconsumed, so the click listener still fires.
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            return false;
        });
    }

    private void showSnackbar(String message, boolean success) {
        // Skips the message if the view has already been destroyed and binding cleared.
        if (binding == null) return;
        Snackbar bar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View tv = bar.getView();
        // Success and error messages differ only in background drawable. The margins are set in
        // raw pixels on the snackbar view's own layout params.
        tv.setBackgroundResource(success
                ? com.mivalia.finance.R.drawable.snackbar_bg_success
                : com.mivalia.finance.R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).setMargins(16, 0, 16, 16);
        bar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        bar.show();
    }

    private String text(TextView tv) {
        // Returns the trimmed text, or an empty string when the view has none, so callers never
        // see null.
        return tv.getText() == null ? "" : tv.getText().toString().trim();
    }

    private double parseDouble(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    private String stripTrailingZeros(double val) {
        // Values with no fractional part are printed through a long cast; others use Double's own
        // string form.
        if (val == Math.floor(val)) return String.valueOf((long) val);
        return String.valueOf(val);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown stops new tasks but lets an already queued save finish. Clearing binding
        // releases the view hierarchy.
        executor.shutdown();
        binding = null;
    }
}
