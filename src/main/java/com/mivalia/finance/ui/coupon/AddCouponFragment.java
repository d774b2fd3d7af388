/*
 * Creates or edits a coupon in one form. initViews chooses the mode: if the arguments hold ARG_ID,
 * it fills the form from the other ARG_ keys and keeps the id and creation time; otherwise the
 * form starts blank with expiry at the current moment. saveCoupon validates on the UI thread, then
 * on a single background thread checks that no other coupon uses the code and inserts or updates.
 * confirmDelete removes by id the same way. Results return through postUi, which shows a snackbar
 * and pops the back stack, while selectedCal holds the expiry shared by the picker, the label and
 * the save path.
 */
package com.mivalia.finance.ui.coupon;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CouponEntity;
import com.mivalia.finance.data.repository.CouponRepository;
import com.mivalia.finance.databinding.FragmentAddCouponBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.DateUtils;

import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddCouponFragment extends BaseFragment<FragmentAddCouponBinding> {

    /**
     * These keys are public so a caller can build the edit bundle with matching names. The
     * presence of ARG_ID alone switches the screen to edit mode.
     */
    public static final String ARG_ID = "arg_id";
    public static final String ARG_NAME = "arg_name";
    public static final String ARG_CODE = "arg_code";
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_VALUE = "arg_value";
    public static final String ARG_MIN = "arg_min";
    public static final String ARG_MAX = "arg_max";
    public static final String ARG_EXPIRY = "arg_expiry";
    public static final String ARG_LIMIT = "arg_limit";
    public static final String ARG_STATUS = "arg_status";
    public static final String ARG_NOTE = "arg_note";
    public static final String ARG_CREATED = "arg_created";
    public static final String ARG_USAGE = "arg_usage";

    private CouponRepository couponRepository;
    /**
     * With one worker thread, the uniqueness check and write of one save complete before the next
     * queued save or delete starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Only year, month and day are ever changed by the picker, so the time of day comes from
     * creation or from ARG_EXPIRY.
     */
    private final Calendar selectedCal = Calendar.getInstance();

    /**
     * Null means create mode. The value decides between a new UUID and the kept id, between add
     * and update, and which success message appears; existingCreatedAt and existingUsageCount are
     * reused on update.
     */
    private String editingId;
    private long existingCreatedAt;
    private int existingUsageCount;

    @Override
    protected int getLayoutResId() { return R.layout.fragment_add_coupon; }

    @Override
    protected FragmentAddCouponBinding bindView(View view) {
        return FragmentAddCouponBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponRepository = new CouponRepository(
                MivaliaApp.getInstance().getDatabase().couponDao());
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_ID)) {
            editingId = args.getString(ARG_ID);
            existingCreatedAt = args.getLong(ARG_CREATED, 0L);
            existingUsageCount = args.getInt(ARG_USAGE, 0);
            binding.title.setText("Edit Coupon");
            binding.btnDelete.setVisibility(View.VISIBLE);

            binding.etName.setText(args.getString(ARG_NAME, ""));
            binding.etCode.setText(args.getString(ARG_CODE, ""));

            String type = args.getString(ARG_TYPE, "percent");
            // Any type other than "fixed" in any case, including a missing type, selects percent.
            boolean isFixed = "fixed".equalsIgnoreCase(type);
            binding.btnTypeFixed.setChecked(isFixed);
            binding.btnTypePercent.setChecked(!isFixed);

            // Zero or negative stored values leave the field blank, and a blank field reads back
            // as 0 on save. For example, a max of 0 shows as empty and is saved as 0 again.
            double value = args.getDouble(ARG_VALUE, 0);
            if (value > 0) binding.etValue.setText(String.valueOf(value));
            double min = args.getDouble(ARG_MIN, 0);
            if (min > 0) binding.etMin.setText(String.valueOf(min));
            double max = args.getDouble(ARG_MAX, 0);
            if (max > 0) binding.etMax.setText(String.valueOf(max));

            long expiry = args.getLong(ARG_EXPIRY, 0);
            // An expiry of 0 means none was passed, so the current moment stays selected.
            if (expiry > 0) selectedCal.setTimeInMillis(expiry);
            int limit = args.getInt(ARG_LIMIT, 0);
            if (limit > 0) binding.etLimit.setText(String.valueOf(limit));

            String status = args.getString(ARG_STATUS, "active");
            boolean active = status == null || "active".equalsIgnoreCase(status);
            binding.btnStatusActive.setChecked(active);
            binding.btnStatusInactive.setChecked(!active);

            binding.etNotes.setText(args.getString(ARG_NOTE, ""));
        }

        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        binding.dateRow.setOnClickListener(v -> showDatePicker());
        binding.btnSave.setOnClickListener(v -> saveCoupon());
        binding.btnDelete.setOnClickListener(v -> confirmDelete());

        // Only the event for the newly checked button runs the update, so a switch doesn't trigger
        // it twice through the unchecked event.
        binding.typeGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (isChecked) updateValuePrefix();
        });

        // Each required field's error clears on any edit of that field.
        binding.etName.addTextChangedListener(onChange(() -> binding.etNameLayout.setError(null)));
        binding.etCode.addTextChangedListener(onChange(() -> binding.etCodeLayout.setError(null)));
        binding.etValue.addTextChangedListener(onChange(() -> binding.etValueLayout.setError(null)));

        // This runs after the type buttons are restored, so edit mode opens with the right prefix
        // or suffix; the label then shows the expiry.
        updateValuePrefix();
        binding.dateValue.setText(DateUtils.formatDate(selectedCal.getTimeInMillis()));
    }

    /**
     * Adapts a Runnable to a TextWatcher that runs it after every change and ignores the other two
     * callbacks.
     */
    private TextWatcher onChange(Runnable action) {
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(Editable s) { action.run(); }
        };
    }

    /** Switches the discount-value prefix/suffix based on the selected type. */
    private void updateValuePrefix() {
        // Exactly one marker applies: fixed shows the currency prefix with no suffix, and percent
        // shows a "%" suffix with no prefix.
        boolean fixed = binding.btnTypeFixed.isChecked();
        binding.etValueLayout.setPrefixText(fixed ? "৳ " : "");
        binding.etValueLayout.setSuffixText(fixed ? "" : "%");
    }

    private void showDatePicker() {
        // Midnight today is the picker's minimum, so earlier days can't be chosen. The picker
        // opens on the current selectedCal date.
        Calendar minCal = Calendar.getInstance();
        minCal.set(Calendar.HOUR_OF_DAY, 0);
        minCal.set(Calendar.MINUTE, 0);
        minCal.set(Calendar.SECOND, 0);
        minCal.set(Calendar.MILLISECOND, 0);

        DatePickerDialog dialog = new DatePickerDialog(requireContext(),
                (dp, year, month, day) -> {
                    selectedCal.set(Calendar.YEAR, year);
                    selectedCal.set(Calendar.MONTH, month);
                    selectedCal.set(Calendar.DAY_OF_MONTH, day);
                    binding.dateValue.setText(DateUtils.formatDate(selectedCal.getTimeInMillis()));
                },
                selectedCal.get(Calendar.YEAR),
                selectedCal.get(Calendar.MONTH),
                selectedCal.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
        dialog.show();
    }

    private void saveCoupon() {
        // Checks run in form order and stop at the first failure, so only one field shows an error
        // at a time.
        String name = text(binding.etName);
        if (name.isEmpty()) {
            binding.etNameLayout.setError("Coupon name is required");
            return;
        }
        // The code is upper-cased before both the uniqueness check and the save, so "save10" and
        // "SAVE10" count as the same code.
        String code = text(binding.etCode).toUpperCase();
        if (code.isEmpty()) {
            binding.etCodeLayout.setError("Coupon code is required");
            return;
        }
        String valueStr = text(binding.etValue);
        if (valueStr.isEmpty()) {
            binding.etValueLayout.setError("Enter the discount value");
            return;
        }
        double value;
        try {
            value = Double.parseDouble(valueStr);
        } catch (NumberFormatException e) {
            // Unparseable text becomes 0 and so gets the same "valid value" error as zero or a
            // negative number.
            value = 0;
        }
        if (value <= 0) {
            binding.etValueLayout.setError("Enter a valid discount value");
            return;
        }

        boolean fixed = binding.btnTypeFixed.isChecked();
        // Only percentages have a ceiling: 150 with percent is rejected, while 150 with fixed is
        // accepted.
        if (!fixed && value > 100) {
            binding.etValueLayout.setError("Percentage cannot exceed 100%");
            return;
        }

        // For optional fields, blank, unparseable or negative input all become 0.
        double min = parseOptional(binding.etMin);
        double max = parseOptional(binding.etMax);
        int limit = parseLimit(binding.etLimit);

        // Comparing against midnight today lets any time today pass. It also catches an edit
        // loaded with a past ARG_EXPIRY, which the picker alone would not prevent.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (selectedCal.getTimeInMillis() < today.getTimeInMillis()) {
            showSnackbar("Expiry date cannot be in the past.", false);
            return;
        }

        String status = binding.btnStatusActive.isChecked() ? "active" : "inactive";
        String notes = text(binding.etNotes);

        final String finalName = name;
        final String finalCode = code;
        final String finalType = fixed ? "fixed" : "percent";
        final String finalStatus = status;
        final String finalNotes = notes;
        final double finalValue = value;
        final double finalMin = min;
        final double finalMax = max;
        final int finalLimit = limit;

        // Save stays disabled while the background check runs. It is re-enabled only on a code
        // conflict; success leaves the screen.
        binding.btnSave.setEnabled(false);
        executor.execute(() -> {
            // Code must be unique across coupons.
            CouponEntity existing = couponRepository.getCouponByCode(finalCode);
            // A match with the same id is the coupon being edited, so keeping its own code passes.
            // In create mode editingId is null, so any match is a conflict.
            if (existing != null && !existing.getId().equals(editingId)) {
                postUi(() -> {
                    binding.btnSave.setEnabled(true);
                    binding.etCodeLayout.setError("This coupon code already exists");
                });
                return;
            }

            // The whole entity is rebuilt from the form in both modes, with usage count and creation
            // time kept from the arguments when editing.
            CouponEntity entity = new CouponEntity();
            entity.setId(editingId != null ? editingId : UUID.randomUUID().toString());
            entity.setName(finalName);
            entity.setCode(finalCode);
            entity.setDiscountType(finalType);
            entity.setDiscountValue(finalValue);
            entity.setMinPurchase(finalMin);
            entity.setMaxDiscount(finalMax);
            entity.setExpiryDate(selectedCal.getTimeInMillis());
            entity.setUsageLimit(finalLimit);
            entity.setUsageCount(editingId != null ? existingUsageCount : 0);
            entity.setStatus(finalStatus);
            entity.setNotes(finalNotes.isEmpty() ? null : finalNotes);
            entity.setCreatedAt(editingId != null ? existingCreatedAt : System.currentTimeMillis());
            entity.setSynced(false);

            if (editingId == null) {
                couponRepository.addCoupon(entity);
            } else {
                couponRepository.updateCoupon(entity);
            }

            postUi(() -> {
                showSnackbar(editingId == null
                                ? "Coupon created successfully."
                                : "Coupon updated successfully.",
                        true);
                navController.popBackStack();
            });
        });
    }

    private void confirmDelete() {
        // The delete task passes an entity with only the id set, taken from editingId as loaded in
        // edit mode.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Coupon")
                .setMessage("Are you sure you want to delete this coupon?")
                .setPositiveButton("Delete", (d, w) -> executor.execute(() -> {
                    CouponEntity entity = new CouponEntity();
                    entity.setId(editingId);
                    couponRepository.deleteCoupon(entity);
                    postUi(() -> {
                        showSnackbar("Coupon deleted.", true);
                        navController.popBackStack();
                    });
                }))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * For example, "-5" returns 0 through the clamp, and "abc" returns 0 through the catch.
     */
    private double parseOptional(EditText field) {
        String value = text(field);
        if (value.isEmpty()) return 0;
        try {
            return Math.max(0, Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Integer.parseInt rejects decimals, so "2.5" returns 0, the same as blank or negative input.
     */
    private int parseLimit(EditText field) {
        String value = text(field);
        if (value.isEmpty()) return 0;
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showSnackbar(String message, boolean success) {
        // This skips once the view is gone. The margins are raw pixels, not dp.
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundResource(success ? R.drawable.snackbar_bg_success
                : R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    private String text(EditText field) {
        // Trimmed and null-safe, so whitespace-only input counts as empty in the checks above.
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    private void postUi(Runnable action) {
        // When the fragment is detached, the UI result is dropped, but the database work has
        // already run.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(action);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown still lets a queued save or delete finish; its UI follow-up then passes through
        // postUi's detached check.
        executor.shutdown();
    }
}
