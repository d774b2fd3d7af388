/*
 * Hub for an existing PIN: one row opens CreatePinFragment to change it, and another removes it
 * after the current PIN is checked. Removal goes through PinEntryDialog, whose callback verifies
 * the entry against PinStore. Only on success does it remove the PIN, confirm with a snackbar and
 * leave.
 */
package com.mivalia.finance.ui.security;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentManagePinBinding;
import com.mivalia.finance.security.PinEntryDialog;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.PinStore;

public class ManagePinFragment extends BaseFragment<FragmentManagePinBinding> {

    @Override
    protected int getLayoutResId() { return R.layout.fragment_manage_pin; }

    @Override
    protected FragmentManagePinBinding bindView(View view) { return FragmentManagePinBinding.bind(view); }

    @Override
    protected void initViews() {
        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        // CreatePinFragment sees a stored PIN here and switches to its change wording.
        binding.changePinRow.setOnClickListener(v ->
                navController.navigate(R.id.createPinFragment));
        binding.removePinRow.setOnClickListener(v -> showRemoveDialog());
    }

    private void showRemoveDialog() {
        PinEntryDialog dlg = new PinEntryDialog(
                requireContext(), "Remove Security PIN", "Enter your current PIN", pin -> {
            // Returns true after a matching PIN is removed, and false when it does not match,
            // leaving the stored PIN as is.
            if (PinStore.verifyPin(requireContext(), pin)) {
                PinStore.removePin(requireContext());
                showSnackbar("Security PIN has been removed.", true);
                navController.popBackStack();
                return true;
            }
            return false;
        });
        dlg.show();
    }

    private void showSnackbar(String message, boolean success) {
        // Skipped when the view is already gone.
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundResource(success ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        ((ViewGroup.MarginLayoutParams) snackView.getLayoutParams()).setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }
}
