/*
 * Form that creates a new expense or edits an existing one, chosen by whether the arguments carry
 * ARG_ID. initViews prefills the fields in edit mode and wires the controls; the date and time
 * pickers write into selectedCal, which saveExpense later reads as the transaction date. Saving
 * checks the inputs on the UI thread, then builds and stores the entity on the single-thread
 * executor. The result goes back to the UI thread through postUi, which shows a snackbar and pops
 * the back stack. Deleting asks for confirmation first and then follows the same
 * executor-then-postUi path.
 */
package com.mivalia.finance.ui.expense;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.data.repository.TransactionRepository;
import com.mivalia.finance.databinding.FragmentAddExpenseBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.NotificationHelper;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddExpenseFragment extends BaseFragment<FragmentAddExpenseBinding> {

    public static final String ARG_ID = "arg_id";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_AMOUNT = "arg_amount";
    public static final String ARG_CATEGORY = "arg_category";
    public static final String ARG_DATE = "arg_date";
    public static final String ARG_NOTE = "arg_note";
    public static final String ARG_CREATED = "arg_created";

    /**
     * Choices offered by the category dropdown; saveExpense reads the category back from the
     * field's text, not from this array.
     */
    private static final String[] CATEGORIES = {
            "Food", "Transport", "Shopping", "Bills", "Rent", "Salary",
            "Supplies", "Equipment", "Other"
    };

    private TransactionRepository transactionRepository;
    /**
     * One worker thread, so database writes run off the main thread and in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Null means create mode; otherwise the edited row's id, which is reused so updateTransaction
     * targets the same record.
     */
    private String editingId;
    /**
     * Creation time carried over in edit mode so that an update does not reset it; it is 0 when
     * ARG_CREATED is absent.
     */
    private long existingCreatedAt;
    /**
     * Starts at the current time; the pickers change its fields and saveExpense reads it on the
     * executor thread as the transaction date.
     */
    private final Calendar selectedCal = Calendar.getInstance();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_expense;
    }

    @Override
    protected FragmentAddExpenseBinding bindView(View view) {
        return FragmentAddExpenseBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MivaliaApp app = MivaliaApp.getInstance();
        transactionRepository = new TransactionRepository(app.getDatabase().transactionDao());
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        // The mere presence of ARG_ID selects edit mode, even if its value is null.
        if (args != null && args.containsKey(ARG_ID)) {
            editingId = args.getString(ARG_ID);
            existingCreatedAt = args.getLong(ARG_CREATED, 0);
            binding.title.setText("Edit Expense");
            binding.btnDelete.setVisibility(View.VISIBLE);
            binding.etTitle.setText(args.getString(ARG_TITLE, ""));
            double amount = args.getDouble(ARG_AMOUNT, 0);
            // A zero or missing amount leaves the field empty so the hint shows; 250 would appear
            // as "250.0" via String.valueOf.
            if (amount > 0) binding.etAmount.setText(String.valueOf(amount));
            String category = args.getString(ARG_CATEGORY, "");
            // Passing false sets the text without filtering the dropdown list.
            if (!category.isEmpty()) binding.etCategory.setText(category, false);
            // A missing date falls back to now, so the pickers open on today.
            long date = args.getLong(ARG_DATE, System.currentTimeMillis());
            selectedCal.setTimeInMillis(date);
            binding.etNotes.setText(args.getString(ARG_NOTE, ""));
        }

        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        binding.dateRow.setOnClickListener(v -> showDatePicker());
        binding.timeRow.setOnClickListener(v -> showTimePicker());
        binding.btnSave.setOnClickListener(v -> saveExpense());
        binding.btnDelete.setOnClickListener(v -> confirmDelete());

        // Adds the currency symbol for the en-BD locale as a prefix; any failure just leaves the
        // field without a prefix.
        try {
            String symbol = NumberFormat.getCurrencyInstance(new Locale("en", "BD")).getCurrency().getSymbol();
            binding.etAmountLayout.setPrefixText(symbol + " ");
        } catch (Exception ignored) {
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_list_item_1, CATEGORIES);
        binding.etCategory.setAdapter(categoryAdapter);

        // Clears a validation error as soon as the user edits the field that caused it.
        binding.etTitle.addTextChangedListener(onChange(() -> binding.etTitleLayout.setError(null)));
        binding.etAmount.addTextChangedListener(onChange(() -> binding.etAmountLayout.setError(null)));

        updateDateTimeLabels();
    }

    /**
     * Builds a TextWatcher that runs action after every text change and ignores the other two
     * callbacks.
     */
    private TextWatcher onChange(Runnable action) {
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { action.run(); }
        };
    }

    private void showDatePicker() {
        // Calendar months are zero-based, as the dialog expects, so they pass through unchanged
        // both ways; the time of day is kept.
        new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            selectedCal.set(Calendar.YEAR, year);
            selectedCal.set(Calendar.MONTH, month);
            selectedCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateTimeLabels();
        }, selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH),
                selectedCal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimePicker() {
        // The trailing false opens a 12-hour clock. Seconds are zeroed so the stored time sits on
        // the chosen minute.
        new TimePickerDialog(requireContext(), (view, hourOfDay, minute) -> {
            selectedCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selectedCal.set(Calendar.MINUTE, minute);
            selectedCal.set(Calendar.SECOND, 0);
            updateDateTimeLabels();
        }, selectedCal.get(Calendar.HOUR_OF_DAY), selectedCal.get(Calendar.MINUTE),
                false).show();
    }

    private void updateDateTimeLabels() {
        binding.dateValue.setText(DateUtils.formatDate(selectedCal.getTimeInMillis()));
        binding.timeValue.setText(DateUtils.formatTime(selectedCal.getTimeInMillis()));
    }

    // ========== Save ==========

    private void saveExpense() {
        // Checks run in order and stop at the first failure, so only one error shows at a time.
        String title = text(binding.etTitle);
        if (title.isEmpty()) {
            binding.etTitleLayout.setError("Expense title is required");
            return;
        }
        String amountText = text(binding.etAmount);
        if (amountText.isEmpty()) {
            binding.etAmountLayout.setError("Enter the expense amount");
            return;
        }
        double amount;
        try {
            // A parse failure becomes 0, so "abc" and "-5" both fall through to "Enter a valid
            // amount".
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            binding.etAmountLayout.setError("Enter a valid amount");
            return;
        }
        String category = binding.etCategory.getText() == null ? "" :
                binding.etCategory.getText().toString().trim();
        // A blank category is stored as "General".
        if (category.isEmpty()) category = "General";
        final String finalCategory = category;
        String note = text(binding.etNotes);

        // Disabled so a second tap cannot queue a duplicate write while the first is pending.
        binding.btnSave.setEnabled(false);
        final String finalNote = note;
        final double finalAmount = amount;

        executor.execute(() -> {
            // The id is reused when editing and new otherwise; an empty note is stored as null;
            // createdAt is the carried-over value when editing and now when creating.
            TransactionEntity tx = new TransactionEntity(
                    editingId != null ? editingId : UUID.randomUUID().toString(),
                    "expense",
                    finalAmount,
                    finalCategory,
                    finalNote.isEmpty() ? null : finalNote,
                    selectedCal.getTimeInMillis(),
                    null,
                    editingId != null ? existingCreatedAt : System.currentTimeMillis(),
                    false
            );
            tx.setTitle(title);

            if (editingId == null) {
                transactionRepository.addTransaction(tx);
                // Only new expenses trigger a notification; edits are saved silently.
                NotificationHelper.notifyExpenseAdded(tx.getId(), finalCategory, finalAmount);
            } else {
                transactionRepository.updateTransaction(tx);
            }

            // Views may be touched only on the UI thread; postUi drops the runnable if the
            // fragment is no longer attached.
            postUi(() -> {
                showSnackbar(editingId == null ? "Expense added successfully."
                        : "Expense updated successfully.", true);
                navController.popBackStack();
            });
        });
    }

    // ========== Delete ==========

    private void confirmDelete() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Expense")
                .setMessage("Are you sure you want to delete this expense?")
                .setPositiveButton("Delete", (dialog, which) -> executor.execute(() -> {
                    // Only the id is set; the other fields keep the no-arg constructor's values.
                    TransactionEntity tx = new TransactionEntity();
                    tx.setId(editingId);
                    transactionRepository.deleteTransaction(tx);
                    postUi(() -> {
                        showSnackbar("Expense deleted.", true);
                        navController.popBackStack();
                    });
                }))
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ========== Helpers ==========

    private void showSnackbar(String message, boolean success) {
        // The view can be gone by the time a background task finishes.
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
     * Returns trimmed text, with null as "", so input of only spaces counts as empty.
     */
    private String text(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private void postUi(Runnable runnable) {
        // A detached fragment has no activity, so the work is skipped instead of throwing.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding makes showSnackbar a no-op for late callbacks. After shutdown, tasks
        // already queued still run but new submissions are rejected.
        binding = null;
        executor.shutdown();
    }
}
