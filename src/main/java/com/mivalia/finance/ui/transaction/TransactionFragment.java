/*
 * Lists every stored transaction as rows built in code, and opens a detail sheet when a row is
 * tapped. The repository is created in onCreate, and the base class then calls observeData so that
 * LiveData emissions drive renderTransactions. onResume checks login on each return and leaves the
 * screen if the user does not log in.
 */
package com.mivalia.finance.ui.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.data.repository.TransactionRepository;
import com.mivalia.finance.databinding.FragmentTransactionBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.AuthGuard;
import com.mivalia.finance.utils.TransactionUiUtil;

import java.util.Collections;
import java.util.List;

public class TransactionFragment extends BaseFragment<FragmentTransactionBinding> {

    private TransactionRepository transactionRepository;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_transaction;
    }

    @Override
    protected FragmentTransactionBinding bindView(View view) {
        return FragmentTransactionBinding.bind(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so that it exists before observeData runs; observeData's null check
        // covers the case where it does not.
        transactionRepository = new TransactionRepository(
                MivaliaApp.getInstance().getDatabase().transactionDao());
    }

    @Override
    protected void observeData() {
        if (transactionRepository == null) return;
        // Observing with the view lifecycle owner stops updates once the view is destroyed; a null
        // emission is drawn as an empty list.
        transactionRepository.getAllTransactions().observe(getViewLifecycleOwner(), transactions ->
                renderTransactions(transactions != null ? transactions : Collections.emptyList()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AuthGuard.isLoggedIn(requireContext())) {
            // Both dialog buttons run this callback, so the screen is popped whether the user
            // picks Login or Cancel.
            AuthGuard.requireLogin(requireContext(), () -> { if (navController != null) navController.popBackStack(); });
        }
    }

    /**
     * Rebuilds the whole list on every emission, so one changed transaction redraws every row.
     */
    private void renderTransactions(List<TransactionEntity> transactions) {
        if (transactions.isEmpty()) {
            binding.txList.setVisibility(View.GONE);
            binding.txHistoryEmpty.setVisibility(View.VISIBLE);
            binding.txCount.setText("");
            return;
        }
        binding.txHistoryEmpty.setVisibility(View.GONE);
        binding.txList.setVisibility(View.VISIBLE);
        // Clearing first stops rows from earlier emissions from piling up.
        binding.txList.removeAllViews();
        // Three transactions give "(3)"; the empty branch clears this text instead.
        binding.txCount.setText("(" + transactions.size() + ")");
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (int i = 0; i < transactions.size(); i++) {
            TransactionEntity item = transactions.get(i);
            // The lambda captures this iteration's item, so each row opens its own transaction.
            View row = TransactionUiUtil.createRow(inflater, binding.txList, item, v -> showDetail(item));
            binding.txList.addView(row);
            // Dividers go only between rows: three rows get two 1-pixel translucent lines and no
            // trailing one.
            if (i < transactions.size() - 1) {
                View divider = new View(requireContext());
                divider.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundColor(0x20FFFFFF);
                binding.txList.addView(divider);
            }
        }
    }

    private void showDetail(TransactionEntity item) {
        // The child fragment manager ties the sheet to this fragment's lifecycle.
        TransactionDetailDialog.newInstance(
                item.getId(), item.getType(), item.getAmount(),
                item.getCategory(), item.getNote(),
                item.getDate(), item.getStatus()
        ).show(getChildFragmentManager(), "transaction_detail");
    }
}
