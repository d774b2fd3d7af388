/*
 * Builds a home dashboard from local Room data: a maskable balance card, today, week and month
 * figures, customers with dues, recent transactions, a notification badge and a business-card
 * header. Each LiveData stream either renders its own list or replaces one of four snapshot lists
 * and calls renderStats, which recomputes every total in memory and writes the results into the
 * binding. initViews must run before observeData. It wires navigation, press feedback and
 * scroll-reveal, and the scroll-reveal animates counter TextViews from zero up to the text the
 * stats have already written. A Firebase auth listener re-subscribes the header per signed-in uid,
 * and a main-looper handler masks the balance again after a few seconds.
 */
package com.mivalia.finance.ui.dashboard;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.NavOptions;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.dao.ProductDao;
import com.mivalia.finance.data.local.room.entities.BusinessCardEntity;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.data.local.room.entities.TransactionEntity;
import com.mivalia.finance.data.repository.CustomerRepository;
import com.mivalia.finance.data.repository.NotificationRepository;
import com.mivalia.finance.data.repository.SupplierRepository;
import com.mivalia.finance.data.repository.TransactionRepository;
import com.mivalia.finance.databinding.FragmentDashboardBinding;
import com.mivalia.finance.databinding.RowDueCustomerBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.ui.transaction.TransactionDetailDialog;
import com.mivalia.finance.utils.AuthGuard;
import com.mivalia.finance.utils.BusinessCardStore;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.TransactionTypeUtil;
import com.mivalia.finance.utils.TransactionUiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The binding and navController come from BaseFragment; binding is checked for null wherever a
 * callback may arrive after the view is gone.
 */
public class DashboardFragment extends BaseFragment<FragmentDashboardBinding> {

    /**
     * Passed to the repository as the query limit, and renderRecentTransactions draws every row it
     * receives, so this value alone caps the list.
     */
    private static final int MAX_TX_ROWS = 10;
    /**
     * The dues stream is not limited at the source, so renderDueAlerts enforces this cap itself
     * with Math.min.
     */
    private static final int MAX_DUE_ROWS = 5;
    /**
     * Palette for the due-row avatar circles; circleAvatar indexes it by name hash, so a given
     * name always gets the same colour.
     */
    private static final int[] AVATAR_COLORS = {
            0xFF9B5DE5, 0xFF00D68F, 0xFFFFA726, 0xFFC77DFF, 0xFF9B5DE5, 0xFFF472B6
    };
    private CustomerRepository customerRepository;
    private TransactionRepository transactionRepository;
    private SupplierRepository supplierRepository;
    private NotificationRepository notificationRepository;
    private ProductDao productDao;
    /**
     * The listener, the LiveData and the observer are kept so they can be detached on an account
     * switch or in onDestroyView.
     */
    private FirebaseAuth.AuthStateListener businessCardAuthListener;
    private LiveData<BusinessCardEntity> businessCardLiveData;
    private Observer<BusinessCardEntity> businessCardObserver;
    /**
     * The uid whose card is currently observed; a repeat call for the same uid returns early
     * instead of stacking a second observer.
     */
    private String observedBusinessCardUid;

    /**
     * Sections registered for scroll-reveal, in top-to-bottom order.
     */
    private List<View> homeSections;
    /**
     * Counter fields inside each registered section.
     */
    private Map<View, TextView[]> sectionCounters;

    /**
     * 24 × 60 × 60 × 1000 ms. renderStats subtracts six of these from today's start so the weekly
     * window spans seven calendar days including today.
     */
    private static final long DAY_MS = 86_400_000L;

    // ---- Snapshot caches for client-side stat aggregation ----
    private List<TransactionEntity> allTransactions = new ArrayList<>();
    /**
     * Start empty so renderStats can run as soon as any one stream delivers, and treat the lists
     * that have not arrived yet as zero.
     */
    private List<CustomerEntity> allCustomers = new ArrayList<>();
    private List<SupplierEntity> allSuppliers = new ArrayList<>();
    private List<ProductEntity> allProducts = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected FragmentDashboardBinding bindView(View view) {
        return FragmentDashboardBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repositories are built once per fragment instance, so they outlive a destroyed and
        // recreated view.
        customerRepository = new CustomerRepository(
                MivaliaApp.getInstance().getDatabase().customerDao());
        transactionRepository = new TransactionRepository(
                MivaliaApp.getInstance().getDatabase().transactionDao());
        supplierRepository = new SupplierRepository(
                MivaliaApp.getInstance().getDatabase().supplierDao());
        notificationRepository = new NotificationRepository(
                MivaliaApp.getInstance().getDatabase().notificationDao());
        productDao = MivaliaApp.getInstance().getDatabase().productDao();
    }

