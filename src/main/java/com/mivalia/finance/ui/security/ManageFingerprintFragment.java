/*
 * Lets the user turn fingerprint authentication off or try it out. The disable row opens a
 * confirmation dialog, and only its positive button clears the flag in BiometricStore and then
 * leaves the screen. The test row runs a BiometricAuth prompt and reports the outcome in a
 * snackbar without changing any stored setting.
 */
package com.mivalia.finance.ui.security;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentManageFingerprintBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.BiometricAuth;
import com.mivalia.finance.utils.BiometricStore;

public class ManageFingerprintFragment extends BaseFragment<FragmentManageFingerprintBinding> {

    @Override
    protected int getLayoutResId() { return R.layout.fragment_manage_fingerprint; }

    @Override
    protected FragmentManageFingerprintBinding bindView(View view) { return FragmentManageFingerprintBinding.bind(view); }

    @Override
    protected void initViews() {
        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        binding.disableRow.setOnClickListener(v -> confirmDisable());
        binding.testRow.setOnClickListener(v -> testFingerprint());
    }

    private void confirmDisable() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Disable Fingerprint")
                .setMessage("Are you sure you want to turn off fingerprint authentication?")
                .setPositiveButton("Disable", (d, w) -> {
                    BiometricStore.setEnabled(requireContext(), false);
                    showSnackbar("Fingerprint authentication has been disabled.", true);
                    navController.popBackStack();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void testFingerprint() {
        // requireActivity throws if the fragment is not attached, so this is reached only from a
        // click on a live view.
        FragmentActivity activity = requireActivity();
        BiometricAuth.prompt(
                activity,
                "Verify Fingerprint",
                "Confirm your fingerprint to test authentication.",
                "Cancel",
                () -> showSnackbar("Fingerprint verified successfully.", true),
                () -> showSnackbar("Fingerprint verification failed.", false));
    }

    private void showSnackbar(String message, boolean success) {
        // Callbacks can arrive after the view is destroyed; with no binding there is nothing to
        // attach the snackbar to, so it is skipped.
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundResource(success ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) snackView.getLayoutParams()).setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }
}
