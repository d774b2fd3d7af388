/*
 * Cash box screen that observes every ledger entry from the repository and caches it in
 * allEntries. On each change it redraws the summary cards and the transaction log from that cache.
 * The report and reconcile actions compute their figures from the same cache and hand them to
 * dialogs. Adding and editing go through CashEntryDialog, and deletions run on a single background
 * thread. The moneyHidden flag masks every amount, and toggling it triggers a full redraw. The
 * repository is built in onCreate, before observeData uses it.
 */
package com.mivalia.finance.ui.cashbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.repository.CashboxRepository;
import com.mivalia.finance.databinding.FragmentCashboxBinding;
import com.mivalia.finance.databinding.RowCashLogBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CashboxFragment extends BaseFragment<FragmentCashboxBinding> {

    /**
     * Created in onCreate from the app database's cashbox DAO; observeData returns early if it is
     * still null.
     */
    private CashboxRepository repository;
    /**
     * A single worker thread runs deletes one at a time, off the main thread; it is shut down in
     * onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Latest snapshot from the observer, never null: a null emission becomes an empty list. Every
     * render, report, reconcile and lookup reads this list.
     */
    private List<CashboxEntity> allEntries = Collections.emptyList();
    /**
     * When true, money() and the log rows show a masked placeholder instead of amounts.
     */
    private boolean moneyHidden = false;

    @Override protected int getLayoutResId() { return R.layout.fragment_cashbox; }
    @Override protected FragmentCashboxBinding bindView(View view) { return FragmentCashboxBinding.bind(view); }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new CashboxRepository(MivaliaApp.getInstance().getDatabase().cashboxDao());
    }

    @Override
    protected void initViews() {
        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        // The header date uses the device's default locale, so day and month names follow the
        // system language.
        binding.subtitleDate.setText(new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault())
                .format(new Date()));

        binding.btnCashHistory.setOnClickListener(v ->
                CashHistoryDialog.newInstance().show(getChildFragmentManager(), "cash_history"));
        binding.btnCashReport.setOnClickListener(v -> showReport());
        binding.btnHideMoney.setOnClickListener(v -> toggleMoneyVisibility());

        // The two quick actions open the same entry dialog preset to "in" or "out". The FAB passes
        // null, and all three share the "cash_entry" tag.
        binding.qaAddCash.setOnClickListener(v ->
                CashEntryDialog.forType("in")
                        .show(getChildFragmentManager(), "cash_entry"));
        binding.qaRemoveCash.setOnClickListener(v ->
                CashEntryDialog.forType("out")
                        .show(getChildFragmentManager(), "cash_entry"));
        binding.qaReconcile.setOnClickListener(v -> showReconcile());
        binding.fabCashEntry.setOnClickListener(v ->
                CashEntryDialog.forType(null)
                        .show(getChildFragmentManager(), "cash_entry"));

        // The screen fades in from fully transparent over 320 ms each time its views are set up.
        binding.getRoot().setAlpha(0f);
        binding.getRoot().animate().alpha(1f).setDuration(320)
                .setInterpolator(new DecelerateInterpolator()).start();

        pressScale(binding.btnBack);
        pressScale(binding.btnCashHistory);
        pressScale(binding.btnCashReport);
        pressScale(binding.btnHideMoney);
        pressScale(binding.qaAddCash);
        pressScale(binding.qaRemoveCash);
        pressScale(binding.qaReconcile);
        pressScale(binding.fabCashEntry);
    }

    @Override
    protected void observeData() {
        if (repository == null) {
            return;
        }
        // Bound to the view lifecycle, so updates stop when the view is destroyed and resume with
        // the latest list when it is recreated.
        repository.getAllEntries().observe(getViewLifecycleOwner(), entries -> {
            allEntries = entries == null ? Collections.emptyList() : entries;
            renderSummary();
            renderLog();
        });
    }

    /**
     * Fills the summary cards. Only "in" and "out" entries count; other types, such as
     * "reconcile", leave the balance unchanged. For example, in 100 yesterday, in 50 today and out
     * 30 today give a balance of 120, today in 50, out 30 and a net of 20.
     */
    private void renderSummary() {
        long todayStart = DateUtils.getStartOfDay(System.currentTimeMillis());
        long todayEnd   = DateUtils.getEndOfDay(System.currentTimeMillis());

        // Running balance must be computed chronologically.
        List<CashboxEntity> asc = new ArrayList<>(allEntries);
        // Sorted on a copy so the order of the cached list, which the log also reads, is left as
        // it is.
        asc.sort((a, b) -> Long.compare(a.getDate(), b.getDate()));

        double running = 0, todayIn = 0, todayOut = 0;
        boolean seenBeforeToday = false;

        for (CashboxEntity e : asc) {
            boolean isIn = "in".equals(e.getType());
            boolean isOut = "out".equals(e.getType());
            if (isIn || isOut) {
                if (!seenBeforeToday && e.getDate() >= todayStart) seenBeforeToday = true;
                // The window is inclusive at both ends of the day reported by DateUtils.
                if (e.getDate() >= todayStart && e.getDate() <= todayEnd) {
                    if (isIn)  todayIn  += e.getAmount();
                    else       todayOut += e.getAmount();
                }
                running += isIn ? e.getAmount() : -e.getAmount();
            }
        }

        binding.cashBalanceValue.setText(money(running));
        binding.cashInValue.setText(money(todayIn));
        binding.cashOutValue.setText(money(todayOut));

        // The stat cards repeat today's totals under other labels, with net being in minus out.
        binding.statSalesValue.setText(money(todayIn));
        binding.statExpenseValue.setText(money(todayOut));
        binding.statNetValue.setText(money(todayIn - todayOut));
    }

    /**
     * Rebuilds the whole log on every data change or visibility toggle, so old rows are removed
     * first to avoid duplicates.
     */
    private void renderLog() {
        if (binding == null) return;
        binding.cashboxLogList.removeAllViews();

        if (allEntries.isEmpty()) {
            binding.cashboxLogList.setVisibility(View.GONE);
            binding.cashboxLogEmpty.setVisibility(View.VISIBLE);
            return;
        }

        binding.cashboxLogEmpty.setVisibility(View.GONE);
        binding.cashboxLogList.setVisibility(View.VISIBLE);

        // Balances are computed oldest first but the rows are shown newest first, so they are
        // looked up by entry id.
        Map<String, Double> balances = computeRunningBalances();

        List<CashboxEntity> desc = new ArrayList<>(allEntries);
        desc.sort((a, b) -> Long.compare(b.getDate(), a.getDate()));

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (CashboxEntity entry : desc) {
            RowCashLogBinding row = RowCashLogBinding.inflate(inflater, binding.cashboxLogList, false);
            boolean isIn = "in".equals(entry.getType());
            boolean isReconcile = "reconcile".equals(entry.getType());

            if (isReconcile) {
                row.cashBadge.setText("RECONCILED");
                row.cashBadge.setBackground(
                        ContextCompat.getDrawable(requireContext(), R.drawable.badge_completed));
                row.cashBadge.setTextColor(0xFF9B5DE5);
            } else {
                row.cashBadge.setText(isIn ? "CASH IN" : "CASH OUT");
                row.cashBadge.setBackground(ContextCompat.getDrawable(requireContext(),
                        isIn ? R.drawable.badge_upcoming : R.drawable.badge_overdue));
                row.cashBadge.setTextColor(isIn ? 0xFF00D68F : 0xFFFF5C7C);
            }

            // Masking takes priority over every type, so reconcile rows are hidden as well.
            if (moneyHidden) {
                row.cashAmount.setText("৳••••");
                row.cashBalance.setText("৳••••");
            } else if (isReconcile) {
                row.cashAmount.setText(CurrencyFormatter.format(entry.getAmount()));
                row.cashAmount.setTextColor(0xFF9B5DE5);
                row.cashBalance.setText("Reconciled");
            } else {
                // Amounts are stored positive; the sign comes from the type. An entry missing from
                // the balance map shows a balance of 0.
                row.cashAmount.setText((isIn ? "+" : "-") + CurrencyFormatter.format(entry.getAmount()));
                row.cashAmount.setTextColor(isIn ? 0xFF00D68F : 0xFFFF5C7C);
                row.cashBalance.setText("Balance " + CurrencyFormatter.format(
                        balances.getOrDefault(entry.getId(), 0d)));
            }

            row.cashTime.setText(DateUtils.formatDateTime(entry.getDate()));
            String note = entry.getNote();
            // The note view's visibility is only changed when the note is non-empty; otherwise it
            // keeps its layout default.
            if (note != null && !note.isEmpty()) {
                row.cashNote.setVisibility(View.VISIBLE);
                row.cashNote.setText(note);
            }

            row.getRoot().setTag(R.id.cash_id, entry.getId());
            // The entry is looked up again by id at click time, so the dialog gets the latest
            // cached copy. Nothing opens if the entry has since disappeared.
            row.btnCashEdit.setOnClickListener(v -> {
                CashboxEntity current = findEntry(entry.getId());
                if (current != null) {
                    CashEntryDialog.forEdit(current).show(getChildFragmentManager(), "cash_entry");
                }
            });
            row.btnCashDelete.setOnClickListener(v -> confirmDelete(entry.getId()));

            binding.cashboxLogList.addView(row.getRoot());
        }
    }

    /** Running cash balance keyed by entry id, computed in chronological order. */
    private Map<String, Double> computeRunningBalances() {
        List<CashboxEntity> asc = new ArrayList<>(allEntries);
        asc.sort((a, b) -> Long.compare(a.getDate(), b.getDate()));
        Map<String, Double> balances = new HashMap<>();
        double running = 0;
        for (CashboxEntity e : asc) {
            // A reconcile entry still gets a map slot, holding the running balance unchanged at
            // that point.
            if ("in".equals(e.getType())) running += e.getAmount();
            else if ("out".equals(e.getType())) running -= e.getAmount();
            balances.put(e.getId(), running);
        }
        return balances;
    }

    private CashboxEntity findEntry(String id) {
        // Linear scan of the cached list; the first entry with a matching id wins, and null is
        // returned when none matches.
        for (CashboxEntity e : allEntries) if (e.getId().equals(id)) return e;
        return null;
    }

    private void toggleMoneyVisibility() {
        // Redraws both the summary and the log, because the masking is applied while the text is
        // written, not afterwards.
        moneyHidden = !moneyHidden;
        binding.btnHideMoney.setText(moneyHidden ? "Show" : "Hide");
        binding.btnHideMoney.setIcon(ContextCompat.getDrawable(requireContext(),
                moneyHidden ? R.drawable.ic_eye_off : R.drawable.ic_eye));
        renderSummary();
        renderLog();
    }

    private String money(double value) {
        return moneyHidden ? "৳••••" : CurrencyFormatter.format(value);
    }

    // ── Cash Report ──────────────────────────────────────────────────────────

    private void showReport() {
        // Totals cover all time, while today's figures use the same inclusive day window as the
        // summary.
        long todayStart = DateUtils.getStartOfDay(System.currentTimeMillis());
        long todayEnd   = DateUtils.getEndOfDay(System.currentTimeMillis());
        double totalIn = 0, totalOut = 0, todayIn = 0, todayOut = 0;
        int count = 0;
        for (CashboxEntity e : allEntries) {
            boolean isIn  = "in".equals(e.getType());
            boolean isOut = "out".equals(e.getType());
            if (isIn) {
                totalIn += e.getAmount();
                if (e.getDate() >= todayStart && e.getDate() <= todayEnd) todayIn += e.getAmount();
            } else if (isOut) {
                totalOut += e.getAmount();
                if (e.getDate() >= todayStart && e.getDate() <= todayEnd) todayOut += e.getAmount();
            }
            // Counts every entry, including reconcile and any other type, even though only "in"
            // and "out" affect the money totals.
            count++;
        }
        // Cash in hand is all-time in minus out. For example, in totals of 500 and out totals of
        // 320 give 180.
        double cashInHand = totalIn - totalOut;
        CashReportDialog.newInstance(cashInHand, totalIn, totalOut,
                        todayIn, todayOut, todayIn - todayOut, count)
                .show(getChildFragmentManager(), "cash_report");
    }

    // ── Reconcile ────────────────────────────────────────────────────────────

    private void showReconcile() {
        // Builds the expected closing for today. The opening balance is the running balance just
        // before the first "in" or "out" entry dated at or after the start of today.
        long todayStart = DateUtils.getStartOfDay(System.currentTimeMillis());
        long todayEnd   = DateUtils.getEndOfDay(System.currentTimeMillis());

        List<CashboxEntity> asc = new ArrayList<>(allEntries);
        asc.sort((a, b) -> Long.compare(a.getDate(), b.getDate()));

        double running = 0, openingToday = 0, todayIn = 0, todayOut = 0;
        boolean seenBeforeToday = false;

        for (CashboxEntity e : asc) {
            boolean isIn = "in".equals(e.getType());
            boolean isOut = "out".equals(e.getType());
            if (isIn || isOut) {
                // Captured before this entry is applied, so the opening excludes it. For example,
                // with in 100 and out 40 before today, then in 50 and out 10 today, the opening is
                // 60 and the expected closing is 60 + 50 - 10 = 100.
                if (!seenBeforeToday && e.getDate() >= todayStart) {
                    openingToday = running;
                    seenBeforeToday = true;
                }
                if (e.getDate() >= todayStart && e.getDate() <= todayEnd) {
                    if (isIn)  todayIn  += e.getAmount();
                    else       todayOut += e.getAmount();
                }
                running += isIn ? e.getAmount() : -e.getAmount();
            }
        }

        // With nothing dated today or later, the opening equals the full balance and, with no
        // today totals, so does the expected closing.
        if (!seenBeforeToday) openingToday = running; // no entries from today on
        double expectedClosing = openingToday + todayIn - todayOut;

        ReconcileDialog.newInstance(openingToday, todayIn, todayOut, expectedClosing)
                .show(getChildFragmentManager(), "reconcile");
    }

    private void confirmDelete(String entryId) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Entry")
                .setMessage("Delete this cash entry? Cash in Hand will be recalculated.")
                .setPositiveButton("Delete", (d, w) -> executor.execute(() -> {
                    // Runs on the executor thread. The entry is found by id at confirm time, so an
                    // id that is already gone deletes nothing.
                    CashboxEntity target = findEntry(entryId);
                    if (target != null) repository.deleteEntry(target);
                    // The snackbar is posted to the main looper, as the view may be gone by now,
                    // and it reports success whether or not a matching entry was found.
                    new Handler(Looper.getMainLooper()).post(() -> showSnackbar("Entry deleted.", true));
                }))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showSnackbar(String message, boolean success) {
        if (binding == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View sv = snackbar.getView();
        sv.setBackgroundResource(success ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sv.getLayoutParams();
        // setMargins takes pixels, so these are 16 px on the sides and bottom, not density-scaled.
        lp.setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(com.google.android.material.snackbar.BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    /**
     * Same press feedback as the report dialog: 96% on press, restored on release or cancel, and
     * the event is not consumed so clicks still fire.
     */
    private void pressScale(View v) {
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued delete finish but accepts no new tasks after the
        // fragment is destroyed.
        executor.shutdown();
    }
}