    @Override
    protected void initViews() {
        // Eye button toggles balance visibility
        binding.hideBalanceBtn.setOnClickListener(v -> toggleBalanceVisibility());
        // Masks the balance before any stats arrive, so an amount is never drawn unmasked on the
        // first frame.
        hideBalance();

        // Quick Actions — full-card tap areas
        setupQuickAction(binding.qaSale, R.id.action_to_sale);
        setupQuickAction(binding.qaExpense, R.id.action_to_expense);
        setupQuickAction(binding.qaCustomer, R.id.customerFragment);
        setupQuickAction(binding.qaSupplier, R.id.supplierFragment);
        setupQuickAction(binding.qaStock, R.id.action_to_inventory);
        setupQuickAction(binding.qaCoupons, R.id.action_to_coupon);
        setupQuickAction(binding.qaCashbox, R.id.action_to_cashbox);
        setupQuickAction(binding.qaTools, R.id.action_to_settings);

        // Section view-all / shortcuts
        binding.dueViewAll.setOnClickListener(v -> navController.navigate(R.id.action_to_customer));
        binding.txViewAll.setOnClickListener(v -> navController.navigate(R.id.action_to_transaction));
        binding.searchBtn.setOnClickListener(v -> navController.navigate(R.id.action_to_search));
        binding.notifBtn.setOnClickListener(v -> navController.navigate(R.id.action_to_notifications));
        binding.appsBtn.setOnClickListener(v -> showOtherServicesDialog());
        // The touch listeners return false, so the click listeners set just above still fire.
        setupPremiumBtnPress(binding.searchBtn);
        setupPremiumBtnPress(binding.notifBtn);
        setupPremiumBtnPress(binding.appsBtn);

        // Scroll-reveal + number counters + press animations
        buildAnimationSections();
        setupPressAnimations();
        setupScrollReveal();
    }

