/*
 * Runs an in-memory search across customers, suppliers and products on one screen. Three LiveData
 * observers copy the latest database lists into local lists. Every keystroke or data change goes
 * through scheduleSearch, which debounces; performSearch then normalizes the query, filters on a
 * single background thread and posts the results back, where only the newest search version is
 * rendered. An empty query shows the idle state, which is either saved recent searches or an intro
 * message. Tapping a result records the query as a recent search and opens a dialog; this fragment
 * also receives that dialog's edit and delete callbacks.
 */
package com.mivalia.finance.ui.search;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.dao.CustomerDao;
import com.mivalia.finance.data.local.room.dao.ProductDao;
import com.mivalia.finance.data.local.room.dao.SupplierDao;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SupplierEntity;
import com.mivalia.finance.databinding.FragmentSearchBinding;
import com.mivalia.finance.databinding.RowRecentSearchBinding;
import com.mivalia.finance.databinding.RowSearchCustomerBinding;
import com.mivalia.finance.databinding.RowSearchProductBinding;
import com.mivalia.finance.databinding.RowSearchSupplierBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.ui.customer.AddCustomerDialog;
import com.mivalia.finance.ui.customer.CustomerActions;
import com.mivalia.finance.ui.customer.CustomerDetailDialog;
import com.mivalia.finance.ui.inventory.AddProductDialog;
import com.mivalia.finance.ui.supplier.AddSupplierDialog;
import com.mivalia.finance.ui.supplier.SupplierActions;
import com.mivalia.finance.ui.supplier.SupplierDetailDialog;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.CustomerUiUtil;
import com.mivalia.finance.utils.RecentSearchStore;
import com.mivalia.finance.utils.SupplierUiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the customer and supplier action interfaces so the detail dialogs it opens can call
 * back into it for edits and deletes.
 */
