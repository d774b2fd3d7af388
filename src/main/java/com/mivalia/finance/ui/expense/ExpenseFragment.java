/*
 * Lists the expense transactions of one calendar month with a total, a count and a daily average.
 * observeData caches every transaction from the repository, and filterAndRender narrows that cache
 * to expense-type entries inside visibleMonth's bounds. It then hands the result to the adapter
 * and fills the summary. The month buttons shift visibleMonth and re-filter the cached list
 * without a new query. The add button and row taps open AddExpenseFragment: add passes an empty
 * bundle, and a row tap passes the AddExpenseFragment ARG_* keys filled from that row.
 */
package com.mivalia.finance.ui.expense;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.data.repository.TransactionRepository;
import com.mivalia.finance.databinding.FragmentExpenseBinding;
import com.mivalia.finance.databinding.RowExpenseBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.TransactionTypeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ExpenseFragment extends BaseFragment<FragmentExpenseBinding> {

    /**
     * Rebuilt from scratch on each filter pass; the adapter keeps its own copy.
     */
    private final List<TransactionEntity> monthExpenses = new ArrayList<>();
    /**
     * Starts at the current month; only its year and month are read for filtering.
     */
    private final Calendar visibleMonth = Calendar.getInstance();
    private TransactionRepository transactionRepository;
    private ExpenseAdapter adapter;
    // Every transaction last delivered by the repository, re-filtered when the month changes
    private List<TransactionEntity> allTransactions = Collections.emptyList();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_expense;
    }

    @Override
    protected FragmentExpenseBinding bindView(View view) {
        return FragmentExpenseBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transactionRepository = new TransactionRepository(MivaliaApp.getInstance().getDatabase().transactionDao());
    }

    @Override
    protected void initViews() {
        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        binding.btnMonthPrev.setOnClickListener(v -> shiftMonth(-1));
        binding.btnMonthNext.setOnClickListener(v -> shiftMonth(1));
        binding.btnAddExpense.setOnClickListener(v -> openForm(null));

        binding.expenseList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ExpenseAdapter();
        binding.expenseList.setAdapter(adapter);

        binding.monthLabel.setText(DateUtils.formatMonthYear(visibleMonth.getTimeInMillis()));
    }

    @Override
    protected void observeData() {
        // Without a repository there is nothing to observe.
        if (transactionRepository == null) return;
        transactionRepository.getAllTransactions().observe(getViewLifecycleOwner(), transactions -> {
            // A null delivery is treated as an empty list so filtering never sees null.
            allTransactions = transactions == null ? Collections.emptyList() : transactions;
            filterAndRender(allTransactions);
        });
    }

    private void shiftMonth(int offset) {
        // Calendar.add crosses year boundaries, so going back from January gives December of the
        // previous year.
        visibleMonth.add(Calendar.MONTH, offset);
        binding.monthLabel.setText(DateUtils.formatMonthYear(visibleMonth.getTimeInMillis()));
        filterAndRender(allTransactions);
    }

    private void filterAndRender(List<TransactionEntity> transactions) {
        // Both bounds are compared inclusively below, so a transaction exactly at monthStart or
        // monthEnd is included.
        long monthStart = DateUtils.getStartOfMonth(visibleMonth.get(Calendar.YEAR), visibleMonth.get(Calendar.MONTH));
        long monthEnd = DateUtils.getEndOfMonth(visibleMonth.get(Calendar.YEAR), visibleMonth.get(Calendar.MONTH));
        monthExpenses.clear();
        for (TransactionEntity tx : transactions) {
            if (TransactionTypeUtil.isExpenseType(tx) && tx.getDate() >= monthStart && tx.getDate() <= monthEnd) {
                monthExpenses.add(tx);
            }
        }
        adapter.submit(monthExpenses);
        renderSummary();
    }

    private void renderSummary() {
        double total = 0;
        for (TransactionEntity tx : monthExpenses) total += tx.getAmount();

        Calendar now = Calendar.getInstance();
        int denominator;
        if (visibleMonth.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && visibleMonth.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
            // For the current month the total is averaged over the days elapsed so far, e.g. 300
            // on the 10th gives 30 per day. Other months use their full length, e.g. 29 for
            // February 2024. Math.max keeps the divisor at least 1.
            denominator = Math.max(1, now.get(Calendar.DAY_OF_MONTH));
        } else {
            denominator = Math.max(1, visibleMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        binding.expenseTotal.setText(CurrencyFormatter.format(total));
        binding.expenseCount.setText(String.valueOf(monthExpenses.size()));
        binding.expenseAvg.setText(CurrencyFormatter.format(total / denominator));

        // Swaps the list for the empty-state view when the month has no expenses.
        boolean empty = monthExpenses.isEmpty();
        binding.expenseList.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.expenseEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void openForm(TransactionEntity expense) {
        Bundle args = new Bundle();
        // A null expense leaves the bundle empty, which opens the form in create mode.
        if (expense != null) {
            args.putString(AddExpenseFragment.ARG_ID, expense.getId());
            // A row without a title passes its category instead, so the form's required title
            // field starts filled.
            args.putString(AddExpenseFragment.ARG_TITLE, expense.getTitle() == null || expense.getTitle().trim().isEmpty() ? expense.getCategory() : expense.getTitle());
            args.putDouble(AddExpenseFragment.ARG_AMOUNT, expense.getAmount());
            args.putString(AddExpenseFragment.ARG_CATEGORY, expense.getCategory());
            args.putLong(AddExpenseFragment.ARG_DATE, expense.getDate());
            args.putLong(AddExpenseFragment.ARG_CREATED, expense.getCreatedAt());
            args.putString(AddExpenseFragment.ARG_NOTE, expense.getNote());
        }
        navController.navigate(R.id.addExpenseFragment, args);
    }

    private void applyPressAnimation(View view) {
        // Returning false lets the touch continue, so the row's click listener still fires after
        // the scale animation.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                       event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            return false;
        });
    }

    private class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.Holder> {

        private final List<TransactionEntity> items = new ArrayList<>();

        List<TransactionEntity> getSource() { return items; }

        /**
         * Copies the data and rebinds every row; each filter pass replaces the whole list.
         */
        void submit(List<TransactionEntity> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            RowExpenseBinding row = RowExpenseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new Holder(row);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            TransactionEntity tx = items.get(position);
            String txTitle = tx.getTitle();
            // Blank titles fall back to the category, and blank categories to "General", matching
            // the default used when saving.
            holder.binding.expenseTitle.setText(txTitle == null || txTitle.trim().isEmpty() ? tx.getCategory() : txTitle);
            holder.binding.expenseAmount.setText(CurrencyFormatter.format(tx.getAmount()));
            String txCategory = tx.getCategory();
            holder.binding.expenseCategory.setText(txCategory == null || txCategory.trim().isEmpty() ? "General" : txCategory);
            holder.binding.expenseDate.setText(DateUtils.formatDateTime(tx.getDate()));
            String txNote = tx.getNote();
            holder.binding.expenseNote.setText(txNote == null || txNote.trim().isEmpty() ? "No note added" : txNote);
            // Set on every bind so the listener always opens the item currently shown at this
            // position.
            holder.binding.getRoot().setOnClickListener(v -> openForm(tx));
        }

        @Override
        public int getItemCount() { return items.size(); }

        class Holder extends RecyclerView.ViewHolder {
            final RowExpenseBinding binding;
            Holder(RowExpenseBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Attached once per holder, so recycled rows keep a single touch listener.
                applyPressAnimation(binding.getRoot());
            }
        }
    }
}