    @Override
    protected void observeData() {
        // Subscribes for the current user right away. Firebase also calls an auth listener when it
        // is registered, and that repeat call returns early because the uid already matches.
        observeBusinessCardForCurrentAccount();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Any auth change masks the balance again, so a total loaded for the previous account is
        // not left visible.
        businessCardAuthListener = firebaseAuth -> {
            hideBalance();
            observeBusinessCardForCurrentAccount();
        };
        auth.addAuthStateListener(businessCardAuthListener);

        // Guard before the repository-backed observers below; the business-card wiring above does
        // not depend on them.
        if (customerRepository == null) {
            return;
        }

        // Customers with outstanding dues
        customerRepository.getCustomersWithDues().observe(getViewLifecycleOwner(),
                new Observer<List<CustomerEntity>>() {
                    @Override
                    public void onChanged(List<CustomerEntity> customers) {
                        // A null emission is drawn as the empty state rather than passed on.
                        renderDueAlerts(customers == null ? Collections.emptyList() : customers);
                    }
                });

        // Transactions — latest 10
        transactionRepository.getRecentTransactions(MAX_TX_ROWS).observe(
                getViewLifecycleOwner(),
                new Observer<List<TransactionEntity>>() {
                    @Override
                    public void onChanged(List<TransactionEntity> transactions) {
                        renderRecentTransactions(transactions == null
                                ? Collections.emptyList()
                                : transactions);
                    }
                });

        // All transactions snapshot — used for stat aggregation
        transactionRepository.getAllTransactions().observe(
                getViewLifecycleOwner(),
                transactions -> {
                    allTransactions = transactions == null
                            ? Collections.emptyList() : transactions;
                    renderStats();
                });

        // Full data sets — used for client-side stat aggregation
        customerRepository.getAllCustomers().observe(getViewLifecycleOwner(),
                customers -> {
                    allCustomers = customers == null
                            ? Collections.emptyList() : customers;
                    renderStats();
                });
        supplierRepository.getAllSuppliers().observe(getViewLifecycleOwner(),
                suppliers -> {
                    allSuppliers = suppliers == null
                            ? Collections.emptyList() : suppliers;
                    renderStats();
                });
        productDao.getAllProducts().observe(getViewLifecycleOwner(),
                products -> {
                    allProducts = products == null
                            ? Collections.emptyList() : products;
                    renderStats();
                });

        // Notification unread count with bounce animation
        notificationRepository.getUnreadCount().observe(getViewLifecycleOwner(), count -> {
            int unread = count == null ? 0 : count;
            if (unread > 0) {
                boolean wasHidden = binding.badgeCounter.getVisibility() != View.VISIBLE;
                binding.badgeCounter.setVisibility(View.VISIBLE);
                binding.badgeCounter.setText(unread > 99 ? "99+" : String.valueOf(unread));
                if (wasHidden) {
                    bounceBadge();
                }
            } else {
                binding.badgeCounter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps exactly one business-card observer, bound to the signed-in uid. For example, user A
     * switching to B removes A's observer, records B and subscribes to B's card. A sign-out stores
     * null and draws the default header. A null uid never equals the stored one, so repeated
     * sign-out calls redraw the default each time.
     */
    private void observeBusinessCardForCurrentAccount() {
        // Called from the auth listener at arbitrary times; it needs a live binding and an
        // attached fragment for requireContext and getViewLifecycleOwner.
        if (binding == null || !isAdded()) {
            return;
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        final String uid = user == null ? null : user.getUid();
        if (uid != null && uid.equals(observedBusinessCardUid)) {
            return;
        }

        // Detach the old account's observer before replacing the references, or it would keep
        // rendering into the header.
        if (businessCardLiveData != null && businessCardObserver != null) {
            businessCardLiveData.removeObserver(businessCardObserver);
        }
        observedBusinessCardUid = uid;
        businessCardLiveData = null;
        businessCardObserver = null;

        if (uid == null) {
            renderBusinessCardHeader(null, null);
            return;
        }

        final String observedUid = uid;
        businessCardLiveData = BusinessCardStore.observe(requireContext(), observedUid);
        // The captured uid is checked against the current user on every emission, so a late value
        // for an account that has since changed cannot overwrite the header.
        businessCardObserver = card -> {
            FirebaseUser current = FirebaseAuth.getInstance().getCurrentUser();
            if (current != null && observedUid.equals(current.getUid())) {
                renderBusinessCardHeader(card, observedUid);
            }
        };
        businessCardLiveData.observe(getViewLifecycleOwner(), businessCardObserver);
    }

    /**
     * With a null or blank store name, a fixed default title is shown; otherwise the trimmed name
     * is used. The logo comes from the card's stored file when it exists, and from the bundled
     * drawable otherwise.
     */
    private void renderBusinessCardHeader(BusinessCardEntity card, String uid) {
        if (binding == null) {
            return;
        }

        String name = card == null ? null : card.getStoreName();
        binding.appName.setText(name == null || name.trim().isEmpty()
                ? "Mivalia PayBook"
                : name.trim());

        File logoFile = null;
        if (card != null && uid != null) {
            logoFile = BusinessCardStore.getLogoFile(
                    requireContext(), uid, card.getLogoLocalPath());
        }

        // Clearing first cancels any pending load for an earlier card, so it cannot land on top of
        // the image set below.
        Glide.with(this).clear(binding.logo);
        // A recorded path whose file is missing or is a directory falls back to the bundled logo.
        if (logoFile != null && logoFile.isFile()) {
            Glide.with(this)
                    .load(logoFile)
                    .centerCrop()
                    .into(binding.logo);
        } else {
            binding.logo.setImageResource(R.drawable.logo_app);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending auto-hide so the runnable does not fire against a destroyed view.
        balanceHandler.removeCallbacks(hideBalanceRunnable);
        balanceVisible = false;
        if (businessCardAuthListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener(businessCardAuthListener);
            businessCardAuthListener = null;
        }
        if (businessCardLiveData != null && businessCardObserver != null) {
            businessCardLiveData.removeObserver(businessCardObserver);
        }
        businessCardLiveData = null;
        businessCardObserver = null;
        // Reset so the next view's observeData re-subscribes; a stale uid would make the same-uid
        // check skip the subscription.
        observedBusinessCardUid = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Masks the balance on every return to the screen, matching onPause.
        hideBalance();
        if (!AuthGuard.isLoggedIn(requireContext())) {
            AuthGuard.requireLogin(requireContext(), () -> {
                if (navController != null) {
                    // Inclusive pop removes the dashboard itself once the login flow's callback
                    // runs.
                    navController.popBackStack(R.id.dashboardFragment, true);
                }
            });
        }
    }

    /**
     * Recomputes every figure from the snapshots. Transactions that TransactionTypeUtil marks as
     * income add to the income sums; every other transaction counts as expense. Today and week are
     * fixed-offset windows from the day's start, and month and previous month come from Calendar.
     * All figures are rewritten on every call, never updated in part.
     */
    private void renderStats() {
        long now = System.currentTimeMillis();
        long todayStart = DateUtils.getStartOfDay(now);
        long weekStart = todayStart - 6 * DAY_MS;

        Calendar cal = Calendar.getInstance();
        long monthStart = DateUtils.getStartOfMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
        // The clone leaves cal on the current month; add(MONTH, -1) rolls the year back, so
        // January yields December of the previous year.
        Calendar prevCal = (Calendar) cal.clone();
        prevCal.add(Calendar.MONTH, -1);
        long prevMonthStart = DateUtils.getStartOfMonth(
                prevCal.get(Calendar.YEAR), prevCal.get(Calendar.MONTH));

        double totalIncome = 0, totalExpense = 0;
        double todayIncome = 0, todayExpense = 0;
        double weeklyIncome = 0, monthIncome = 0, prevMonthIncome = 0;

        // The today, week and month windows have only lower bounds, so any date at or after their
        // start, including a later one, falls into those sums.
        for (TransactionEntity tx : allTransactions) {
            boolean income = TransactionTypeUtil.isIncomeType(tx);
            double amt = tx.getAmount();
            long date = tx.getDate();
            if (income) {
                totalIncome += amt;
                if (date >= todayStart) {
                    todayIncome += amt;
                }
                if (date >= weekStart) {
                    weeklyIncome += amt;
                }
                if (date >= monthStart) {
                    monthIncome += amt;
                }
                // The previous month is the only window bounded on both sides: from its first
                // instant up to, but not including, this month's start.
                if (date >= prevMonthStart && date < monthStart) {
                    prevMonthIncome += amt;
                }
            } else {
                totalExpense += amt;
                if (date >= todayStart) {
                    todayExpense += amt;
                }
            }
        }
        double totalProfit = totalIncome - totalExpense;

        int lowStock = 0;
        for (ProductEntity p : allProducts) {
            // The comparison is inclusive, so a product whose stock equals its threshold (5 and 5,
            // say) counts as low.
            if (p.getStock() <= p.getLowStockThreshold()) {
                lowStock++;
            }
        }

        // Sums due amounts over the full customer snapshot, not over the list passed to
        // renderDueAlerts.
        double pendingDue = 0;
        for (CustomerEntity c : allCustomers) {
            pendingDue += c.getDueAmount();
        }

        // Month-over-month income change in percent. For example, previous 2000 and current 2500
        // give 25.0. With no previous income, any current income reports 100, and zero for both
        // stays 0.
        double growth = 0;
        if (prevMonthIncome > 0) {
            growth = ((monthIncome - prevMonthIncome) / prevMonthIncome) * 100;
        } else if (monthIncome > 0) {
            growth = 100;
        }

        // ---- Render balance card ----
        binding.balanceAmount.setText(CurrencyFormatter.format(totalProfit));
        binding.incomeAmount.setText(CurrencyFormatter.format(totalIncome));
        binding.expenseAmount.setText(CurrencyFormatter.format(totalExpense));
        binding.profitAmount.setText(CurrencyFormatter.format(totalProfit));
        // Locale.US fixes the decimal point, and %+ always prints a sign: a growth of -12.345
        // renders as "-12.3% vs last month".
        binding.balanceChange.setText(String.format(Locale.US, "%+.1f%% vs last month", growth));

        // ---- Today's summary ----
        binding.todayIncome.setText(CurrencyFormatter.format(todayIncome));
        binding.todayExpense.setText(CurrencyFormatter.format(todayExpense));

        // ---- Sales & Finance Overview Grid ----
        binding.statSalesValue.setText(CurrencyFormatter.format(todayIncome));
        binding.statExpenseValue.setText(CurrencyFormatter.format(todayExpense));
        binding.statWeeklyValue.setText(CurrencyFormatter.format(weeklyIncome));
        binding.statMonthlyValue.setText(CurrencyFormatter.format(monthIncome));

        // ---- Customers & Products & Pending ----
        binding.statCustomersValue.setText(String.valueOf(allCustomers.size()));
        binding.statSuppliersValue.setText(String.valueOf(allSuppliers.size()));
        binding.statProductsValue.setText(String.valueOf(allProducts.size()));
        binding.statLowStockValue.setText(String.valueOf(lowStock));
        binding.statPendingValue.setText(CurrencyFormatter.format(pendingDue));

        // ---- Profit & Growth Analytics Row ----
        binding.statProfitValue.setText(CurrencyFormatter.format(totalProfit));
        binding.statGrowthValue.setText(String.format(Locale.US, "%+.1f%%", growth));
    }

    /**
     * Splits text into a lazy prefix, the first run of digits and commas with an optional decimal
     * part, and the rest. For example, "+25.0%" gives prefix "+", number "25.0" and suffix "%".
     */
    private static final Pattern NUMBER_PATTERN =
            Pattern.compile("^(.*?)([\\d,]+(?:\\.\\d+)?)(.*)$");

    /**
     * Sections already animated; membership is by View identity, so each section of the current
     * layout reveals only once.
     */
    private final Set<View> revealedSections = new HashSet<>();

    private static final long COUNTER_DURATION_MS = 800L;
    private static final long ENTRY_DURATION_MS = 350L;
    private static final long ENTRY_STAGGER_MS = 60L;
    private static final int SLIDE_OFFSET_DP = 20;
    private boolean balanceVisible = false;
    private static final long BALANCE_VISIBLE_MS = 5000L;

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread that owns the views.
     */
    private final Handler balanceHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the pending auto-hide.
     */
    private final Runnable hideBalanceRunnable = this::hideBalance;

    private static final float PRESSED_SCALE = 0.96f;
    private static final long PRESS_DOWN_MS = 80L;
    private static final long PRESS_UP_MS = 150L;

    private static final float REFRESH_FADE_MIN_ALPHA = 0.35f;
    private static final long REFRESH_FADE_MS = 250L;

    /**
     * Rebuilds the whole list on each emission, with a tap on a row opening the detail dialog.
     * Dividers go only between rows: three transactions produce row, divider, row, divider, row.
     */
    private void renderRecentTransactions(List<TransactionEntity> transactions) {
        if (transactions.isEmpty()) {
            binding.txRows.setVisibility(View.GONE);
            binding.txEmpty.setVisibility(View.VISIBLE);
            // The fade also runs for the empty state, so switching to "no data" gets the same
            // feedback.
            fadeContentRefresh(binding.txCardContent);
            return;
        }

        binding.txEmpty.setVisibility(View.GONE);
        binding.txRows.setVisibility(View.VISIBLE);
        // Clears the previous emission's rows; without this each update would append a duplicate
        // list.
        binding.txRows.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (int i = 0; i < transactions.size(); i++) {
            TransactionEntity tx = transactions.get(i);
            View row = TransactionUiUtil.createRow(
                    inflater,
                    binding.txRows,
                    tx,
                    v -> showTransactionDetail(tx));
            // The press listener returns false, so it does not consume the touch needed by the
            // click handler passed to createRow.
            applyPressAnimation(row);
            binding.txRows.addView(row);

            if (i < transactions.size() - 1) {
                View divider = new View(requireContext());
                // The height is 1 raw pixel, not dp, so the divider stays one device pixel on
                // every density.
                divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundColor(0x20FFFFFF);
                binding.txRows.addView(divider);
            }
        }

        fadeContentRefresh(binding.txCardContent);
    }

    private void showTransactionDetail(TransactionEntity tx) {
        // The dialog gets copies of the fields as arguments and runs in the child fragment
        // manager, so it is tied to this fragment.
        TransactionDetailDialog.newInstance(tx.getId(), tx.getType(), tx.getAmount(),
                tx.getCategory(), tx.getNote(), tx.getDate(), tx.getStatus())
                .show(getChildFragmentManager(), "transaction_detail");
    }

    /**
     * Shows at most MAX_DUE_ROWS customers in the order the stream supplies. Each row gets an
     * initial avatar, the amount, the due date and a badge chosen by dueStatus.
     */
    private void renderDueAlerts(List<CustomerEntity> dues) {
        if (dues == null || dues.isEmpty()) {
            binding.dueRows.setVisibility(View.GONE);
            binding.dueEmpty.setVisibility(View.VISIBLE);
            fadeContentRefresh(binding.dueCardContent);
            return;
        }
        binding.dueEmpty.setVisibility(View.GONE);
        binding.dueRows.setVisibility(View.VISIBLE);
        binding.dueRows.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        int limit = Math.min(dues.size(), MAX_DUE_ROWS);
        for (int i = 0; i < limit; i++) {
            CustomerEntity customer = dues.get(i);
            RowDueCustomerBinding row = RowDueCustomerBinding.inflate(
                    inflater, binding.dueRows, false);
            row.dueAvatar.setText(initialOf(customer.getName()));
            row.dueAvatar.setBackground(circleAvatar(customer.getName()));
            row.dueName.setText(customer.getName());
            row.dueAmount.setText(CurrencyFormatter.format(customer.getDueAmount()));
            row.dueDate.setText("Due " + DateUtils.formatDate(customer.getDueDate()));
            // The badge text, background and colour come from the day comparison in dueStatus; any
            // value other than 0 or 1 falls to "Upcoming".
            switch (dueStatus(customer.getDueDate())) {
                case 0: // overdue
                    row.dueBadge.setText("Overdue");
                    row.dueBadge.setBackground(
                            ContextCompat.getDrawable(requireContext(), R.drawable.badge_overdue));
                    row.dueBadge.setTextColor(0xFFFF5C7C);
                    break;
                case 1: // due today
                    row.dueBadge.setText("Due Today");
                    row.dueBadge.setBackground(
                            ContextCompat.getDrawable(requireContext(), R.drawable.badge_due_today));
                    row.dueBadge.setTextColor(0xFFFFA726);
                    break;
                default: // upcoming
                    row.dueBadge.setText("Upcoming");
                    row.dueBadge.setBackground(
                            ContextCompat.getDrawable(requireContext(), R.drawable.badge_upcoming));
                    row.dueBadge.setTextColor(0xFFC77DFF);
                    break;
            }
            View rowView = row.getRoot();
            // Every due row opens the customer list, not a specific customer.
            rowView.setOnClickListener(v -> navController.navigate(R.id.action_to_customer));
            applyPressAnimation(rowView);
            binding.dueRows.addView(rowView);

            if (i < limit - 1) {
                View divider = new View(requireContext());
                divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundColor(0x20FFFFFF);
                binding.dueRows.addView(divider);
            }
        }
        fadeContentRefresh(binding.dueCardContent);
    }

    /**
     * 0 = overdue, 1 = due today, 2 = upcoming.
     */
    private int dueStatus(long dueDateMillis) {
        long startOfToday = DateUtils.getStartOfDay(System.currentTimeMillis());
        long startOfDue = DateUtils.getStartOfDay(dueDateMillis);
        if (startOfDue < startOfToday) {
            return 0;
        } else if (startOfDue == startOfToday) {
            return 1;
        }
        return 2;
    }

    /**
     * Returns the upper-cased first character of the trimmed name, for example " alice" gives "A",
     * or "?" for a null or blank name.
     */
    private String initialOf(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "?";
        }
        return name.trim().substring(0, 1).toUpperCase();
    }

    /**
     * Solid oval whose colour is chosen by the name's hash modulo the palette size; a null or
     * empty name always takes the first colour.
     */
    private GradientDrawable circleAvatar(String name) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int index = (name == null || name.isEmpty()) ? 0 : Math.abs(name.hashCode() % AVATAR_COLORS.length);
        drawable.setColor(AVATAR_COLORS[index]);
        return drawable;
    }

    /**
     * Press-feedback on the card, and tap anywhere on the card to navigate.
     */
    private void setupQuickAction(View action, int destinationId) {
        action.setClickable(true);
        action.setOnClickListener(v -> {
            if (destinationId == 0) {
                return;
            }
            NavOptions options =
                    new NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(R.id.dashboardFragment, false)
                            .build();
            navController.navigate(destinationId, null, options);
        });
        applyPressAnimation(action);
    }

    @Override
    public void onPause() {
        // Masks before the fragment leaves the foreground, so the amount is hidden in the
        // recent-apps preview.
        hideBalance();
        super.onPause();
    }

    private void toggleBalanceVisibility() {
        if (balanceVisible) {
            hideBalance();
        } else {
            showBalanceTemporarily();
        }
    }

    /**
     * Unmasks for BALANCE_VISIBLE_MS. Any earlier timer is cancelled first, so a show at time 0
     * always hides at 5000 ms, however it was reached.
     */
    private void showBalanceTemporarily() {
        if (binding == null || !isAdded()) {
            return;
        }
        balanceHandler.removeCallbacks(hideBalanceRunnable);
        balanceVisible = true;
        applyBalanceVisibility(true);
        balanceHandler.postDelayed(hideBalanceRunnable, BALANCE_VISIBLE_MS);
    }

    /**
     * Can be called before the view exists, since applyBalanceVisibility checks the binding; it
     * also cancels the pending timer.
     */
    private void hideBalance() {
        balanceHandler.removeCallbacks(hideBalanceRunnable);
        balanceVisible = false;
        applyBalanceVisibility(false);
    }

    /**
     * PasswordTransformationMethod changes only the drawn glyphs. getText still returns the real
     * amount, so renderStats and animateCounter keep working while masked.
     */
    private void applyBalanceVisibility(boolean visible) {
        if (binding == null) {
            return;
        }
        if (visible) {
            binding.balanceAmount.setTransformationMethod(null);
            binding.hideBalanceBtn.setImageResource(R.drawable.ic_eye_off);
            binding.hideBalanceBtn.setContentDescription("Hide total balance");
        } else {
            binding.balanceAmount.setTransformationMethod(new PasswordTransformationMethod());
            binding.hideBalanceBtn.setImageResource(R.drawable.ic_eye);
            binding.hideBalanceBtn.setContentDescription("Show total balance");
        }
    }

    /**
     * Sections are listed in screen order, so a single reveal pass staggers them top to bottom.
     * Labels, headers and cards without counters only fade and slide.
     */
    private void buildAnimationSections() {
        homeSections = Arrays.asList(
                binding.balanceCard, binding.todayRow,
                binding.statsLabel, binding.statsRow1, binding.statsRow2,
                binding.statsRow3, binding.statPending,
                binding.statsRow4, binding.statProfit, binding.statGrowth,
                binding.qaLabel, binding.qaRow1, binding.qaRow2,
                binding.dueHeader, binding.dueCard,
                binding.txHeader, binding.txCard);

        // statPending, statProfit and statGrowth are both a section and a counter holder; they get
        // their own entries.
        sectionCounters = new HashMap<>();
        sectionCounters.put(binding.balanceCard, new TextView[]{
                binding.balanceAmount, binding.incomeAmount,
                binding.expenseAmount, binding.profitAmount});
        sectionCounters.put(binding.todayRow, new TextView[]{
                binding.todayIncome, binding.todayExpense});
        sectionCounters.put(binding.statsRow1, new TextView[]{
                binding.statSalesValue, binding.statExpenseValue});
        sectionCounters.put(binding.statsRow2, new TextView[]{
                binding.statWeeklyValue, binding.statMonthlyValue});
        sectionCounters.put(binding.statsRow3, new TextView[]{
                binding.statCustomersValue, binding.statSuppliersValue});
        sectionCounters.put(binding.statPending, new TextView[]{
                binding.statPendingValue});
        sectionCounters.put(binding.statsRow4, new TextView[]{
                binding.statProductsValue, binding.statLowStockValue});
        sectionCounters.put(binding.statProfit, new TextView[]{
                binding.statProfitValue});
        sectionCounters.put(binding.statGrowth, new TextView[]{
                binding.statGrowthValue});
    }

    /**
     * Adds scale feedback only; these stat cards have no click listener set here.
     */
    private void setupPressAnimations() {
        View[] statCards = new View[]{
                binding.statSales, binding.statExpense, binding.statWeeklyIncome,
                binding.statMonthlyIncome, binding.statCustomers, binding.statSuppliers,
                binding.statProducts, binding.statLowStock, binding.statPending,
                binding.statProfit, binding.statGrowth
        };
        for (View card : statCards) {
            applyPressAnimation(card);
        }
    }

    private void setupScrollReveal() {
        View root = binding.getRoot();
        // Every scroll re-checks which sections have come into view.
        root.setOnScrollChangeListener(
                (v, x, y, oldX, oldY) -> revealVisibleSections());
        // Posted so the first check runs after layout, when getTop, getBottom and getHeight hold
        // real values.
        root.post(this::revealVisibleSections);
    }

    /**
     * A section is on screen when its top, shifted by the scroll, is above the viewport's bottom
     * and its bottom is below the scroll offset. Each newly shown section in one pass starts
     * ENTRY_STAGGER_MS later than the last: three sections get delays of 0, 60 and 120 ms.
     */
    private void revealVisibleSections() {
        View root = binding.getRoot();
        int scrollY = root.getScrollY();
        int height = root.getHeight();
        long start = 0L;

        for (View section : homeSections) {
            if (revealedSections.contains(section)) {
                continue;
            }
            int top = section.getTop() - scrollY;
            boolean onScreen = top < height
                    && section.getBottom() > scrollY;
            if (onScreen) {
                revealSection(section, start);
                start += ENTRY_STAGGER_MS;
            }
        }
    }

    private void revealSection(View section, long startDelay) {
        // Marked before animating, so a scroll event during the animation cannot start it again.
        revealedSections.add(section);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 3.0 the section starts 60 px lower and slides up.
        float offset = SLIDE_OFFSET_DP * density;

        section.setAlpha(0f);
        section.setTranslationY(offset);
        section.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(ENTRY_DURATION_MS)
                .setStartDelay(startDelay)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        TextView[] counters = sectionCounters.get(section);
        if (counters != null) {
            for (TextView tv : counters) {
                // Counters start 150 ms after their section, so the numbers move once the card has
                // begun to appear.
                animateCounter(tv, 150 + startDelay);
            }
        }
    }

    /**
     * Reads the text that is already rendered and counts up to it from zero. "1,234.56" gives two
     * decimals and a target of 1234.56, and each frame is formatted as %,.2f with the prefix and
     * suffix added back. Text with no digits, or a value of zero or less, is left untouched.
     */
    private void animateCounter(TextView textView, long startDelay) {
        String finalText = textView.getText().toString();
        Matcher matcher = NUMBER_PATTERN.matcher(finalText);
        if (!matcher.matches()) {
            return;
        }

        String prefix = matcher.group(1);
        String numberStr = matcher.group(2);
        String suffix = matcher.group(3);

        int decimals = 0;
        if (numberStr.contains(".")) {
            // The decimal count is the number of digits after the dot; anything above 2 is shown
            // with two places by the formatting below.
            decimals = numberStr.length() - numberStr.indexOf('.') - 1;
        }

        double target = Double.parseDouble(numberStr.replace(",", ""));
        if (target <= 0) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(COUNTER_DURATION_MS);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new DecelerateInterpolator());
        // The copy is effectively final, so the lambda can capture it.
        int finalDecimals = decimals;
        animator.addUpdateListener(anim -> {
            double v = target * (float) anim.getAnimatedValue();
            String formatted;
            if (finalDecimals == 0) {
                formatted = String.format(Locale.US, "%,.0f", v);
            } else if (finalDecimals == 1) {
                formatted = String.format(Locale.US, "%,.1f", v);
            } else {
                formatted = String.format(Locale.US, "%,.2f", v);
            }
            textView.setText(prefix + formatted + suffix);
        });
        animator.start();
    }

    /**
     * Scales to PRESSED_SCALE on down and back to full size on up or cancel. Returning false
     * leaves the event for the click handling, and any earlier touch listener on the same view is
     * replaced.
     */
    private void applyPressAnimation(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE)
                            .setDuration(PRESS_DOWN_MS).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f)
                            .setDuration(PRESS_UP_MS).start();
                    break;
            }
            return false;
        });
    }

    /**
     * Drops to REFRESH_FADE_MIN_ALPHA and fades back to opaque, as a visual cue that a card's
     * content was rebuilt.
     */
    private void fadeContentRefresh(View content) {
        content.setAlpha(REFRESH_FADE_MIN_ALPHA);
        content.animate().alpha(1f).setDuration(REFRESH_FADE_MS).start();
    }

    private void showOtherServicesDialog() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.other_services)
                .setMessage(R.string.other_services_coming_soon)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Premium button press animation: scale down on press, bounce back on release.
     */
    private void setupPremiumBtnPress(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate()
                            .scaleX(0.95f).scaleY(0.95f)
                            .setDuration(PRESS_DOWN_MS)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate()
                            .scaleX(1f).scaleY(1f)
                            .setDuration(PRESS_UP_MS)
                            .setInterpolator(new OvershootInterpolator(2f))
                            .start();
                    break;
            }
            return false;
        });
    }

    /**
     * Bounce-in animation for notification badge.
     */
    private void bounceBadge() {
        // Starts from scale 0 and overshoots to full size over 300 ms; bounce is called only when
        // the badge has just become visible.
        View badge = binding.badgeCounter;
        badge.setScaleX(0f);
        badge.setScaleY(0f);
        badge.animate()
                .scaleX(1f).scaleY(1f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator(3f))
                .start();
    }
}