public class SearchFragment extends BaseFragment<FragmentSearchBinding>
        implements CustomerActions, SupplierActions {

    /**
     * Delay after the last text or data change before a search runs. Each change within this
     * window cancels the pending search, so typing "abc" quickly runs one search instead of three.
     */
    private static final long DEBOUNCE_MS   = 120L;
    /**
     * Upper bound on rows inflated per section. The header count still shows the full match count,
     * so 45 matching products show "(45)" above 30 rows.
     */
    private static final int  MAX_PER_SECTION = 30;
    /**
     * Background colour placed behind every matched token by highlight.
     */
    private static final int  HIGHLIGHT_BG  = 0x669B5DE5;

    /**
     * Resolved once in onCreate. Used both for the observers and for the deletes in the action
     * callbacks.
     */
    private CustomerDao customerDao;
    private SupplierDao supplierDao;
    private ProductDao  productDao;

    // Latest data delivered by the observers; filtered on each search
    private final List<CustomerEntity> allCustomers = new ArrayList<>();
    private final List<SupplierEntity> allSuppliers = new ArrayList<>();
    private final List<ProductEntity>  allProducts  = new ArrayList<>();

    /**
     * A single thread means searches and deletes run one at a time, in the order they were
     * submitted. It is shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Main-thread handler that holds the pending debounced search.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Incremented by every performSearch. Each posted render compares its captured value with the
     * current one, so an older search that finishes late never overwrites a newer one. For
     * example, version 3 for "ab" finishing after version 4 for "abc" is dropped.
     */
    private int searchVersion = 0;
    /**
     * Raw input text as last seen by the watcher. It is normalized only when a search runs, and
     * the no-results message and onStop use it trimmed but not normalized.
     */
    private String query = "";

    @Override
    protected int getLayoutResId() { return R.layout.fragment_search; }

    @Override
    protected FragmentSearchBinding bindView(View view) {
        return FragmentSearchBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs live with the fragment instance rather than its view, so they survive view
        // recreation.
        customerDao = MivaliaApp.getInstance().getDatabase().customerDao();
        supplierDao = MivaliaApp.getInstance().getDatabase().supplierDao();
        productDao  = MivaliaApp.getInstance().getDatabase().productDao();
    }

    @Override
    protected void initViews() {
        // Hides the keyboard before navigating up, so it does not stay open over the previous
        // screen.
        binding.headerBack.setOnClickListener(v -> { hideKeyboard(); navController.navigateUp(); });

        // Clearing the text fires the watcher, which schedules a search with an empty query and so
        // returns the screen to the idle state.
        binding.searchClear.setOnClickListener(v -> {
            binding.searchInput.setText("");
            binding.searchInput.requestFocus();
        });

        binding.clearAllBtn.setOnClickListener(v -> {
            // Re-renders idle right away so the cleared recents disappear without waiting for a
            // search.
            RecentSearchStore.clearAll(requireContext());
            renderIdle();
        });

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int c, int a) {}
            @Override public void onTextChanged(CharSequence s, int i, int b, int c) {}
            // The clear button is shown only when the trimmed text is non-empty, so "   " hides
            // it. Every change, including deleting all text, goes through the debounce.
            @Override public void afterTextChanged(Editable s) {
                query = s == null ? "" : s.toString();
                boolean hasText = query.trim().length() > 0;
                binding.searchClear.setVisibility(hasText ? View.VISIBLE : View.GONE);
                scheduleSearch();
            }
        });

        // Focus and keyboard are deferred with post until the view is attached. The binding check
        // covers a view destroyed before the runnable runs.
        binding.getRoot().post(() -> {
            if (binding == null) return;
            binding.searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    @Override
    protected void observeData() {
        // Each observer replaces its list wholesale and reschedules a search, so visible results
        // refresh when the data changes. Three deliveries arriving close together collapse into
        // one search through the debounce.
        customerDao.getAllCustomers().observe(getViewLifecycleOwner(), list -> {
            synchronized (allCustomers) {
                allCustomers.clear();
                if (list != null) allCustomers.addAll(list);
            }
            scheduleSearch();
        });
        supplierDao.getAllSuppliers().observe(getViewLifecycleOwner(), list -> {
            synchronized (allSuppliers) {
                allSuppliers.clear();
                if (list != null) allSuppliers.addAll(list);
            }
            scheduleSearch();
        });
        productDao.getAllProducts().observe(getViewLifecycleOwner(), list -> {
            synchronized (allProducts) {
                allProducts.clear();
                if (list != null) allProducts.addAll(list);
            }
            scheduleSearch();
        });
    }

    // ===== Search engine =====

    private final Runnable searchRunnable = new Runnable() {
        // One shared instance, so removeCallbacks in scheduleSearch can cancel the pending search
        // by identity.
        @Override public void run() { performSearch(); }
    };

    private void scheduleSearch() {
        // Removing before posting restarts the delay, so the search runs once the changes stop for
        // the debounce window.
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, DEBOUNCE_MS);
    }

    private void performSearch() {
        // The version is bumped before the empty check, so returning to idle also invalidates a
        // search still running. Typing "a" and deleting it leaves the "a" results arriving with a
        // stale version; they are discarded and idle stays.
        final int version = ++searchVersion;
        final String q = normalize(query);

        if (q.isEmpty()) {
            if (binding != null) {
                // Posted rather than rendered directly, so the idle render goes through the same
                // version check as result renders.
                binding.getRoot().post(() -> { if (version == searchVersion) renderIdle(); });
            }
            return;
        }
        // The three filters run on the executor. Their result lists and q are captured by the
        // posted render.
        executor.execute(() -> {
            List<CustomerEntity> c = filterCustomers(q);
            List<SupplierEntity> s = filterSuppliers(q);
            List<ProductEntity>  p = filterProducts(q);

            // Skips posting if the view is already gone, and the posted render checks the version
            // again on the main thread.
            if (binding == null) return;
            binding.getRoot().post(() -> {
                if (version == searchVersion) renderResults(c, s, p, q);
            });
        });
    }

    /**
     * Trims the text, collapses runs of whitespace to one space and lowercases it with Locale.US,
     * independent of the device locale. For example, "  John   Smith " becomes "john smith".
     */
    private static String normalize(String s) {
        if (s == null) return "";
        return s.trim().replaceAll("\\s+", " ").toLowerCase(Locale.US);
    }

    /**
     * Tests the whole normalized query as one substring of each normalized field. So "ohn sm"
     * matches "John  Smith" but "smith john" does not. Null fields are skipped, and an empty query
     * matches nothing.
     */
    private static boolean matches(String q, String... fields) {
        if (q.isEmpty()) return false;
        for (String f : fields) {
            if (f != null && normalize(f).contains(q)) return true;
        }
        return false;
    }

    /**
     * Keeps matches in source-list order, matching on name, phone, email or address.
     */
    private List<CustomerEntity> filterCustomers(String q) {
        List<CustomerEntity> out = new ArrayList<>();
        List<CustomerEntity> snapshot;
        synchronized (allCustomers) { snapshot = new ArrayList<>(allCustomers); }
        for (CustomerEntity c : snapshot) {
            if (matches(q, c.getName(), c.getPhone(), c.getEmail(), c.getAddress())) {
                out.add(c);
            }
        }
        return out;
    }

    private List<SupplierEntity> filterSuppliers(String q) {
        List<SupplierEntity> out = new ArrayList<>();
        List<SupplierEntity> snapshot;
        synchronized (allSuppliers) { snapshot = new ArrayList<>(allSuppliers); }
        for (SupplierEntity s : snapshot) {
            if (matches(q, s.getName(), s.getPhone(), s.getEmail(), s.getAddress())) {
                out.add(s);
            }
        }
        return out;
    }

    private List<ProductEntity> filterProducts(String q) {
        List<ProductEntity> out = new ArrayList<>();
        List<ProductEntity> snapshot;
        synchronized (allProducts) { snapshot = new ArrayList<>(allProducts); }
        for (ProductEntity p : snapshot) {
            // Notes are searchable here even though product rows never display them.
            if (matches(q, p.getName(), p.getBarcode(), p.getCategory(), p.getNotes())) {
                out.add(p);
            }
        }
        return out;
    }

    // ===== Rendering =====

    private void renderIdle() {
        // Recents are reloaded from the store on every call, and the results block is always
        // hidden. The screen shows either the recents list or the intro empty state.
        if (binding == null) return;
        List<String> recents = RecentSearchStore.load(requireContext());
        binding.resultsBlock.setVisibility(View.GONE);

        if (recents.isEmpty()) {
            binding.recentsBlock.setVisibility(View.GONE);
            showEmpty(/* noResults */ false);
        } else {
            binding.emptyBlock.setVisibility(View.GONE);
            binding.recentsBlock.setVisibility(View.VISIBLE);
            renderRecents(recents);
        }
    }

    private void renderRecents(List<String> recents) {
        // The list is rebuilt from scratch on each call, so removing views first prevents
        // duplicate rows.
        binding.recentsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (String r : recents) {
            RowRecentSearchBinding row =
                    RowRecentSearchBinding.inflate(inflater, binding.recentsList, false);
            row.recentText.setText(r);
            row.getRoot().setOnClickListener(v -> {
                // Setting the text fires the watcher, which schedules a search for the tapped
                // term. The cursor is then moved to the end of the text.
                binding.searchInput.setText(r);
                binding.searchInput.setSelection(binding.searchInput.getText().length());
            });
            row.recentRemove.setOnClickListener(v -> {
                // Removes only this row's term, then re-renders the whole idle state, which falls
                // back to the intro message once no recents remain.
                RecentSearchStore.remove(requireContext(), r);
                renderIdle();
            });
            binding.recentsList.addView(row.getRoot());
        }
    }

    /**
     * Only makes the empty block visible; callers are responsible for hiding the recents and
     * results blocks.
     */
    private void showEmpty(boolean noResults) {
        binding.emptyBlock.setVisibility(View.VISIBLE);
        if (noResults) {
            binding.emptyTitle.setText("No Results Found");
            binding.emptySubtitle.setText(
                    "We couldn't find anything for \"" + query.trim() +
                    "\". Try a different name, phone, barcode or category.");
        } else {
            binding.emptyTitle.setText("Find Anything Instantly");
            binding.emptySubtitle.setText(
                    "Search across customers, suppliers and products by name, phone, barcode or category.");
        }
    }

    private void renderResults(
            List<CustomerEntity> customers,
            List<SupplierEntity> suppliers,
            List<ProductEntity>  products,
            String q) {

        if (binding == null) return;
        // If all three lists are empty, the no-results message is shown. Otherwise each bind
        // method hides its own header when its list is empty.
        boolean any = !customers.isEmpty() || !suppliers.isEmpty() || !products.isEmpty();
        binding.recentsBlock.setVisibility(View.GONE);

        if (!any) {
            binding.resultsBlock.setVisibility(View.GONE);
            showEmpty(true);
            return;
        }

        binding.emptyBlock.setVisibility(View.GONE);
        binding.resultsBlock.setVisibility(View.VISIBLE);

        bindCustomers(customers, q);
        bindSuppliers(suppliers, q);
        bindProducts(products, q);
    }

    // ===== Customer section =====

    private void bindCustomers(List<CustomerEntity> customers, String q) {
        // Each render rebuilds the section, so old rows are removed before the empty check. An
        // empty section therefore shows no stale rows.
        binding.customerList.removeAllViews();
        if (customers.isEmpty()) {
            binding.custHeader.setVisibility(View.GONE);
            return;
        }
        binding.custHeader.setVisibility(View.VISIBLE);
        binding.custCount.setText("(" + customers.size() + ")");

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // For example, 12 matches give a cap of 12 and 50 matches give a cap of MAX_PER_SECTION.
        int cap = Math.min(customers.size(), MAX_PER_SECTION);
        for (int i = 0; i < cap; i++) {
            CustomerEntity c = customers.get(i);
            RowSearchCustomerBinding row =
                    RowSearchCustomerBinding.inflate(inflater, binding.customerList, false);

            CustomerUiUtil.bindAvatar(row.customerPhoto, row.customerInitial,
                    c.getProfilePhoto(), c.getName());
            // q is the normalized query, so highlighting finds it case-insensitively in the
            // displayed text.
            row.customerName.setText(highlight(c.getName(), q));
            row.customerPhone.setText(
                    c.getPhone() != null && !c.getPhone().isEmpty()
                            ? highlight(c.getPhone(), q) : "No phone");

            if (c.getEmail() != null && !c.getEmail().isEmpty()) {
                row.customerEmail.setVisibility(View.VISIBLE);
                row.customerEmail.setText(highlight(c.getEmail(), q));
            } else {
                row.customerEmail.setVisibility(View.GONE);
            }

            // A positive due is formatted as currency in one colour; zero or negative shows "No
            // Due" in another.
            if (c.getDueAmount() > 0) {
                row.customerDue.setText(CurrencyFormatter.format(c.getDueAmount()));
                row.customerDue.setTextColor(0xFFFF5C7C);
            } else {
                row.customerDue.setText("No Due");
                row.customerDue.setTextColor(0xFF00D68F);
            }

            row.getRoot().setOnClickListener(v -> onCustomerClick(c));
            pressScale(row.getRoot());
            binding.customerList.addView(row.getRoot());
        }
    }

    // ===== Supplier section =====

    private void bindSuppliers(List<SupplierEntity> suppliers, String q) {
        binding.supplierList.removeAllViews();
        if (suppliers.isEmpty()) {
            binding.supHeader.setVisibility(View.GONE);
            return;
        }
        binding.supHeader.setVisibility(View.VISIBLE);
        binding.supCount.setText("(" + suppliers.size() + ")");

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // Same cap and rebuild rules as the customer section.
        int cap = Math.min(suppliers.size(), MAX_PER_SECTION);
        for (int i = 0; i < cap; i++) {
            SupplierEntity s = suppliers.get(i);
            RowSearchSupplierBinding row =
                    RowSearchSupplierBinding.inflate(inflater, binding.supplierList, false);

            SupplierUiUtil.bindInitial(row.supplierInitial, s.getName());
            row.supplierName.setText(highlight(s.getName(), q));
            row.supplierPhone.setText(
                    s.getPhone() != null && !s.getPhone().isEmpty()
                            ? highlight(s.getPhone(), q) : "No phone");

            if (s.getEmail() != null && !s.getEmail().isEmpty()) {
                row.supplierEmail.setVisibility(View.VISIBLE);
                row.supplierEmail.setText(highlight(s.getEmail(), q));
            } else {
                row.supplierEmail.setVisibility(View.GONE);
            }

            if (s.getDueAmount() > 0) {
                row.supplierDue.setText(CurrencyFormatter.format(s.getDueAmount()));
                row.supplierDue.setTextColor(0xFFFF5C7C);
            } else {
                row.supplierDue.setText("No Due");
                row.supplierDue.setTextColor(0xFF00D68F);
            }

            row.getRoot().setOnClickListener(v -> onSupplierClick(s));
            pressScale(row.getRoot());
            binding.supplierList.addView(row.getRoot());
        }
    }

    // ===== Product section =====

    private void bindProducts(List<ProductEntity> products, String q) {
        binding.productList.removeAllViews();
        if (products.isEmpty()) {
            binding.prodHeader.setVisibility(View.GONE);
            return;
        }
        binding.prodHeader.setVisibility(View.VISIBLE);
        binding.prodCount.setText("(" + products.size() + ")");

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        int cap = Math.min(products.size(), MAX_PER_SECTION);
        for (int i = 0; i < cap; i++) {
            ProductEntity p = products.get(i);
            RowSearchProductBinding row =
                    RowSearchProductBinding.inflate(inflater, binding.productList, false);

            // The letter tile comes from the trimmed name, or "?" when the name is blank.
            row.productInitial.setText(initialOf(p.getName()));
            row.productName.setText(highlight(p.getName(), q));
            row.productPrice.setText(CurrencyFormatter.format(p.getPrice()));

            // An empty or null category displays "General", but matching still used the raw value,
            // so "general" finds no such product.
            row.productCategory.setText(
                    p.getCategory() != null && !p.getCategory().isEmpty()
                            ? highlight(p.getCategory(), q) : "General");

            if (p.getBarcode() != null && !p.getBarcode().isEmpty()) {
                row.productBarcode.setText(TextUtils.concat("SKU ", highlight(p.getBarcode(), q)));
            } else {
                row.productBarcode.setVisibility(View.GONE);
            }

            int stock = p.getStock();
            // Stock counts as low when it is at or below the threshold. For example, stock 5 with
            // threshold 5 gets the low badge and colour.
            boolean low = stock <= p.getLowStockThreshold();
            row.productStock.setText(stock + " in stock");
            row.productStock.setBackgroundResource(
                    low ? R.drawable.badge_overdue : R.drawable.badge_upcoming);
            row.productStock.setTextColor(low ? 0xFFFF5C7C : 0xFF00D68F);

            // Records the search, then opens the product dialog with this product.
            row.getRoot().setOnClickListener(v -> onProductClick(p));
            pressScale(row.getRoot());
            binding.productList.addView(row.getRoot());
        }
    }

    // ===== Helpers =====

    /**
     * Returns a CharSequence with all occurrences of each query token highlighted.
     */
    private CharSequence highlight(String text, String q) {
        // Unlike matches, each whitespace-separated token is highlighted on its own. So the query
        // "john smith" marks "john" and "smith" wherever each appears. The text is lowercased with
        // Locale.US to compare against the already-lowercased query.
        if (text == null) return "";
        SpannableString sp = new SpannableString(text);
        if (q.isEmpty() || text.isEmpty()) return sp;
        String low = text.toLowerCase(Locale.US);
        String[] tokens = q.split("\\s+");
        for (String token : tokens) {
            if (token.isEmpty()) continue;
            int idx = 0;
            // The scan restarts at the end of each hit, so hits never overlap. The token "aa" in
            // "aaaa" marks positions 0–2 and 2–4.
            while (idx <= low.length() - token.length()) {
                int at = low.indexOf(token, idx);
                if (at < 0) break;
                int end = at + token.length();
                // Both spans cover the same range, giving each hit a background and bold text.
                sp.setSpan(new BackgroundColorSpan(HIGHLIGHT_BG),
                        at, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new StyleSpan(Typeface.BOLD),
                        at, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                idx = end;
            }
        }
        return sp;
    }

    private static String initialOf(String name) {
        if (name == null || name.trim().isEmpty()) return "?";
        // Takes the first character of the trimmed name and uppercases it, so " apple" gives "A".
        return name.trim().substring(0, 1).toUpperCase();
    }

    private void onCustomerClick(CustomerEntity customer) {
        // Record the search before opening detail
        RecentSearchStore.save(requireContext(), binding.searchInput.getText().toString());
        // The dialog is given this fragment as its action target, so edit and delete from the
        // dialog arrive in onEditCustomer and onDeleteCustomer.
        CustomerDetailDialog dialog = CustomerDetailDialog.newInstance(customer);
        dialog.setCustomerActions(this);
        dialog.show(getChildFragmentManager(), "customer_detail");
    }

    private void onSupplierClick(SupplierEntity supplier) {
        // Stores the full input text as shown, the same as the customer path.
        RecentSearchStore.save(requireContext(), binding.searchInput.getText().toString());
        SupplierDetailDialog dialog = SupplierDetailDialog.newInstance(supplier);
        dialog.setSupplierActions(this);
        dialog.show(getChildFragmentManager(), "supplier_detail");
    }

    private void onProductClick(ProductEntity product) {
        RecentSearchStore.save(requireContext(), binding.searchInput.getText().toString());
        AddProductDialog.newInstance(product).show(getChildFragmentManager(), "product_detail");
    }

    // Action callbacks
    @Override
    public void onEditCustomer(CustomerEntity customer) {
        // Opens the add dialog pre-filled with the customer, under its own tag in the child
        // fragment manager.
        AddCustomerDialog.newInstance(customer).show(getChildFragmentManager(), "add_customer");
    }

    @Override
    public void onDeleteCustomer(CustomerEntity customer) {
        // Runs on the search executor. The row is marked deleted for cloud sync before it is
        // removed locally, and the observer then delivers the shorter list and refreshes the
        // results.
        executor.execute(() -> {
            if (customerDao != null) {
                CloudSyncManager.getInstance().markDeleted("customers", customer.getId());
                customerDao.delete(customer);
            }
        });
    }

    @Override
    public void onEditSupplier(SupplierEntity supplier) {
        AddSupplierDialog.newInstance(supplier).show(getChildFragmentManager(), "add_supplier");
    }

    @Override
    public void onDeleteSupplier(SupplierEntity supplier) {
        executor.execute(() -> {
            if (supplierDao != null) {
                // Same order as customer deletion: mark for cloud sync first, then delete from
                // Room.
                CloudSyncManager.getInstance().markDeleted("suppliers", supplier.getId());
                supplierDao.delete(supplier);
            }
        });
    }

    private void hideKeyboard() {
        // Uses the fragment root's window token; does nothing when there is no view.
        View v = getView();
        if (v == null) return;
        InputMethodManager imm = (InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void pressScale(View view) {
        // Shrinks the row on press and restores it on release or cancel. Returning false leaves
        // the event unconsumed, so the row's click listener still fires.
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.97f).scaleY(0.97f).setDuration(80).start();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            return false;
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Save what the user typed if they leave the screen with non-empty query
        if (query != null && !query.trim().isEmpty()) {
            RecentSearchStore.save(requireContext(), query.trim());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending debounced search so it cannot run after destruction. shutdown lets
        // already-queued tasks finish; their posts are guarded by the binding checks.
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();
    }
}
