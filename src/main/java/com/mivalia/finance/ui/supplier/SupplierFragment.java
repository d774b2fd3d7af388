/*
 * Lists the saved suppliers as cards built in code, with a search box that filters by name, phone
 * or company. The repository's observed list is kept in allSuppliers, and both new data and each
 * search edit call renderSuppliers, which throws away all the cards and builds them again from the
 * current query. Taps open the add/edit dialog, the detail sheet, the phone dialer or a delete
 * confirmation. The detail sheet sends its own edit and delete back here through SupplierActions,
 * so both paths end up in the same dialogs. Deletes run on a background executor, and the list
 * changes only when the observed data emits again.
 */
package com.mivalia.finance.ui.supplier;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.data.repository.SupplierRepository;
import com.mivalia.finance.databinding.FragmentSupplierBinding;
import com.mivalia.finance.databinding.RowSupplierCardBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.AuthGuard;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.SupplierUiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Supplier list as dynamic cards (initial avatar, name, type, phone, due).
 * Tap card -> detail sheet; card buttons -> call, edit and delete.
 */
public class SupplierFragment extends BaseFragment<FragmentSupplierBinding>
        implements SupplierActions {

    /**
     * Built in onCreate rather than in a field initializer; observeData returns early while this
     * is null.
     */
    private SupplierRepository supplierRepository;
    /**
     * Lives as long as the fragment, not its view, because a delete may still be running after the
     * view is torn down; it is shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Stored trimmed; renderSuppliers lowercases it on each pass, so matching ignores case.
     */
    private String query = "";
    /**
     * Starts as an empty list so that a search typed before the first emission renders the "No
     * Suppliers Yet" state instead of failing.
     */
    private List<SupplierEntity> allSuppliers = Collections.emptyList();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_supplier;
    }

    @Override
    protected FragmentSupplierBinding bindView(View view) {
        return FragmentSupplierBinding.bind(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supplierRepository = new SupplierRepository(
                MivaliaApp.getInstance().getDatabase().supplierDao()
        );
    }

    @Override
    protected void initViews() {
        binding.fabAddSupplier.setOnClickListener(v -> openAddDialog(null));
        binding.supplierSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                query = s == null ? "" : s.toString().trim();
                renderSuppliers();
            }
        });
    }

    @Override
    protected void observeData() {
        if (supplierRepository == null) return;
        // Tied to the view lifecycle, so the observer goes away with the view and never touches a
        // binding that has been cleared; a null emission is stored as an empty list.
        supplierRepository.getAllSuppliers().observe(getViewLifecycleOwner(), suppliers -> {
            allSuppliers = suppliers == null ? Collections.emptyList() : suppliers;
            renderSuppliers();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume a logged-out user is sent to log in, and the callback pops this screen
        // off the back stack.
        if (!AuthGuard.isLoggedIn(requireContext())) {
            AuthGuard.requireLogin(requireContext(), () -> {
                if (navController != null) navController.popBackStack();
            });
        }
    }

    // Filters by name/phone/company and builds one inflated card per supplier.
    private void renderSuppliers() {
        List<SupplierEntity> filtered = new ArrayList<>();
        // A supplier passes if the lowercased query occurs in its name, phone or company, with
        // nulls skipped. For example, "ab" matches the name "Abdul", and "017" matches any phone
        // containing those digits; an empty query keeps everyone.
        String q = query.toLowerCase();
        for (SupplierEntity supplier : allSuppliers) {
            if (q.isEmpty()
                    || (supplier.getName() != null && supplier.getName().toLowerCase().contains(q))
                    || (supplier.getPhone() != null && supplier.getPhone().toLowerCase().contains(q))
                    || (supplier.getCompanyName() != null && supplier.getCompanyName().toLowerCase().contains(q))) {
                filtered.add(supplier);
            }
        }

        if (filtered.isEmpty()) {
            binding.supplierList.setVisibility(View.GONE);
            binding.supplierEmpty.setVisibility(View.VISIBLE);
            // Depends on the empty-state container's second child being its title TextView. The
            // text tells "no data at all" apart from "data, but nothing matches", and the count
            // label is blanked.
            TextView emptyTitle = (TextView) binding.supplierEmpty.getChildAt(1);
            emptyTitle.setText(allSuppliers.isEmpty()
                    ? "No Suppliers Yet" : "No suppliers match your search");
            binding.supplierCount.setText("");
            return;
        }

        binding.supplierEmpty.setVisibility(View.GONE);
        binding.supplierList.setVisibility(View.VISIBLE);
        // Every render rebuilds all the cards, so old ones are removed first or they would pile up
        // after each keystroke or data change.
        binding.supplierList.removeAllViews();
        binding.supplierCount.setText("(" + filtered.size() + ")");

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (SupplierEntity supplier : filtered) {
            RowSupplierCardBinding row = RowSupplierCardBinding.inflate(inflater,
                    binding.supplierList, false);

            SupplierUiUtil.bindInitial(row.supplierInitial, supplier.getName());
            row.supplierName.setText(supplier.getName());

            // A card's phone and company rows are hidden when the value is null or empty; unlike
            // the detail sheet, whitespace-only text still shows.
            if (supplier.getPhone() != null && !supplier.getPhone().isEmpty()) {
                row.supplierPhone.setText(supplier.getPhone());
            } else {
                row.supplierPhoneRow.setVisibility(View.GONE);
            }
            if (supplier.getCompanyName() != null && !supplier.getCompanyName().isEmpty()) {
                row.supplierCompany.setText(supplier.getCompanyName());
            } else {
                row.supplierCompanyRow.setVisibility(View.GONE);
            }

            String typeLabel = SupplierUiUtil.getTypeLabel(supplier.getSupplierType());
            row.supplierTypeBadge.setText(typeLabel);
            row.supplierTypeBadge.setBackground(
                    ContextCompat.getDrawable(requireContext(),
                            SupplierUiUtil.getTypeBadgeRes(supplier.getSupplierType()))
            );
            row.supplierTypeBadge.setTextColor(
                    SupplierUiUtil.getTypeColor(supplier.getSupplierType())
            );

            // The card uses the same positive-only rule and the same two colours as the detail
            // sheet, but shows the amount without the "Due" prefix.
            if (supplier.getDueAmount() > 0) {
                row.supplierDue.setText(CurrencyFormatter.format(supplier.getDueAmount()));
                row.supplierDue.setTextColor(0xFFFF5C7C);
            } else {
                row.supplierDue.setText("No Due");
                row.supplierDue.setTextColor(0xFF00D68F);
            }

            if (supplier.getLastTransactionDate() != null && supplier.getLastTransactionDate() > 0) {
                row.supplierLastTx.setText(
                        "Last: " + DateUtils.formatDate(supplier.getLastTransactionDate()));
            } else {
                row.supplierLastTx.setText("No transactions");
            }

            // Each lambda captures the entity from this pass, so taps act on the supplier as it
            // was at render time until the next rebuild.
            row.getRoot().setOnClickListener(v -> openDetailDialog(supplier));
            row.supplierCall.setOnClickListener(v -> callSupplier(supplier));
            row.supplierEdit.setOnClickListener(v -> openAddDialog(supplier));
            row.supplierDelete.setOnClickListener(v -> confirmDelete(supplier));

            binding.supplierList.addView(row.getRoot());
        }
    }

    private void openAddDialog(@Nullable SupplierEntity supplier) {
        // Null means adding a new supplier and an entity means editing it; both go through the
        // same dialog tag on the child fragment manager.
        AddSupplierDialog.newInstance(supplier).show(getChildFragmentManager(), "add_supplier");
    }

    private void openDetailDialog(SupplierEntity supplier) {
        SupplierDetailDialog dialog = SupplierDetailDialog.newInstance(supplier);
        // This fragment receives the sheet's edit and delete, so both follow the same path as the
        // card buttons.
        dialog.setSupplierActions(this);
        dialog.show(getChildFragmentManager(), "supplier_detail");
    }

    private void callSupplier(SupplierEntity supplier) {
        // Nothing happens for an empty phone; otherwise the number is normalized and only the
        // dialer opens, so the user still has to place the call.
        if (supplier.getPhone() == null || supplier.getPhone().isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + SupplierUiUtil.normalizePhone(supplier.getPhone())));
        startActivity(intent);
    }

    private void confirmDelete(SupplierEntity supplier) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Supplier")
                .setMessage("Delete \"" + supplier.getName() + "\"? This action cannot be undone.")
                .setPositiveButton("Delete", (dialog, which) ->
                        executor.execute(() -> supplierRepository.deleteSupplier(supplier)))
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ---- SupplierActions (dialog edit/delete -> fragment) ----
    @Override
    public void onEditSupplier(SupplierEntity supplier) {
        // Called by the detail sheet just before it closes; the edit dialog is opened on this
        // fragment's own child manager.
        openAddDialog(supplier);
    }

    @Override
    public void onDeleteSupplier(SupplierEntity supplier) {
        // Even a delete started from the detail sheet still asks for confirmation here.
        confirmDelete(supplier);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets a delete already queued finish but refuses new ones; the executor cannot be used
        // again after this.
        executor.shutdown();
    }
}
