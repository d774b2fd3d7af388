/*
 * Collects a four-digit PIN twice from an on-screen keypad and saves it through PinStore only when
 * both entries match. Keypad clicks feed onDigit and backspace, which edit the shared entry buffer
 * and redraw the four dots; the fourth digit triggers handleComplete. The first completed entry is
 * parked in firstPin and the buffer is cleared for confirmation, then the second is compared with
 * it. A mismatch clears both, so the user restarts from the first entry, while a match saves,
 * shows a snackbar and pops back.
 */
package com.mivalia.finance.ui.security;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentCreatePinBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.PinStore;

/**
 * Create / Change PIN — enter 4 digits twice to confirm.
 */
public class CreatePinFragment extends BaseFragment<FragmentCreatePinBinding> {

    /**
     * Delay in milliseconds before the mismatch message hides itself.
     */
    private static final long ERROR_AUTO_HIDE_MS = 1600;

    /**
     * Digits typed for the current pass; never longer than four.
     */
    private final StringBuilder entry = new StringBuilder();
    /**
     * Null until the first pass completes; holds that pass's PIN while the user confirms.
     */
    private String firstPin;
    /**
     * Read once in initViews; picks the title and the success wording.
     */
    private boolean changing;

    @Override
    protected int getLayoutResId() { return R.layout.fragment_create_pin; }

    @Override
    protected FragmentCreatePinBinding bindView(View view) { return FragmentCreatePinBinding.bind(view); }

    @Override
    protected void initViews() {
        // A PIN already stored means this screen is replacing it rather than creating one.
        changing = PinStore.isPinSet(requireContext());
        if (changing) binding.title.setText("Change Security PIN");

        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        binding.keypad.key1.setOnClickListener(v -> onDigit("1"));
        binding.keypad.key2.setOnClickListener(v -> onDigit("2"));
        binding.keypad.key3.setOnClickListener(v -> onDigit("3"));
        binding.keypad.key4.setOnClickListener(v -> onDigit("4"));
        binding.keypad.key5.setOnClickListener(v -> onDigit("5"));
        binding.keypad.key6.setOnClickListener(v -> onDigit("6"));
        binding.keypad.key7.setOnClickListener(v -> onDigit("7"));
        binding.keypad.key8.setOnClickListener(v -> onDigit("8"));
        binding.keypad.key9.setOnClickListener(v -> onDigit("9"));
        binding.keypad.key0.setOnClickListener(v -> onDigit("0"));
        binding.keypad.keyBackspace.setOnClickListener(v -> backspace());
    }

    private void onDigit(String d) {
        // Ignores presses once four digits are in, so a fifth tap cannot grow the entry.
        if (entry.length() >= 4) return;
        hideError();
        entry.append(d);
        updateDots();
        // Reaching exactly four runs either the first-pass step or the confirmation step.
        if (entry.length() == 4) handleComplete();
    }

    private void backspace() {
        if (entry.length() == 0) return;
        hideError();
        entry.deleteCharAt(entry.length() - 1);
        updateDots();
    }

    private void handleComplete() {
        // Example: typing 1234 stores "1234" here and empties the buffer; typing 1243 next falls
        // to the mismatch branch.
        if (firstPin == null) {
            firstPin = entry.toString();
            entry.setLength(0);
            updateDots();
            binding.pinHeader.setText("Confirm your PIN");
        } else if (firstPin.equals(entry.toString())) {
            PinStore.savePin(requireContext(), firstPin);
            showSnackbar(changing
                    ? "Security PIN has been updated successfully."
                    : "Security PIN has been set successfully.", true);
            navController.popBackStack();
        } else {
            showPinError("PINs do not match. Please try again.");
        }
    }

    private void updateDots() {
        setDot(binding.dots.dot1, 0);
        setDot(binding.dots.dot2, 1);
        setDot(binding.dots.dot3, 2);
        setDot(binding.dots.dot4, 3);
    }

    private void setDot(View dot, int index) {
        // With two digits entered, indices 0 and 1 show filled and indices 2 and 3 show empty.
        dot.setBackgroundResource(index < entry.length()
                ? R.drawable.pin_dot_filled : R.drawable.pin_dot_empty);
    }

    private void showPinError(String message) {
        // Full reset on mismatch — re-enter PIN from scratch
        entry.setLength(0);
        // Clearing firstPin sends the next completed entry back to the first pass.
        firstPin = null;
        updateDots();
        binding.pinHeader.setText("Enter a new PIN");
        binding.pinError.setText(message);
        binding.pinError.setVisibility(View.VISIBLE);
        shake(binding.getRoot());
        // Posted on the root view; hideError checks binding, so a late run after the view is gone
        // does nothing.
        binding.getRoot().postDelayed(this::hideError, ERROR_AUTO_HIDE_MS);
    }

    private void hideError() {
        if (binding != null) binding.pinError.setVisibility(View.GONE);
    }

    private void shake(View v) {
        v.animate().translationX(-14f).setDuration(50)
                .withEndAction(() -> v.animate().translationX(14f).setDuration(50)
                .withEndAction(() -> v.animate().translationX(0f).setDuration(70).start()).start()).start();
    }

    private void showSnackbar(String message, boolean success) {
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundResource(success ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) snackView.getLayoutParams()).setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }
}
