/*
 * Bottom-sheet form that creates a supplier or edits one while recording a payment against it.
 * newInstance packs an existing supplier into arguments, and onViewCreated reads them back to
 * choose add or edit mode, prefill the fields and wire the listeners. In edit mode the history
 * list observes the stored transactions for that id. On save, saveSupplier validates on the UI
 * thread and computes the new due, then hands a snapshot of the values to a single background
 * executor. There persistSupplier checks that the phone is unique, writes the supplier and, when
 * editing, a payment transaction, then reports back through postUi; the binding is nulled and the
 * executor shut down when the view is destroyed.
 */
package com.mivalia.finance.ui.supplier;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.data.repository.SupplierRepository;
import com.mivalia.finance.data.repository.TransactionRepository;
import com.mivalia.finance.databinding.FragmentAddSupplierBinding;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.NotificationHelper;
import com.mivalia.finance.utils.SupplierUiUtil;
import com.mivalia.finance.utils.TransactionTypeUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddSupplierDialog extends BottomSheetDialogFragment {

    /**
     * Argument keys; the presence of ARG_ID alone decides edit mode, and that id is handed through
     * saveSupplier to persistSupplier.
     */
    private static final String ARG_ID = "arg_id";
    private static final String ARG_NAME = "arg_name";
    private static final String ARG_PHONE = "arg_phone";
    private static final String ARG_EMAIL = "arg_email";
    private static final String ARG_COMPANY = "arg_company";
    private static final String ARG_ADDRESS = "arg_address";
    private static final String ARG_BALANCE = "arg_balance";
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_NOTES = "arg_notes";
    private static final String ARG_CREATED = "arg_created";

    /**
     * One worker thread runs the database writes for save clicks one after another; it is shut
     * down in onDestroyView.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set in onCreateView and cleared in onDestroyView; showSnackbar returns early while it is
     * null.
     */
    private FragmentAddSupplierBinding binding;
    private TxAdapter txAdapter;
    /**
     * Created in onViewCreated and used both for the history query and, from the executor thread,
     * to add the payment transaction.
     */
    private TransactionRepository transactionRepository;

    /**
     * With a null supplier the bundle stays empty, so the dialog opens in add mode; otherwise
     * every field, including the due and the creation time, is copied so the form and the saved
     * entity can be rebuilt from arguments alone.
     */
    public static AddSupplierDialog newInstance(SupplierEntity supplier) {
        AddSupplierDialog dialog = new AddSupplierDialog();
        Bundle args = new Bundle();
        if (supplier != null) {
            args.putString(ARG_ID, supplier.getId());
            args.putString(ARG_NAME, supplier.getName());
            args.putString(ARG_PHONE, supplier.getPhone());
            args.putString(ARG_EMAIL, supplier.getEmail());
            args.putString(ARG_COMPANY, supplier.getCompanyName());
            args.putString(ARG_ADDRESS, supplier.getAddress());
            // The stored due becomes the balance field's starting value, which saveSupplier treats
            // as the due before the new payment.
            args.putDouble(ARG_BALANCE, supplier.getDueAmount());
            args.putString(ARG_TYPE, supplier.getSupplierType());
            args.putString(ARG_NOTES, supplier.getNotes());
            args.putLong(ARG_CREATED, supplier.getCreatedAt());
        }
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Colour 0 is fully transparent, so only the inflated layout draws a background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Resize mode shrinks the window while the keyboard is open, keeping the lower fields
            // and the save button reachable.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The behaviour is adjusted on show because the sheet container is looked up from the
        // shown dialog.
        dialog.setOnShowListener(d -> {
            BottomSheetDialog sheet = (BottomSheetDialog) d;
            View sheetView = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheetView != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheetView);
                // Full-screen popup (no toolbar/drag handle) -> keep fully expanded.
                behavior.setFitToContents(false);
                // An offset of 0 with fitToContents off lets the expanded sheet reach the top of
                // the window.
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                // Dragging and hiding are turned off so swipe gestures cannot collapse or close
                // the sheet.
                behavior.setDraggable(false);
                behavior.setHideable(false);
            }
        });
        // Prevent outside-touch from closing.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAddSupplierBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content starts invisible and 80 px lower, then slides up and fades in over 320 ms.
        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(320)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        binding.btnBack.setOnClickListener(v -> dismiss());

        Bundle args = getArguments();
        // editingId is captured by the save listener, so the mode chosen here holds for the
        // dialog's whole lifetime.
        String editingId = args == null ? null : args.getString(ARG_ID);
        if (editingId != null) {
            binding.addTitle.setText("Edit Supplier");
            binding.etName.setText(args.getString(ARG_NAME, ""));
            binding.etPhone.setText(args.getString(ARG_PHONE, ""));
            binding.etEmail.setText(args.getString(ARG_EMAIL, ""));
            binding.etCompany.setText(args.getString(ARG_COMPANY, ""));
            binding.etAddress.setText(args.getString(ARG_ADDRESS, ""));
            double balance = args.getDouble(ARG_BALANCE, 0);
            // A zero or negative due leaves the field empty, and an empty field later counts as 0
            // anyway.
            if (balance > 0) binding.etBalance.setText(String.valueOf(balance));
            binding.etNotes.setText(args.getString(ARG_NOTES, ""));
            // The stored type goes through SupplierUiUtil.getTypeCode; selectType maps anything
            // other than wholesale or distributor to the local button.
            selectType(SupplierUiUtil.getTypeCode(args.getString(ARG_TYPE)));
        } else {
            binding.addTitle.setText("Add Supplier");
            // New suppliers start with the local type.
            selectType("local");
        }

        binding.typeDropdown.setOnClickListener(v -> toggleTypePanel());
        // Registered after selectType above, so the initial check does not pass through it;
        // unchecking the previous button is ignored and only the newly checked one updates the
        // label.
        binding.typeGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) updateTypeSelection(checkedId);
        });
        updateTypeSelection(binding.typeGroup.getCheckedButtonId()); // label the type checked above

        // If the symbol lookup fails, both fields are left without a prefix instead of setup being
        // aborted.
        try {
            String symbol = NumberFormat.getCurrencyInstance(new Locale("en", "BD")).getCurrency().getSymbol();
            binding.etBalanceLayout.setPrefixText(symbol + " ");
            binding.etAmountLayout.setPrefixText(symbol + " ");
        } catch (Exception ignored) {
        }

        binding.btnCancel.setOnClickListener(v -> dismiss());
        // Null editingId means insert; any other value means update plus payment record.
        binding.btnSave.setOnClickListener(v -> saveSupplier(editingId));

        setupProfileSummary();
        bindQuickChips();
        pressScale(binding.btnBack);
        pressScale(binding.btnSave);
        pressScale(binding.chip500);
        pressScale(binding.chip1000);
        pressScale(binding.chip5000);
        pressScale(binding.chipFull);

        // Created before setupTransactionHistory, which reads it, and before any save can reach
        // persistSupplier.
        transactionRepository = new TransactionRepository(
                MivaliaApp.getInstance().getDatabase().transactionDao());
        setupTransactionHistory(editingId);
    }

    // ---------------- Supplier transaction history (DB only) ----------------

    private void setupTransactionHistory(String supplierId) {
        // The adapter is attached even in add mode; with no id there is nothing to query, so the
        // empty state is shown.
        binding.txHistoryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        txAdapter = new TxAdapter();
        binding.txHistoryList.setAdapter(txAdapter);

        if (supplierId == null) {
            showEmptyHistory();
            return;
        }

        // The supplier id is queried as a customer id, matching persistSupplier, which stores it
        // with setCustomerId. Observing with the view lifecycle owner stops updates once the view
        // is gone, and each emission replaces the whole list, so a new payment shows up without a
        // manual refresh.
        transactionRepository.getTransactionsByCustomer(supplierId)
                .observe(getViewLifecycleOwner(), transactions -> {
                    if (transactions == null || transactions.isEmpty()) {
                        showEmptyHistory();
                    } else {
                        txAdapter.submit(transactions);
                        binding.txHistoryList.setVisibility(View.VISIBLE);
                        binding.txHistoryEmpty.setVisibility(View.GONE);
                    }
                });
    }

    private void showEmptyHistory() {
        binding.txHistoryList.setVisibility(View.GONE);
        binding.txHistoryEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Only name, phone and balance are watched because those are the only fields the summary card
     * shows; the direct call fills the card before any typing.
     */
    private void setupProfileSummary() {
        binding.etName.addTextChangedListener(onAnyTextChange(this::updateProfileSummary));
        binding.etPhone.addTextChangedListener(onAnyTextChange(this::updateProfileSummary));
        binding.etBalance.addTextChangedListener(onAnyTextChange(this::updateProfileSummary));
        updateProfileSummary();
    }

    /**
     * Turns a Runnable into a TextWatcher that fires after every edit, whatever changed.
     */
    private TextWatcher onAnyTextChange(Runnable action) {
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { action.run(); }
        };
    }

    /**
     * Rebuilds the card from the current field text each time. Example: name "acme", empty phone
     * and balance "12.5" give avatar "A", "No phone number" and a due shown as 12.50; unparsable
     * balance text counts as 0.
     */
    private void updateProfileSummary() {
        String name = text(binding.etName);
        binding.profileName.setText(name.isEmpty() ? "New Supplier" : name);
        binding.profileAvatar.setText(name.isEmpty() ? "?" : String.valueOf(Character.toUpperCase(name.charAt(0))));

        String phone = text(binding.etPhone);
        binding.profilePhone.setText(phone.isEmpty() ? "No phone number" : phone);

        double due = 0;
        String balanceStr = text(binding.etBalance);
        if (!balanceStr.isEmpty()) {
            try { due = Double.parseDouble(balanceStr); } catch (NumberFormatException ignored) {}
        }
        binding.profileDue.setText(formatAmount(due));
    }

    /**
     * Whole amounts drop the decimals and others keep two: 1500.0 shows as 1500 and 1500.257 as
     * 1500.26, after the fixed sign. Locale.US keeps the period as the decimal separator on any
     * device locale.
     */
    private String formatAmount(double amount) {
        if (amount == Math.floor(amount)) {
            return "৳" + String.format(Locale.US, "%.0f", amount);
        }
        return "৳" + String.format(Locale.US, "%.2f", amount);
    }

    /**
     * Preset chips overwrite the payment amount. The full chip copies the due text as it is, so
     * saving it as Money Given brings the due to exactly 0.
     */
    private void bindQuickChips() {
        binding.chip500.setOnClickListener(v -> binding.etAmount.setText("500"));
        binding.chip1000.setOnClickListener(v -> binding.etAmount.setText("1000"));
        binding.chip5000.setOnClickListener(v -> binding.etAmount.setText("5000"));
        binding.chipFull.setOnClickListener(v -> {
            String due = text(binding.etBalance);
            binding.etAmount.setText(due.isEmpty() ? "" : due);
        });
    }

    /**
     * Returning false leaves the event unconsumed, so the normal click handling still runs; the
     * scale is only visual.
     */
    private void pressScale(View v) {
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            return false;
        });
    }

    /**
     * Visibility is the state flag. A visible panel fades up and is set GONE when the animation
     * ends, with its translation reset so the next opening starts from a known position. A hidden
     * panel is made visible first so its fade-in can be seen, and the chevron rotates to match.
     */
    private void toggleTypePanel() {
        boolean expanded = binding.typePanel.getVisibility() == View.VISIBLE;
        if (expanded) {
            binding.typePanel.animate()
                    .alpha(0f)
                    .translationY(-10f)
                    .setDuration(180)
                    .withEndAction(() -> {
                        binding.typePanel.setVisibility(View.GONE);
                        binding.typePanel.setTranslationY(0f);
                    })
                    .start();
            binding.typeChevron.animate().rotation(0f).setDuration(180).start();
        } else {
            binding.typePanel.setVisibility(View.VISIBLE);
            binding.typePanel.setAlpha(0f);
            binding.typePanel.setTranslationY(-10f);
            binding.typePanel.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(220)
                    .start();
            binding.typeChevron.animate().rotation(180f).setDuration(180).start();
        }
    }

    /**
     * Maps the checked button to a type code and a label colour; any id other than wholesale or
     * distributor falls back to local, the same rule selectedType and selectType use.
     */
    private void updateTypeSelection(int checkedId) {
        String code = "local";
        if (checkedId == binding.btnTypeWholesale.getId()) code = "wholesale";
        else if (checkedId == binding.btnTypeDistributor.getId()) code = "distributor";
        binding.typeSelected.setText(SupplierUiUtil.getTypeLabel(code));
        int color = checkedId == binding.btnTypeWholesale.getId() ? 0xFFFFC24B
                : (checkedId == binding.btnTypeDistributor.getId() ? 0xFFC77DFF : 0xFF9B5DE5);
        binding.typeSelected.setTextColor(color);
    }

    private void saveSupplier(String supplierId) {
        // Old errors are cleared first, so each attempt shows only the current problems.
        binding.etNameLayout.setError(null);
        binding.etPhoneLayout.setError(null);

        String name = binding.etName.getText() == null ? "" : binding.etName.getText().toString().trim();
        String rawPhone = binding.etPhone.getText() == null ? "" : binding.etPhone.getText().toString().trim();
        // Normalised here so the uniqueness check and the stored value use the same form.
        String phone = SupplierUiUtil.normalizePhone(rawPhone);

        boolean valid = true;
        // Among the profile fields only the name is required, but a positive payment amount is
        // required below in both modes.
        if (name.isEmpty()) {
            binding.etNameLayout.setError("Supplier name is required");
            valid = false;
        }

        if (!valid) {
            showSnackbar("Please enter the supplier name.", false);
            return;
        }

        double currentDue = 0;
        String currentStr = text(binding.etBalance);
        if (!currentStr.isEmpty()) {
            // Unparsable due text falls back to 0 instead of failing the save.
            try { currentDue = Double.parseDouble(currentStr); } catch (NumberFormatException ignored) {}
        }

        double amount = 0;
        String amountStr = text(binding.etAmount);
        if (amountStr.isEmpty()) {
            showSnackbar("Please enter a valid amount.", false);
            return;
        }
        // Unparsable amount text leaves amount at 0, which the check below rejects.
        try { amount = Double.parseDouble(amountStr); } catch (NumberFormatException ignored) {}
        if (amount <= 0) {
            showSnackbar("Please enter a valid amount.", false);
            return;
        }

        // Money Received adds to the due; Money Given reduces it, never below zero.
        boolean moneyReceived = binding.paymentGroup.getCheckedButtonId() == binding.btnPaymentReceived.getId();
        // Example: with a due of 1000 and an amount of 300, received gives 1300 and given gives
        // 700; giving 1500 clamps to 0. Any checked id other than the received button, including
        // none, counts as given.
        double finalDue = moneyReceived ? currentDue + amount : Math.max(0, currentDue - amount);

        // Values are copied into finals on the UI thread, so the background task never reads
        // views.
        final String finalPhone = phone;
        final double finalBalance = finalDue;
        final double txAmount = amount;
        final boolean wasIncome = moneyReceived;
        final String entryName = name;
        final String entryEmail = text(binding.etEmail);
        final String entryCompany = text(binding.etCompany);
        final String entryAddress = text(binding.etAddress);
        final String entryNotes = text(binding.etNotes);
        final String entryType = selectedType();
        final double finalDueValue = finalDue;

        // Disabled to block double submits; it is re-enabled only on the duplicate-phone path,
        // while success dismisses the dialog.
        binding.btnSave.setEnabled(false);
        executor.execute(() -> persistSupplier(finalPhone, supplierId, entryName, entryEmail,
                entryCompany, entryAddress, entryNotes, entryType, finalBalance,
                wasIncome, txAmount, finalDueValue));
    }

    /**
     * Runs on the executor thread and must touch views only through postUi; the caller passes the
     * same value as dueAmount and as finalDueAfterTx.
     */
    private void persistSupplier(String finalPhone, String supplierId, String name, String email,
                                 String company, String address, String notes, String type,
                                 double dueAmount, boolean moneyReceived, double txAmount,
                                 double finalDueAfterTx) {
        SupplierRepository repository = new SupplierRepository(MivaliaApp.getInstance().getDatabase().supplierDao());

        // An empty phone skips the check, so several suppliers can have no phone. A match is a
        // conflict unless it is the supplier being edited.
        if (!finalPhone.isEmpty()) {
            SupplierEntity existing = repository.getSupplierByPhone(finalPhone);
            if (existing != null && (supplierId == null || !existing.getId().equals(supplierId))) {
                postUi(() -> {
                    binding.etPhoneLayout.setError("A supplier with this mobile number already exists.");
                    binding.btnSave.setEnabled(true);
                    showSnackbar("A supplier with this mobile number already exists.", false);
                });
                return;
            }
        }

        long now = System.currentTimeMillis();
        SupplierEntity supplier;
        if (supplierId == null) {
            supplier = new SupplierEntity();
            supplier.setId(UUID.randomUUID().toString());
            supplier.setCreatedAt(now);
        } else {
            // Edit builds a fresh entity instead of loading the stored one, so every column is
            // overwritten from the form; createdAt is restored from the arguments to keep the
            // original value.
            supplier = new SupplierEntity();
            supplier.setId(supplierId);
            supplier.setCreatedAt(getArguments() == null ? now : getArguments().getLong(ARG_CREATED, now));
        }
        supplier.setName(name);
        supplier.setPhone(finalPhone);
        // Empty optional text is stored as null, not as an empty string.
        supplier.setEmail(email.isEmpty() ? null : email);
        supplier.setCompanyName(company.isEmpty() ? null : company);
        supplier.setAddress(address.isEmpty() ? null : address);
        supplier.setNotes(notes.isEmpty() ? null : notes);
        supplier.setSupplierType(type);
        supplier.setDueAmount(dueAmount);
        // Every save marks the row as not yet synced.
        supplier.setSynced(false);

        // Only a new supplier triggers the added notification.
        if (supplierId == null) {
            repository.addSupplier(supplier);
            NotificationHelper.notifySupplierAdded(supplier.getId(), name);
        } else {
            repository.updateSupplier(supplier);
        }

        // Record the payment of an existing supplier as a transaction.
        // Money Received -> income, Money Given -> expense.
        if (supplierId != null) {
            TransactionEntity payment = new TransactionEntity(
                    UUID.randomUUID().toString(),
                    moneyReceived ? "income" : "expense",
                    txAmount,
                    name,
                    notes.isEmpty() ? null : notes,
                    System.currentTimeMillis(),
                    null,
                    System.currentTimeMillis(),
                    false
            );
            // The customer id column carries the supplier id, which is what
            // setupTransactionHistory queries.
            payment.setCustomerId(supplierId);
            // Stores the due after this payment, which the history row shows as Remaining.
            payment.setRemainingDue(finalDueAfterTx);
            transactionRepository.addTransaction(payment);
            // Income = supplier sent money to you; Expense = you gave money to supplier.
            if (moneyReceived) {
                NotificationHelper.notifySupplierMoneyReceived(supplierId, name, txAmount);
            } else {
                NotificationHelper.notifySupplierPaymentGiven(supplierId, name, txAmount);
            }
        }

        // Shows the success message, then dismisses after 700 ms so the snackbar is seen briefly.
        postUi(() -> {
            if (binding == null) return;
            showSnackbar(supplierId == null ? "Supplier added successfully." : "Supplier updated successfully.", true);
            binding.getRoot().postDelayed(this::dismissAllowingStateLoss, 700);
        });
    }

    private void showSnackbar(String message, boolean success) {
        // Results from the executor can arrive after onDestroyView, when there is no view to
        // attach to. The margins set below are raw pixels, not dp.
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundResource(success ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackView.getLayoutParams();
        params.setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    /**
     * Null-safe and trimmed; every emptiness check and number parse in this class relies on the
     * trimming.
     */
    private String text(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * Any checked id other than wholesale or distributor, including none, reads as local.
     */
    private String selectedType() {
        int id = binding.typeGroup.getCheckedButtonId();
        if (id == binding.btnTypeWholesale.getId()) return "wholesale";
        if (id == binding.btnTypeDistributor.getId()) return "distributor";
        return "local";
    }

    /**
     * Inverse of selectedType: null or unknown codes check the local button.
     */
    private void selectType(String type) {
        int id = binding.btnTypeLocal.getId();
        if ("wholesale".equals(type)) id = binding.btnTypeWholesale.getId();
        else if ("distributor".equals(type)) id = binding.btnTypeDistributor.getId();
        binding.typeGroup.check(id);
    }

    private void postUi(Runnable runnable) {
        // A detached fragment has no activity, so the update is dropped; otherwise it runs on the
        // main thread.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped so the destroyed view tree is not kept, and the executor is shut
        // down so it accepts no new tasks, though already queued ones still run.
        binding = null;
        executor.shutdown();
    }

    /**
     * Inner class so rows can be rebuilt from the observed transaction list; it always shows a
     * full replacement of that list.
     */
    private class TxAdapter extends RecyclerView.Adapter<TxAdapter.Holder> {

        private final List<TransactionEntity> items = new ArrayList<>();

        /**
         * Copies the new list into the adapter's own list and redraws every row.
         */
        void submit(List<TransactionEntity> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_customer_transaction, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            TransactionEntity tx = items.get(position);
            // TransactionTypeUtil decides the direction: income rows get green, a down arrow,
            // "Money Received" and a plus sign, and every other row gets red, an up arrow, "Money
            // Given" and a minus.
            boolean income = TransactionTypeUtil.isIncomeType(tx);
            int color = income ? 0xFF00D68F : 0xFFFF5C7C;

            holder.chip.setBackground(ContextCompat.getDrawable(holder.chip.getContext(),
                    income ? R.drawable.tx_chip_green : R.drawable.tx_chip_red));
            holder.icon.setImageResource(income ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
            holder.icon.setColorFilter(0xFFFFFFFF);
            holder.type.setText(income ? "Money Received" : "Money Given");
            holder.type.setTextColor(color);
            holder.amount.setText((income ? "+" : "-") + CurrencyFormatter.format(tx.getAmount()));
            holder.amount.setTextColor(color);
            holder.date.setText(DateUtils.formatDateTime(tx.getDate()));
            String note = tx.getNote();
            // Null or blank notes show a placeholder.
            holder.note.setText(note == null || note.trim().isEmpty() ? "No note added" : note);
            holder.remaining.setText("Remaining: " + CurrencyFormatter.format(tx.getRemainingDue()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's views once when it is inflated, so binding does no view searches.
         */
        class Holder extends RecyclerView.ViewHolder {
            final FrameLayout chip;
            final ImageView icon;
            final TextView type;
            final TextView note;
            final TextView date;
            final TextView amount;
            final TextView remaining;

            Holder(@NonNull View itemView) {
                super(itemView);
                chip = itemView.findViewById(R.id.tx_chip);
                icon = itemView.findViewById(R.id.tx_icon);
                type = itemView.findViewById(R.id.tx_type);
                note = itemView.findViewById(R.id.tx_note);
                date = itemView.findViewById(R.id.tx_date);
                amount = itemView.findViewById(R.id.tx_amount);
                remaining = itemView.findViewById(R.id.tx_remaining);
            }
        }
    }
}
