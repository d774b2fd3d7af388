/*
 * Lists the saved customers from the repository's observed data and filters them in memory by the
 * search text against name or phone. The list is rebuilt whenever the data or the query changes.
 * Each row opens the detail sheet, dials, edits or asks to delete, and the fragment acts as the
 * detail sheet's CustomerActions so both routes share one edit and one delete path. Deletes run on
 * a background executor, and the list only changes when the observed data emits again. Each time
 * the screen resumes without a login, the user is sent to log in.
 */
package com.mivalia.finance.ui.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.repository.CustomerRepository;
import com.mivalia.finance.databinding.FragmentCustomerBinding;
import com.mivalia.finance.databinding.RowCustomerCardBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.AuthGuard;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.CustomerUiUtil;
import com.mivalia.finance.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomerFragment extends BaseFragment<FragmentCustomerBinding> implements CustomerActions {

    private CustomerRepository customerRepository;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The query starts empty, so every customer shows until the user types.
     */
    private String query = "";
    /**
     * This starts as an empty list, so a render before the first emission shows the "No Customers
     * Yet" state.
     */
    private List<CustomerEntity> allCustomers = Collections.emptyList();

    @Override
    protected int getLayoutResId() { return R.layout.fragment_customer; }

    @Override
    protected FragmentCustomerBinding bindView(@NonNull View view) {
        return FragmentCustomerBinding.bind(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is created in onCreate, and observeData returns early if it is still
        // null.
        customerRepository = new CustomerRepository(MivaliaApp.getInstance().getDatabase().customerDao());
    }

    @Override
    protected void initViews() {
        binding.fabAddCustomer.setOnClickListener(v -> openAddDialog(null));
        binding.customerSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so spaces alone count as no filter.
                query = s == null ? "" : s.toString().trim();
                renderCustomers();
            }
        });
    }

    @Override
    protected void observeData() {
        if (customerRepository == null) return;
        customerRepository.getAllCustomers().observe(getViewLifecycleOwner(), items -> {
            // A null emission is treated as no customers, so rendering never iterates over null.
            allCustomers = items == null ? Collections.emptyList() : items;
            renderCustomers();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, and when the user is not logged in, the login callback
        // pops this screen off the back stack.
        if (!AuthGuard.isLoggedIn(requireContext())) {
            AuthGuard.requireLogin(requireContext(), () -> {
                if (navController != null) navController.popBackStack();
            });
        }
    }

    private void renderCustomers() {
        List<CustomerEntity> filtered = new ArrayList<>();
        String q = query.toLowerCase();
        for (CustomerEntity c : allCustomers) {
            // Matching is a case-insensitive substring test. For example, the query "98" keeps a
            // phone "+91 98..." and a name "Ravi" matches "av", while a null name or phone never
            // matches.
            if (q.isEmpty()
                    || (c.getName() != null && c.getName().toLowerCase().contains(q))
                    || (c.getPhone() != null && c.getPhone().toLowerCase().contains(q))) {
                filtered.add(c);
            }
        }

        if (filtered.isEmpty()) {
            binding.customerList.setVisibility(View.GONE);
            binding.customerEmpty.setVisibility(View.VISIBLE);
            // The title is assumed to be the second child of the empty-state layout and to be a
            // TextView, so reordering that layout would break this cast.
            TextView emptyTitle = (TextView) binding.customerEmpty.getChildAt(1);
            // The empty title tells apart a store with no customers from a search that matched
            // none.
            emptyTitle.setText(allCustomers.isEmpty()
                    ? "No Customers Yet"
                    : "No customers match your search");
            binding.customerCount.setText("");
            return;
        }

        binding.customerEmpty.setVisibility(View.GONE);
        binding.customerList.setVisibility(View.VISIBLE);
        // Old rows are removed first, since every keystroke and data change rebuilds the whole
        // list, and otherwise rows would stack up.
        binding.customerList.removeAllViews();
        binding.customerCount.setText("(" + filtered.size() + ")");

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (CustomerEntity item : filtered) {
            RowCustomerCardBinding row = RowCustomerCardBinding.inflate(inflater, binding.customerList, false);

            // Avatar
            CustomerUiUtil.bindAvatar(
                    row.customerPhoto, row.customerInitial,
                    item.getProfilePhoto(), item.getName());

            // Name & phone
            row.customerName.setText(item.getName());
            // A missing phone shows as "-", while the call button returns without action for a
            // null or empty phone.
            row.customerPhone.setText(item.getPhone() == null ? "-" : item.getPhone());

            // Type badge
            String typeLabel = CustomerUiUtil.getTypeLabel(item.getCustomerType());
            row.customerTypeBadge.setText(typeLabel);
            row.customerTypeBadge.setBackground(
                    ContextCompat.getDrawable(requireContext(), CustomerUiUtil.getTypeBadgeRes(item.getCustomerType())));
            row.customerTypeBadge.setTextColor(CustomerUiUtil.getTypeColor(item.getCustomerType()));

            // Due badge
            if (item.getDueAmount() > 0) {
                row.customerDue.setText(CurrencyFormatter.format(item.getDueAmount()));
                row.customerDue.setTextColor(0xFFFF5C7C);
            } else {
                row.customerDue.setText("No Due");
                row.customerDue.setTextColor(0xFF00D68F);
            }

            // Last transaction
            if (item.getLastTransactionDate() != null && item.getLastTransactionDate() > 0) {
                row.customerLastTx.setText("Last: " + DateUtils.formatDate(item.getLastTransactionDate()));
            } else {
                row.customerLastTx.setText("No transactions");
            }

            // Click to open detail dialog
            row.getRoot().setOnClickListener(v -> openDetailDialog(item));

            // Call button
            row.customerCall.setOnClickListener(v -> callCustomer(item));

            // Edit button
            row.customerEdit.setOnClickListener(v -> openAddDialog(item));

            // Delete button
            row.customerDelete.setOnClickListener(v -> confirmDelete(item));

            binding.customerList.addView(row.getRoot());
        }
    }

    private void openAddDialog(CustomerEntity customer) {
        AddCustomerDialog dialog = AddCustomerDialog.newInstance(customer);
        // A null customer opens the dialog for adding a new customer, and a non-null one opens it
        // for editing.
        dialog.show(getChildFragmentManager(), "add_customer");
    }

    private void openDetailDialog(CustomerEntity customer) {
        CustomerDetailDialog dialog = CustomerDetailDialog.newInstance(customer);
        dialog.setCustomerActions(this);
        dialog.show(getChildFragmentManager(), "customer_detail");
    }

    private void callCustomer(CustomerEntity customer) {
        if (customer.getPhone() == null || customer.getPhone().isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + CustomerUiUtil.normalizePhone(customer.getPhone())));
        startActivity(intent);
    }

    private void confirmDelete(CustomerEntity customer) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Customer")
                .setMessage("Delete \"" + customer.getName() + "\"? This action cannot be undone.")
                .setPositiveButton("Delete", (d, w) ->
                        executor.execute(() -> customerRepository.deleteCustomer(customer)))
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onEditCustomer(CustomerEntity customer) {
        openAddDialog(customer);
    }

    @Override
    public void onDeleteCustomer(CustomerEntity customer) {
        confirmDelete(customer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is shut down in onDestroy rather than with the view, so it survives view
        // recreation while the fragment lives.
        executor.shutdown();
    }
}
