/*
 * Shows a full-height bottom sheet that adds a new customer or edits an existing one, and also
 * lists the customer's past transactions. When the dialog is built with a customer, that
 * customer's fields travel through the argument bundle, and their presence switches the form into
 * edit mode. A profile card above the form is redrawn as the name, phone and due fields change.
 * Save checks the input on the main thread, then hands the database work to a single background
 * thread. That thread rejects duplicate phone numbers, writes the customer and, when editing,
 * records a transaction before posting the result back to the UI.
 */
package com.mivalia.finance.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.data.repository.CustomerRepository;
import com.mivalia.finance.data.repository.TransactionRepository;
import com.mivalia.finance.databinding.FragmentAddCustomerBinding;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.CustomerUiUtil;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.NotificationHelper;
import com.mivalia.finance.utils.TransactionTypeUtil;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddCustomerDialog extends BottomSheetDialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onViewCreated and persistCustomer,
     * which read them back.
     */
    private static final String ARG_ID = "arg_id";
    private static final String ARG_NAME = "arg_name";
    private static final String ARG_PHONE = "arg_phone";
    private static final String ARG_EMAIL = "arg_email";
    private static final String ARG_BUSINESS = "arg_business";
    private static final String ARG_ADDRESS = "arg_address";
    private static final String ARG_NOTES = "arg_notes";
    private static final String ARG_DUE_DATE = "arg_due_date";
    private static final String ARG_BALANCE = "arg_balance";
    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_CREATED = "arg_created";

    /**
     * Valid only between onCreateView and onDestroyView, where it is set to null again.
     */
    private FragmentAddCustomerBinding binding;
    /**
     * A single thread runs save jobs one at a time and in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TransactionRepository transactionRepository;
    private TxAdapter txAdapter;

    /**
     * A null customer leaves the bundle empty, so ARG_ID is missing and the dialog opens in add
     * mode.
     */
    public static AddCustomerDialog newInstance(@Nullable CustomerEntity customer) {
        AddCustomerDialog dialog = new AddCustomerDialog();
        Bundle args = new Bundle();
        if (customer != null) {
            args.putString(ARG_ID, customer.getId());
            args.putString(ARG_NAME, customer.getName());
            args.putString(ARG_PHONE, customer.getPhone());
            args.putString(ARG_EMAIL, customer.getEmail());
            args.putString(ARG_BUSINESS, customer.getBusinessName());
            args.putString(ARG_ADDRESS, customer.getAddress());
            args.putDouble(ARG_BALANCE, customer.getDueAmount());
            args.putString(ARG_TYPE, customer.getCustomerType());
            args.putString(ARG_NOTES, customer.getNotes());
            args.putLong(ARG_DUE_DATE, customer.getDueDate());
            args.putLong(ARG_CREATED, customer.getCreatedAt());
        }
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The transparent window background lets the sheet's own layout draw its corners, and the
        // resize mode shrinks the window so the keyboard does not cover the fields.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The behavior is set up only once the dialog is shown, because the sheet view it needs is
        // looked up then. Turning off fit-to-contents with a zero offset lets the sheet fill the
        // screen, and turning off drag keeps it fully expanded.
        dialog.setOnShowListener(d -> {
            BottomSheetDialog bsd = (BottomSheetDialog) d;
            View sheet = bsd.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                behavior.setFitToContents(false);
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                // The sheet cannot be hidden by the behavior.
                behavior.setHideable(false);
            }
        });
        // With outside taps ignored, the dialog closes only through the back, cancel and save
        // paths.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentAddCustomerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Intro animation: slide + fade in.
        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate()
            .alpha(1f).translationY(0f).setDuration(320)
            .setInterpolator(new DecelerateInterpolator())
            .start();

        binding.btnBack.setOnClickListener(v -> dismiss());

        Bundle args = getArguments();
        // The ID key alone decides the mode, and the same value is later passed to saveCustomer.
        String editId = args == null ? null : args.getString(ARG_ID);
        if (editId != null) {
            binding.addTitle.setText("Edit Customer");
            binding.etName.setText(args.getString(ARG_NAME, ""));
            binding.etPhone.setText(args.getString(ARG_PHONE, ""));
            binding.etEmail.setText(args.getString(ARG_EMAIL, ""));
            binding.etBusiness.setText(args.getString(ARG_BUSINESS, ""));
            binding.etAddress.setText(args.getString(ARG_ADDRESS, ""));
            double due = args.getDouble(ARG_BALANCE, 0.0);
            // A zero or negative due amount leaves the field blank instead of showing "0.0".
            if (due > 0) binding.etBalance.setText(String.valueOf(due));
            binding.etNotes.setText(args.getString(ARG_NOTES, ""));
            // The stored type value goes through CustomerUiUtil.getTypeCode before selectType
            // matches it against "vip" or "wholesale". Anything else falls back to regular.
            selectType(CustomerUiUtil.getTypeCode(args.getString(ARG_TYPE)));
        } else {
            binding.addTitle.setText("Add Customer");
            selectType("regular");
        }

        binding.typeDropdown.setOnClickListener(v -> toggleTypePanel());
        // The button group also reports buttons being unchecked, so only the newly checked button
        // updates the label.
        binding.typeGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) updateTypeSelection(checkedId);
        });
        updateTypeSelection(binding.typeGroup.getCheckedButtonId()); // label the type checked above

        // If the currency instance or its symbol cannot be resolved, the exception is swallowed
        // and both amount fields keep no prefix.
        try {
            NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en", "BD"));
            String symbol = nf.getCurrency().getSymbol();
            binding.etBalanceLayout.setPrefixText(symbol + " ");
            binding.etAmountLayout.setPrefixText(symbol + " ");
        } catch (Exception ignored) {}

        binding.btnCancel.setOnClickListener(v -> dismiss());
        // editId is captured when the listener is created, so every save from this view uses the
        // same mode.
        binding.btnSave.setOnClickListener(v -> saveCustomer(editId));

        setupProfileSummary();
        bindQuickChips();
        // Press-feedback scale on the main controls.
        pressScale(binding.btnBack);
        pressScale(binding.btnSave);
        pressScale(binding.chip500);
        pressScale(binding.chip1000);
        pressScale(binding.chip5000);
        pressScale(binding.chipFull);

        // Wire up the transaction history panel.
        transactionRepository = new TransactionRepository(
            MivaliaApp.getInstance().getDatabase().transactionDao());
        // The repository has to be assigned before this call, because the history observer and
        // persistCustomer both read the field.
        setupTransactionHistory(editId);
    }

    /** Show the transaction history list, or the empty state. */
    private void setupTransactionHistory(@Nullable String customerId) {
        binding.txHistoryList.setLayoutManager(new LinearLayoutManager(requireContext()));
        txAdapter = new TxAdapter();
        binding.txHistoryList.setAdapter(txAdapter);

        // In add mode there is no customer to query, so the empty state is shown at once.
        if (customerId == null) {
            showEmptyHistory();
            return;
        }
        // Observing with the view lifecycle owner stops updates after onDestroyView, when binding
        // has become null.
        transactionRepository.getTransactionsByCustomer(customerId)
            .observe(getViewLifecycleOwner(), txs -> {
                if (txs == null || txs.isEmpty()) {
                    showEmptyHistory();
                    return;
                }
                txAdapter.submit(txs);
                binding.txHistoryList.setVisibility(View.VISIBLE);
                binding.txHistoryEmpty.setVisibility(View.GONE);
            });
    }

    private void showEmptyHistory() {
        binding.txHistoryList.setVisibility(View.GONE);
        binding.txHistoryEmpty.setVisibility(View.VISIBLE);
    }

    private void setupProfileSummary() {
        // Re-render the customer card whenever any field that drives it changes.
        binding.etName.addTextChangedListener(onAnyTextChange(this::updateProfileSummary));
        binding.etPhone.addTextChangedListener(onAnyTextChange(this::updateProfileSummary));
        binding.etBalance.addTextChangedListener(onAnyTextChange(this::updateProfileSummary));
        // Drawn once at start, because the watchers fire only on later edits, including the
        // setText calls made in edit mode.
        updateProfileSummary();
    }

    /**
     * Wraps a Runnable as a TextWatcher that runs once each edit is complete and ignores the other
     * two callbacks.
     */
    private TextWatcher onAnyTextChange(Runnable after) {
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(Editable s) { after.run(); }
        };
    }

    private void updateProfileSummary() {
        String rawName = text(binding.etName);
        // The avatar shows the first character in upper case, so "rahim" shows "R"; an empty name
        // shows "?".
        binding.profileName.setText(rawName.isEmpty() ? "New Customer" : rawName);
        binding.profileAvatar.setText(rawName.isEmpty()
            ? "?" : String.valueOf(Character.toUpperCase(rawName.charAt(0))));

        String phone = text(binding.etPhone);
        binding.profilePhone.setText(phone.isEmpty() ? "No phone number" : phone);

        double due = 0;
        String dueText = text(binding.etBalance);
        if (!dueText.isEmpty()) {
            // Text that cannot be parsed is shown as zero instead of raising an error while the
            // user is still typing.
            try { due = Double.parseDouble(dueText); } catch (NumberFormatException ignored) {}
        }
        binding.profileDue.setText(formatAmount(due));
    }

    /** Format a currency amount as ৳X with no decimals when whole. */
    private String formatAmount(double amount) {
        // Whole values drop the decimals: 1500.0 gives "৳1500", while 12.5 gives "৳12.50". The US
        // locale keeps the decimal separator a dot.
        if (amount == Math.floor(amount)) {
            return "৳" + String.format(Locale.US, "%.0f", amount);
        }
        return "৳" + String.format(Locale.US, "%.2f", amount);
    }

    /** Wire quick-preset chips to set the amount field. */
    private void bindQuickChips() {
        binding.chip500.setOnClickListener(v -> binding.etAmount.setText("500"));
        binding.chip1000.setOnClickListener(v -> binding.etAmount.setText("1000"));
        binding.chip5000.setOnClickListener(v -> binding.etAmount.setText("5000"));
        // The "full" chip copies the due field as it is, so the amount matches the current balance
        // text.
        binding.chipFull.setOnClickListener(v -> {
            String due = text(binding.etBalance);
            binding.etAmount.setText(due.isEmpty() ? "" : due);
        });
    }

    /** Tiny press-feedback scale on touch. */
    private void pressScale(View v) {
        // Returning false leaves the event unconsumed, so the view's click listener still runs
        // after the scale animation.
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP
                    || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            return false;
        });
    }

    private void toggleTypePanel() {
        // Visibility is the panel's only open or closed state, and this method flips it.
        boolean open = binding.typePanel.getVisibility() == View.VISIBLE;
        if (open) {
            binding.typePanel.animate()
                .alpha(0f).translationY(-10f).setDuration(180)
                .withEndAction(() -> {
                    binding.typePanel.setVisibility(View.GONE);
                    binding.typePanel.setTranslationY(0f);
                }).start();
            binding.typeChevron.animate().rotation(0f).setDuration(180).start();
        } else {
            binding.typePanel.setVisibility(View.VISIBLE);
            binding.typePanel.setAlpha(0f);
            binding.typePanel.setTranslationY(-10f);
            binding.typePanel.animate()
                .alpha(1f).translationY(0f).setDuration(220).start();
            binding.typeChevron.animate().rotation(180f).setDuration(180).start();
        }
    }

    /**
     * The button ID is mapped to a type code for the label, and a separate accent colour is chosen
     * for each of the three buttons.
     */
    private void updateTypeSelection(int checkedId) {
        String code = "regular";
        if (checkedId == binding.btnTypeVip.getId()) code = "vip";
        else if (checkedId == binding.btnTypeWholesale.getId()) code = "wholesale";
        binding.typeSelected.setText(CustomerUiUtil.getTypeLabel(code));
        int colour;
        if (checkedId == binding.btnTypeVip.getId()) colour = 0xFFFFC24B;
        else if (checkedId == binding.btnTypeWholesale.getId()) colour = 0xFFC77DFF;
        else colour = 0xFF9B5DE5;
        binding.typeSelected.setTextColor(colour);
    }

    private void saveCustomer(@Nullable String editingId) {
        // Errors from an earlier attempt are cleared first, so only the current problems are
        // shown.
        binding.etNameLayout.setError(null);
        binding.etPhoneLayout.setError(null);

        String name = binding.etName.getText() == null ? "" : binding.etName.getText().toString().trim();
        String phoneRaw = binding.etPhone.getText() == null ? "" : binding.etPhone.getText().toString().trim();
        String phone = CustomerUiUtil.normalizePhone(phoneRaw);
        String email = text(binding.etEmail);
        String business = text(binding.etBusiness);
        String address = text(binding.etAddress);
        String notes = text(binding.etNotes);
        // The type comes from the button group as it stands now, not from the arguments.
        String type = selectedType();

        boolean ok = true;
        // A name is the only required profile field; the phone may be empty.
        if (name.isEmpty()) {
            binding.etNameLayout.setError("Customer name is required");
            ok = false;
        }
        if (!ok) {
            showSnackbar("Please enter the customer name.", false);
            return;
        }

        double initialDue = 0.0;
        // An empty or unparsable due field counts as a starting due of zero.
        String dueText = text(binding.etBalance);
        if (!dueText.isEmpty()) {
            try { initialDue = Double.parseDouble(dueText); } catch (NumberFormatException ignored) {}
        }

        double amount = 0;
        String amountText = text(binding.etAmount);
        if (!amountText.isEmpty()) {
            try { amount = Double.parseDouble(amountText); } catch (NumberFormatException ignored) {}
        }
        // Every save needs a positive amount, in both add and edit mode. Empty or unparsable text
        // is zero and is rejected.
        if (amount <= 0) {
            showSnackbar("Please enter a valid amount.", false);
            return;
        }

        boolean paymentReceived = binding.paymentGroup.getCheckedButtonId() == binding.btnPaymentReceived.getId();
        double balance;
        // The checked payment button picks the direction. With a due of 1000 and an amount of 300,
        // received gives 700 and given gives 1300. Receiving 1200 against 1000 is clamped to 0.
        balance = paymentReceived ? Math.max(0.0, initialDue - amount) : initialDue + amount;

        final String finalPhone = phone;
        final double finalBalance = balance;
        final double txAmount = amount;
        final String finalType = type;
        // Save is disabled to stop repeat submissions while the worker runs. Only the
        // duplicate-phone path turns it back on; success dismisses the dialog instead.
        binding.btnSave.setEnabled(false);
        // The computed balance is passed twice, once as finalBalance for the customer and once as
        // finalDue for the transaction's remaining due.
        executor.execute(() -> persistCustomer(
            finalPhone, editingId, name, email, business, address, notes,
            finalType, finalBalance, paymentReceived, txAmount, balance));
    }

    @WorkerThread
    private void persistCustomer(String finalPhone,
                                 @Nullable String editingId, String name,
                                 String email, String business, String address,
                                 String notes, String finalType, double finalBalance,
                                 boolean paymentReceived, double txAmount, double finalDue) {
        // Runs on the executor thread, so the repository calls here block that thread and not the
        // UI.
        CustomerRepository repository =
            new CustomerRepository(MivaliaApp.getInstance().getDatabase().customerDao());
        // The duplicate check runs only for a non-empty phone. A match is allowed only when it is
        // the customer being edited.
        if (!finalPhone.isEmpty()) {
            CustomerEntity existing = repository.getCustomerByPhone(finalPhone);
            if (existing != null && (editingId == null || !existing.getId().equals(editingId))) {
                // The worker must not touch views, so the errors are posted to the UI thread.
                postUi(() -> {
                    if (binding == null) return;
                    binding.etPhoneLayout.setError("A customer with this mobile number already exists.");
                    binding.btnSave.setEnabled(true);
                    showSnackbar("A customer with this mobile number already exists.", false);
                });
                return;
            }
        }

        long now = System.currentTimeMillis();
        CustomerEntity c;
        if (editingId == null) {
            c = new CustomerEntity();
            c.setId(UUID.randomUUID().toString());
            c.setCreatedAt(now);
        } else {
            // Edit mode builds a new entity with the same ID, so any field not set below takes the
            // entity's default. The creation time and due date are read back from the arguments,
            // and the current time is used if the creation time is missing.
            c = new CustomerEntity();
            c.setId(editingId);
            c.setCreatedAt(getArguments() == null ? now : getArguments().getLong(ARG_CREATED, now));
            c.setDueDate(getArguments() == null ? 0 : getArguments().getLong(ARG_DUE_DATE, 0));
        }
        c.setName(name);
        c.setPhone(finalPhone);
        c.setEmail(email.isEmpty() ? null : email);
        c.setBusinessName(business.isEmpty() ? null : business);
        c.setAddress(address.isEmpty() ? null : address);
        c.setNotes(notes.isEmpty() ? null : notes);
        c.setCustomerType(finalType);
        c.setProfilePhoto(null);
        c.setSynced(false);

        // A positive balance is stored with the current time as due date when the entity holds no
        // positive one. A zero balance clears both the amount and the due date.
        if (finalBalance > 0) {
            c.setDueAmount(finalBalance);
            if (c.getDueDate() <= 0) c.setDueDate(now);
        } else {
            c.setDueAmount(0);
            c.setDueDate(0);
        }

        // New customers are inserted and announced with a notification, while edits are written
        // with updateCustomer.
        if (editingId == null) {
            repository.addCustomer(c);
            NotificationHelper.notifyCustomerAdded(c.getId(), name);
        } else {
            repository.updateCustomer(c);
        }

        // A transaction is recorded only when editing. In add mode the amount goes into the
        // opening balance only.
        if (editingId != null) {
            TransactionEntity tx = new TransactionEntity(
                UUID.randomUUID().toString(),
                paymentReceived ? "income" : "expense",
                txAmount,
                name,
                notes.isEmpty() ? null : notes,
                System.currentTimeMillis(),
                null,
                System.currentTimeMillis(),
                false
            );
            tx.setCustomerId(editingId);
            // The transaction stores the balance left after it, which the history rows show as
            // "Remaining".
            tx.setRemainingDue(finalDue);
            transactionRepository.addTransaction(tx);
            if (paymentReceived) {
                NotificationHelper.notifyCustomerPayment(editingId, name, txAmount);
            }
        }

        postUi(() -> {
            if (binding == null) return;
            showSnackbar(editingId == null ? "Customer added successfully." : "Customer updated successfully.", true);
            // The dismiss is delayed 700 ms so the success snackbar can be seen first.
            binding.getRoot().postDelayed(this::dismissAllowingStateLoss, 700);
        });
    }

    private void showSnackbar(String message, boolean success) {
        // Messages sent after the view is destroyed are dropped.
        if (binding == null) return;
        Snackbar snack = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View v = snack.getView();
        v.setBackgroundResource(success
            ? com.mivalia.finance.R.drawable.snackbar_bg_success
            : com.mivalia.finance.R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(16, 0, 16, 16);
        snack.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snack.show();
    }

    /**
     * Trims surrounding whitespace and turns a null Editable into an empty string, so callers can
     * test with isEmpty.
     */
    private String text(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private String selectedType() {
        // Anything other than the VIP or wholesale button, including no selection, counts as
        // "regular".
        int checked = binding.typeGroup.getCheckedButtonId();
        if (checked == binding.btnTypeVip.getId()) return "vip";
        if (checked == binding.btnTypeWholesale.getId()) return "wholesale";
        return "regular";
    }

    /**
     * The reverse of selectedType: unknown or null codes check the regular button.
     */
    private void selectType(String type) {
        int id = binding.btnTypeRegular.getId();
        if ("vip".equals(type)) id = binding.btnTypeVip.getId();
        else if ("wholesale".equals(type)) id = binding.btnTypeWholesale.getId();
        binding.typeGroup.check(id);
    }

    private void postUi(Runnable runnable) {
        // With no activity attached there is no UI thread to post to, so the work is dropped.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // The executor lives as long as the view, so it is shut down together with the binding.
        executor.shutdown();
    }

    /**
     * Minimal adapter for the transaction card list.
     * One row per TransactionEntity; renders the green/red Money
     * Received / Money Given chip, the formatted date, the amount
     * and a "Remaining: ৳X" footer line.
     */
    private class TxAdapter extends RecyclerView.Adapter<TxAdapter.Holder> {
        /**
         * Holds the rows to show; submit is the only method that changes it.
         */
        private final java.util.List<TransactionEntity> items = new java.util.ArrayList<>();

        /**
         * Replaces the whole list and refreshes every row, since no diff is computed.
         */
        void submit(java.util.List<TransactionEntity> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                .inflate(com.mivalia.finance.R.layout.row_customer_transaction, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder h, int pos) {
            TransactionEntity tx = items.get(pos);
            // TransactionTypeUtil decides direction: income rows get a green chip and a down
            // arrow, and other rows get a red chip and an up arrow.
            boolean isIncome = TransactionTypeUtil.isIncomeType(tx);
            int accent = isIncome ? 0xFF00D68F : 0xFFFF5C7C;

            h.chip.setBackground(androidx.core.content.ContextCompat.getDrawable(
                h.chip.getContext(),
                isIncome ? com.mivalia.finance.R.drawable.tx_chip_green : com.mivalia.finance.R.drawable.tx_chip_red));
            h.icon.setImageResource(isIncome
                ? com.mivalia.finance.R.drawable.ic_arrow_down
                : com.mivalia.finance.R.drawable.ic_arrow_up);
            h.icon.setColorFilter(Color.WHITE);
            h.type.setText(isIncome ? "Money Received" : "Money Given");
            h.type.setTextColor(accent);
            // The sign comes from the direction, because the stored amount is shown through
            // CurrencyFormatter without a sign.
            h.amount.setText((isIncome ? "+" : "-") + CurrencyFormatter.format(tx.getAmount()));
            h.amount.setTextColor(accent);
            h.date.setText(DateUtils.formatDateTime(tx.getDate()));
            String note = tx.getNote();
            // Blank or whitespace-only notes show a placeholder.
            h.note.setText(note == null || note.trim().isEmpty() ? "No note added" : note);
            h.remaining.setText("Remaining: " + CurrencyFormatter.format(tx.getRemainingDue()));
        }

        @Override
        public int getItemCount() { return items.size(); }

        /**
         * Looks up each row's views once, when the holder is created, so binding does not search
         * for them again.
         */
        class Holder extends RecyclerView.ViewHolder {
            final android.widget.FrameLayout chip;
            final android.widget.ImageView icon;
            final android.widget.TextView type;
            final android.widget.TextView note;
            final android.widget.TextView date;
            final android.widget.TextView amount;
            final android.widget.TextView remaining;

            Holder(@NonNull View v) {
                super(v);
                chip      = v.findViewById(com.mivalia.finance.R.id.tx_chip);
                icon      = v.findViewById(com.mivalia.finance.R.id.tx_icon);
                type      = v.findViewById(com.mivalia.finance.R.id.tx_type);
                note      = v.findViewById(com.mivalia.finance.R.id.tx_note);
                date      = v.findViewById(com.mivalia.finance.R.id.tx_date);
                amount    = v.findViewById(com.mivalia.finance.R.id.tx_amount);
                remaining = v.findViewById(com.mivalia.finance.R.id.tx_remaining);
            }
        }
    }
}
