/*
 * Lets the user pick one customer from a live, searchable list and reports the choice to a
 * listener, then closes itself. The repository's observed customer list and the search query are
 * the two inputs; any change to either calls render, which rebuilds every row from scratch. An
 * optional top row reports null, meaning "all customers". The listener and the all-option flag
 * must be set before the view is created, since onViewCreated and the row clicks read them.
 */
package com.mivalia.finance.ui.sale;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.repository.CustomerRepository;
import com.mivalia.finance.databinding.DialogSelectCustomerBinding;
import com.mivalia.finance.databinding.RowSelectCustomerBinding;
import com.mivalia.finance.utils.CurrencyFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen bottom-sheet dialog with a searchable list of customers.
 */
public class SelectCustomerDialog extends BottomSheetDialogFragment {

    /**
     * Receives the picked customer, or null when the all-customers row is tapped.
     */
    public interface OnCustomerSelected {
        void onCustomerSelected(@Nullable CustomerEntity customer);
    }

    private DialogSelectCustomerBinding binding;
    private CustomerRepository repository;
    /**
     * Starts empty and is replaced on every observed change; a null emission is treated as an
     * empty list.
     */
    private List<CustomerEntity> allCustomers = Collections.emptyList();
    private OnCustomerSelected listener;
    private boolean withAllOption = false;
    /**
     * Always trimmed and lowercased with Locale.US, so render can match it directly against
     * lowercased names and phones.
     */
    private String query = "";

    public void setListener(OnCustomerSelected listener) {
        this.listener = listener;
    }

    /** Show the extra row that selects no specific customer (reported as null). */
    public void withAllOption() {
        // Read only in onViewCreated, so calling it after the view exists does not change the
        // visible row.
        this.withAllOption = true;
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        dialog.setOnShowListener(d -> {
            BottomSheetDialog sheet = (BottomSheetDialog) d;
            View bottomSheet = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setFitToContents(false);
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                // Keep the sheet from being dragged or hidden
                behavior.setDraggable(false);
                behavior.setHideable(false);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogSelectCustomerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository = new CustomerRepository(MivaliaApp.getInstance().getDatabase().customerDao());

        // Entry animation
        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate().alpha(1f).translationY(0f)
                .setDuration(320).setInterpolator(new DecelerateInterpolator()).start();

        binding.btnClose.setOnClickListener(v -> dismiss());

        binding.allOptionRow.setVisibility(withAllOption ? View.VISIBLE : View.GONE);
        binding.allOptionRow.setOnClickListener(v -> {
            // With no listener set, the tap just closes the dialog.
            if (listener != null) listener.onCustomerSelected(null);
            dismiss();
        });

        // Search — filters react to every keystroke
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Example: typing " Ann " stores "ann", which matches the names "Anna" and
                // "JOANN".
                query = s == null ? "" : s.toString().trim().toLowerCase(Locale.US);
                render();
            }
        });

        // Observe all customers and re-render on every change
        repository.getAllCustomers().observe(getViewLifecycleOwner(), customers -> {
            allCustomers = customers == null ? Collections.emptyList() : customers;
            render();
        });

        // Touch listener that leaves every event unconsumed
        binding.getRoot().setOnTouchListener((v, event) -> false);
    }

    private void render() {
        // Returns early once the view is gone, because render needs the views in binding.
        if (binding == null) return;
        // The list is fully cleared and refilled on every call, so rows never pile up across
        // searches or data changes.
        binding.customersList.removeAllViews();

        List<CustomerEntity> filtered = new ArrayList<>();
        for (CustomerEntity c : allCustomers) {
            String name = c.getName() == null ? "" : c.getName();
            String phone = c.getPhone() == null ? "" : c.getPhone();
            // An empty query matches everyone; otherwise a customer matches when the query appears
            // in the name or in the phone. A customer with neither matches only the empty query.
            if (query.isEmpty()
                    || name.toLowerCase(Locale.US).contains(query)
                    || phone.toLowerCase(Locale.US).contains(query)) {
                filtered.add(c);
            }
        }

        // When nothing matches, the list is hidden and the empty-state view is shown in its place.
        if (filtered.isEmpty()) {
            binding.customersList.setVisibility(View.GONE);
            binding.customersEmpty.setVisibility(View.VISIBLE);
            return;
        }
        binding.customersEmpty.setVisibility(View.GONE);
        binding.customersList.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (CustomerEntity customer : filtered) {
            RowSelectCustomerBinding row = RowSelectCustomerBinding.inflate(
                    inflater, binding.customersList, false);
            row.optionName.setText(customer.getName());
            String meta = customer.getPhone() == null ? "" : customer.getPhone();
            // A positive due amount is added to the subtitle: alone when there is no phone, or
            // after the phone with a bullet separator, as in "555  •  Due " plus the formatted
            // amount.
            if (customer.getDueAmount() > 0) {
                meta = meta.isEmpty() ? "Due " + CurrencyFormatter.format(customer.getDueAmount())
                        : meta + "  •  Due " + CurrencyFormatter.format(customer.getDueAmount());
            }
            // Customers with no phone and no due get the placeholder text "No phone number".
            row.optionSub.setText(meta.isEmpty() ? "No phone number" : meta);
            // The row passes the customer captured for that row, then closes the dialog.
            row.getRoot().setOnClickListener(v -> {
                if (listener != null) listener.onCustomerSelected(customer);
                dismiss();
            });
            binding.customersList.addView(row.getRoot());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
