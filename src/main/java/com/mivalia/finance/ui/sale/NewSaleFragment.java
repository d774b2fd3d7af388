/*
 * Drives a screen that builds a sale from products picked in a dialog, typed into a search box or
 * scanned by barcode, and writes that sale to the local database. The working lines live in the
 * in-memory items list. productCache supplies stock figures. In edit mode, editItems holds the
 * quantities the stored sale already took, so those units count as available again. All database
 * reads and writes run on one background executor and post their results back through the root
 * view, and saving validates on the UI thread, rechecks stock on the executor, then rewrites
 * cashbox, customer, stock, item and sale rows in a fixed order before navigating back.
 */
package com.mivalia.finance.ui.sale;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.data.local.room.entities.CashboxEntity;
import com.mivalia.finance.data.local.room.entities.CustomerEntity;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.local.room.entities.SaleItemEntity;
import com.mivalia.finance.data.local.room.entities.SalesEntity;
import com.mivalia.finance.data.repository.SalesRepository;
import com.mivalia.finance.databinding.FragmentNewSaleBinding;
import com.mivalia.finance.databinding.RowSaleItemBinding;
import com.mivalia.finance.databinding.RowSelectProductBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.ui.scanner.BarcodeScannerActivity;
import com.mivalia.finance.utils.CurrencyFormatter;
import com.mivalia.finance.utils.DateUtils;
import com.mivalia.finance.utils.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Create or edit a sale. Pass nav arg {@link #ARG_SALE_ID} in edit mode. */
public class NewSaleFragment extends BaseFragment<FragmentNewSaleBinding> {

    /**
     * Bundle key read in initViews; a non-null string under it switches the screen into edit mode
     * for that sale id.
     */
    public static final String ARG_SALE_ID = "arg_sale_id";

    private SalesRepository repository;
    /**
     * Single thread, so loads, searches, barcode lookups and saves run one at a time in the order
     * they were submitted; it is shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Null means the sale has no customer; renderCustomer and saveSale both treat null that way.
     */
    private CustomerEntity selectedCustomer;
    /**
     * Working lines of the sale being built; row views and totals are always redrawn from this
     * list, and on save it replaces the stored lines.
     */
    private final List<SaleItemEntity> items = new ArrayList<>();
    /**
     * Products by id, filled by addProduct and loadEditMode; availableQty reads current stock only
     * from here, never from the database.
     */
    private final Map<String, ProductEntity> productCache = new HashMap<>();
    /**
     * One of cash, bank, mobile or credit; only cash with a positive paid amount produces a
     * cashbox entry on save.
     */
    private String paymentMethod = "cash";
    /**
     * Sale date; the picker changes only year, month and day, so the time of day stays from
     * fragment creation or from the loaded sale.
     */
    private Calendar selectedCal = Calendar.getInstance();

    /**
     * Set from the arguments; when non-null it is reused as the id of the saved sale.
     */
    private String editSaleId;
    /**
     * Loaded sale row in edit mode and null in create mode; saveSale branches on this, not on
     * editSaleId, for insert versus update, invoice reuse and reversals.
     */
    private SalesEntity editSale;
    /**
     * Original stored lines of the edited sale; their quantities are added back to stock both for
     * the on-screen limits and in the save-time check. Empty in create mode.
     */
    private List<SaleItemEntity> editItems = new ArrayList<>();
    /**
     * Creation time of the edited sale, written back unchanged on update.
     */
    private long editCreatedAt;

    /**
     * Receives the scanner activity's result; a non-empty barcode_value extra triggers a product
     * lookup by barcode.
     */
    private final ActivityResultLauncher<Intent> scannerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Both checks run on every result independently, so the data check and the
                // result-code check can each fire.
                if (result.getData() != null) {
                    String barcode = result.getData()
                            .getStringExtra("barcode_value");
                    if (barcode != null && !barcode.isEmpty()) handleBarcode(barcode);
                }
                // Result code 2: the scanner finished without detecting a barcode
                if (result.getResultCode() == 2) {
                    showSnackbar("No barcode detected. Please try again.", false);
                }
            });

    /**
     * Camera permission request; on grant the scanner opens straight away, otherwise the user is
     * told why scanning needs it.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                // Boolean.TRUE.equals treats a null result the same as a denial.
                if (Boolean.TRUE.equals(granted)) openScanner();
                else showSnackbar("Camera permission is required to scan barcodes.", false);
            });

    @Override
    protected int getLayoutResId() { return R.layout.fragment_new_sale; }

    @Override
    protected FragmentNewSaleBinding bindView(View view) { return FragmentNewSaleBinding.bind(view); }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance over the app-wide database's five DAOs; the DAOs are
        // reached later through items(), products(), customers() and cashbox().
        repository = new SalesRepository(
                MivaliaApp.getInstance().getDatabase().saleDao(),
                MivaliaApp.getInstance().getDatabase().saleItemDao(),
                MivaliaApp.getInstance().getDatabase().productDao(),
                MivaliaApp.getInstance().getDatabase().customerDao(),
                MivaliaApp.getInstance().getDatabase().cashboxDao());
    }

    @Override
    protected void initViews() {
        binding.btnBack.setOnClickListener(v -> navController.navigateUp());

        // Shows the creation-time date at first; populateEdit and the date picker rewrite it with
        // the same pattern.
        binding.subtitleDate.setText(new SimpleDateFormat("EEEE, MMMM d, yyyy",
                Locale.getDefault()).format(selectedCal.getTime()));

        binding.cardSelectCustomer.setOnClickListener(v -> openCustomerPicker());
        binding.btnClearCustomer.setOnClickListener(v -> { selectedCustomer = null; renderCustomer(); });

        binding.btnAddProduct.setOnClickListener(v -> openProductPicker());
        binding.btnBarcodeScan.setOnClickListener(v -> onBarcodeClick());
        binding.etProductSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int c, int d) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void afterTextChanged(Editable s) {
                // Trimmed, so a query of only spaces hides the suggestion list instead of
                // searching.
                String q = s == null ? "" : s.toString().trim();
                if (q.isEmpty()) {
                    binding.productSuggestions.setVisibility(View.GONE);
                    binding.productSuggestions.removeAllViews();
                } else {
                    // Each change queues a search on the executor; results are rendered in submit
                    // order because the executor has one thread.
                    searchSuggestions(q);
                }
            }
        });

        binding.chipCash.setOnClickListener(v -> setPaymentMethod("cash"));
        binding.chipBank.setOnClickListener(v -> setPaymentMethod("bank"));
        binding.chipMobile.setOnClickListener(v -> setPaymentMethod("mobile"));
        binding.chipCredit.setOnClickListener(v -> setPaymentMethod("credit"));

        binding.etPaid.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int c, int d) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {
                // Clears any earlier error as soon as the amount is edited, and refreshes totals
                // on every change.
                binding.etPaidLayout.setError(null);
                recomputeTotals();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        binding.etDate.setOnClickListener(v -> showDatePicker());
        binding.etDateLayout.setEndIconOnClickListener(v -> showDatePicker());
        renderSaleDate();

        binding.btnSave.setOnClickListener(v -> saveSale());

        // Feedback / entry animations
        binding.getRoot().setAlpha(0f);
        binding.getRoot().animate().alpha(1f).setDuration(320)
                .setInterpolator(new DecelerateInterpolator()).start();
        // These touch listeners return false, so they only animate and normal clicks still fire.
        pressScale(binding.btnBack);
        pressScale(binding.cardSelectCustomer);
        pressScale(binding.btnClearCustomer);
        pressScale(binding.btnAddProduct);
        pressScale(binding.btnBarcodeScan);
        pressScale(binding.chipCash);
        pressScale(binding.chipBank);
        pressScale(binding.chipMobile);
        pressScale(binding.chipCredit);
        pressScale(binding.btnSave);

        // Run once here so the default cash chip and zero totals show before any edit data loads.
        updateChips();
        recomputeTotals();

        // Edit mode detection
        Bundle args = getArguments();
        // A missing bundle or a null id keeps the screen in create mode.
        if (args != null && args.getString(ARG_SALE_ID) != null) {
            editSaleId = args.getString(ARG_SALE_ID);
            binding.screenTitle.setText("Edit Sale");
            binding.btnSave.setText("Update Sale");
            // The load is asynchronous; when it finds the sale, populateEdit overwrites customer,
            // items, method, paid amount and date, plus the note if the stored one is non-empty.
            loadEditMode();
        }
    }

    // ================= EDIT MODE =================

    private void loadEditMode() {
        // Reads the sale, its lines, its customer and every product they reference in one executor
        // task, so productCache is filled before the rows show stock.
        executor.execute(() -> {
            SalesEntity sale = repository.getSaleByIdSync(editSaleId);
            List<SaleItemEntity> saleItems = repository.items().getItemsBySaleIdSync(editSaleId);
            CustomerEntity customer = null;
            if (sale != null && sale.getCustomerId() != null)
                customer = repository.customers().getCustomerByIdSync(sale.getCustomerId());
            for (SaleItemEntity si : saleItems) {
                ProductEntity p = repository.products().getProductByIdSync(si.getProductId());
                // Products that no longer exist stay out of the cache; availableQty then falls
                // back to the old line quantity alone.
                if (p != null) productCache.put(p.getId(), p);
            }
            SalesEntity finalSale = sale;
            List<SaleItemEntity> finalItems = saleItems;
            CustomerEntity finalCustomer = customer;
            // The view may be gone by now; skipping the post avoids touching a destroyed binding.
            if (binding == null) return;
            binding.getRoot().post(() -> populateEdit(finalSale, finalItems, finalCustomer));
        });
    }

    private void populateEdit(@Nullable SalesEntity sale, List<SaleItemEntity> saleItems,
                              @Nullable CustomerEntity customer) {
        // A sale id that matched no row leaves the form in its create-mode state, while editSaleId
        // stays set.
        if (sale == null) return;
        editSale = sale;
        // Kept as loaded so availableQty and saveSale can add these quantities back to stock.
        editItems = saleItems;
        editCreatedAt = sale.getCreatedAt();
        selectedCustomer = customer;
        renderCustomer();

        items.clear();
        for (SaleItemEntity si : saleItems) {
            // Copies get fresh ids. On save the stored lines are deleted by sale id and these
            // copies are inserted, and edits to quantities or prices never touch editItems.
            SaleItemEntity copy = new SaleItemEntity();
            copy.setId(UUID.randomUUID().toString());
            copy.setProductId(si.getProductId());
            copy.setProductName(si.getProductName());
            copy.setQuantity(si.getQuantity());
            copy.setUnitPrice(si.getUnitPrice());
            copy.setCostPrice(si.getCostPrice());
            copy.setDiscount(si.getDiscount());
            items.add(copy);
        }
        // A null stored method falls back to cash.
        paymentMethod = sale.getPaymentMethod() == null ? "cash" : sale.getPaymentMethod();
        updateChips();
        // Example: a stored paid amount of 150.0 shows as 150, and 150.5 shows as 150.5.
        binding.etPaid.setText(stripTrailingZeros(sale.getPaidAmount()));
        // Restores the stored timestamp, including time of day, which the picker then keeps when
        // only the date changes.
        selectedCal.setTimeInMillis(sale.getDate());
        renderSaleDate();
        binding.subtitleDate.setText(new SimpleDateFormat("EEEE, MMMM d, yyyy",
                Locale.getDefault()).format(selectedCal.getTime()));
        // A null or empty stored note leaves the field as it is.
        if (sale.getNote() != null && !sale.getNote().isEmpty()) binding.etNote.setText(sale.getNote());
        renderItems();
        recomputeTotals();
    }

    // ================= CUSTOMER =================

    private void renderCustomer() {
        if (selectedCustomer == null) {
            binding.txtCustomerLabel.setText("Select Customer (Optional)");
            binding.txtCustomerSub.setText("Tap to choose from your customers");
            binding.btnClearCustomer.setVisibility(View.GONE);
        } else {
            binding.txtCustomerLabel.setText(selectedCustomer.getName());
            // A null phone is treated as empty so the placeholder text shows.
            String phone = selectedCustomer.getPhone() == null ? "" : selectedCustomer.getPhone();
            binding.txtCustomerSub.setText(phone.isEmpty() ? "No phone number" : phone);
            binding.btnClearCustomer.setVisibility(View.VISIBLE);
        }
    }

    private void openCustomerPicker() {
        SelectCustomerDialog dialog = new SelectCustomerDialog();
        // The dialog hands back the chosen customer, replacing any earlier choice.
        dialog.setListener(customer -> { selectedCustomer = customer; renderCustomer(); });
        dialog.show(getChildFragmentManager(), "pick_customer");
    }

    // ================= PRODUCTS =================

    private void openProductPicker() {
        // The search box text seeds the dialog's query; the chosen product goes through
        // addProduct, the same as a suggestion tap or a scan.
        String q = text(binding.etProductSearch);
        SelectProductDialog dialog = new SelectProductDialog();
        dialog.setInitialQuery(q);
        dialog.setListener(this::addProduct);
        dialog.show(getChildFragmentManager(), "pick_product");
    }

    private void searchSuggestions(String query) {
        executor.execute(() -> {
            // Runs on the executor; the matches are rendered on the UI thread through the root
            // view's message queue.
            // The DAO's LIKE needs the wildcards, so part of a name or barcode matches.
            List<ProductEntity> matches = repository.products().searchProductsSync("%" + query + "%");
            if (binding == null) return;
            binding.getRoot().post(() -> renderSuggestions(matches));
        });
    }

    private void renderSuggestions(List<ProductEntity> matches) {
        // Old rows are removed first so each search result replaces the previous list instead of
        // adding to it.
        binding.productSuggestions.removeAllViews();
        if (matches.isEmpty()) { binding.productSuggestions.setVisibility(View.GONE); return; }
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (ProductEntity p : matches) {
            View row = inflater.inflate(R.layout.row_select_product,
                    binding.productSuggestions, false);
            RowSelectProductBinding b = RowSelectProductBinding.bind(row);
            b.productName.setText(p.getName());
            b.productPrice.setText(CurrencyFormatter.format(p.getPrice()));
            // Out-of-stock rows are dimmed but still clickable; a first tap adds one unit, and the
            // save-time stock check is what refuses it.
            if (p.getStock() > 0) {
                b.productStock.setText("STOCK " + p.getStock());
                b.productStock.setBackground(ContextCompat.getDrawable(
                        requireContext(), R.drawable.badge_completed));
                // ARGB text colour paired with the in-stock badge.
                b.productStock.setTextColor(0xFF00D68F);
                row.setAlpha(1f);
            } else {
                b.productStock.setText("OUT OF STOCK");
                b.productStock.setBackground(ContextCompat.getDrawable(
                        requireContext(), R.drawable.badge_overdue));
                b.productStock.setTextColor(0xFFFF5C7C);
                row.setAlpha(0.45f);
            }
            row.setOnClickListener(v -> {
                addProduct(p);
                // Clearing the box fires the search watcher with an empty query, which also
                // empties the suggestion list.
                binding.etProductSearch.setText("");
                binding.productSuggestions.setVisibility(View.GONE);
            });
            binding.productSuggestions.addView(row);
        }
        binding.productSuggestions.setVisibility(View.VISIBLE);
    }

    private void handleBarcode(String barcode) {
        executor.execute(() -> {
            // Exact barcode lookup on the executor; both outcomes are posted back, so the snackbar
            // and list changes happen on the UI thread.
            ProductEntity product = repository.products().getProductByBarcodeSync(barcode);
            if (binding == null) return;
            if (product == null) {
                binding.getRoot().post(() -> showSnackbar("Product not found.", false));
            } else {
                binding.getRoot().post(() -> {
                    addProduct(product);
                    showSnackbar("Added " + product.getName(), true);
                });
            }
        });
    }

    /**
     * A product already in the sale gets its quantity raised by one, capped at availableQty,
     * instead of a second line; a new product starts at quantity 1 with list price, cost price and
     * no discount.
     */
    private void addProduct(ProductEntity product) {
        if (product == null) return;
        // Cached first so availableQty sees this product's stock even on the first add.
        productCache.put(product.getId(), product);
        for (SaleItemEntity it : items) {
            if (it.getProductId().equals(product.getId())) {
                int available = availableQty(product.getId());
                if (it.getQuantity() < available) {
                    it.setQuantity(it.getQuantity() + 1);
                    renderItems();
                    recomputeTotals();
                } else {
                    showSnackbar("Only " + available + " in stock.", false);
                }
                return;
            }
        }
        SaleItemEntity item = new SaleItemEntity();
        item.setId(UUID.randomUUID().toString());
        item.setProductId(product.getId());
        item.setProductName(product.getName());
        item.setQuantity(1);
        item.setUnitPrice(product.getPrice());
        item.setCostPrice(product.getCostPrice());
        item.setDiscount(0d);
        items.add(item);
        renderItems();
        recomputeTotals();
    }

    /**
     * Units that may still be sold: current stock plus what the edited sale already took. Example:
     * stock 3 after the original sale took 2 gives 5; in create mode editItems is empty, so it is
     * just the stock.
     */
    private int availableQty(String productId) {
        int oldQty = 0;
        for (SaleItemEntity old : editItems) {
            if (productId.equals(old.getProductId())) oldQty += old.getQuantity();
        }
        ProductEntity p = productCache.get(productId);
        // Without a cached product only the old quantity counts, so such a line can be raised back
        // to its original quantity and no further.
        if (p == null) return oldQty;
        // Clamped at 0 so negative stock never shows up as a negative limit.
        return Math.max(0, p.getStock() + oldQty);
    }

    /**
     * Rebuilds every row from items on each call; the listeners capture the item object, and a
     * rebuild is what refreshes stock limits and line totals.
     */
    private void renderItems() {
        if (binding == null) return;
        binding.saleItemsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (SaleItemEntity item : items) {
            RowSaleItemBinding row = RowSaleItemBinding.inflate(inflater,
                    binding.saleItemsList, false);
            row.itemName.setText(item.getProductName());
            // Captured once per render; the plus button compares against this value until the next
            // rebuild.
            int available = availableQty(item.getProductId());
            row.itemStock.setText("Stock: " + available);
            row.itemQty.setText(String.valueOf(item.getQuantity()));
            // Example: 1234.5 shows as 1,234.50, and a negative price shows as 0.00.
            row.etUnitPrice.setText(formatPriceValue(item.getUnitPrice()));
            // Example: a discount of 5.0 shows as 5.
            row.etDiscount.setText(stripTrailingZeros(item.getDiscount()));

            row.btnQtyMinus.setOnClickListener(v -> {
                if (item.getQuantity() > 1) {
                    item.setQuantity(item.getQuantity() - 1);
                    renderItems();
                    recomputeTotals();
                }
            });
            row.btnQtyPlus.setOnClickListener(v -> {
                if (item.getQuantity() < available) {
                    item.setQuantity(item.getQuantity() + 1);
                    renderItems();
                    recomputeTotals();
                } else {
                    showSnackbar("Only " + available + " in stock.", false);
                }
            });
            row.btnItemRemove.setOnClickListener(v -> {
                items.remove(item);
                renderItems();
                recomputeTotals();
            });

            // Added after the setText calls above, so filling the fields does not fire it; later
            // typing updates the item and the totals, but this row's line total stays as rendered
            // until the next rebuild.
            row.etUnitPrice.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int c, int d) {}
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
                @Override public void afterTextChanged(Editable s) {
                    // parseDouble drops the grouping commas that formatPriceValue inserts, so
                    // 1,234.50 reads back as 1234.5.
                    item.setUnitPrice(parseDouble(s == null ? "" : s.toString()));
                    recomputeTotals();
                }
            });
            row.etDiscount.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int c, int d) {}
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
                @Override public void afterTextChanged(Editable s) {
                    item.setDiscount(parseDouble(s == null ? "" : s.toString()));
                    recomputeTotals();
                }
            });

            // Never below zero. Example: 3 × 10.00 minus a discount of 5 gives 25.00, and a
            // discount of 40 gives 0.
            double lineTotal = Math.max(0d, item.getQuantity() * item.getUnitPrice() - item.getDiscount());
            row.itemLineTotal.setText("= " + CurrencyFormatter.format(lineTotal));

            binding.saleItemsList.addView(row.getRoot());
        }
    }

    // ================= PAYMENT =================

    private void recomputeTotals() {
        // Text watchers can call this when the view no longer exists, so it exits when the binding
        // is gone.
        if (binding == null) return;
        double total = 0d;
        for (SaleItemEntity it : items) {
            total += Math.max(0d, it.getQuantity() * it.getUnitPrice() - it.getDiscount());
        }
        // The paid amount is read from the field text on every call and is not kept in a field.
        double paid = parseDouble(text(binding.etPaid));
        // Due is clamped at zero. Example: total 100 and paid 30 give a due of 70; paid 120 gives
        // 0 here, although saveSale refuses that amount.
        double due = Math.max(0d, total - paid);
        binding.txtTotal.setText(CurrencyFormatter.format(total));
        binding.txtDue.setText(CurrencyFormatter.format(due));
    }

    private void setPaymentMethod(String method) {
        paymentMethod = method;
        updateChips();
    }

    /**
     * Resets all four chips to the unselected look, then gives the chip matching paymentMethod the
     * selected tint; an unknown method leaves none highlighted.
     */
    private void updateChips() {
        binding.chipCash.setTextColor(0xFFFFFFFF);
        binding.chipBank.setTextColor(0xFFFFFFFF);
        binding.chipMobile.setTextColor(0xFFFFFFFF);
        binding.chipCredit.setTextColor(0xFFFFFFFF);
        binding.chipCash.setBackgroundTintList(transparentTint());
        binding.chipBank.setBackgroundTintList(transparentTint());
        binding.chipMobile.setBackgroundTintList(transparentTint());
        binding.chipCredit.setBackgroundTintList(transparentTint());
        binding.chipCash.setBackgroundTintList("cash".equals(paymentMethod) ? cyanTint() : transparentTint());
        binding.chipBank.setBackgroundTintList("bank".equals(paymentMethod) ? cyanTint() : transparentTint());
        binding.chipMobile.setBackgroundTintList("mobile".equals(paymentMethod) ? cyanTint() : transparentTint());
        binding.chipCredit.setBackgroundTintList("credit".equals(paymentMethod) ? cyanTint() : transparentTint());
    }

    /**
     * Tint used for the selected payment chip.
     */
    private ColorStateList cyanTint() { return ColorStateList.valueOf(0xFF9B5DE5); }
    /**
     * Zero alpha, so unselected chips show no background tint.
     */
    private ColorStateList transparentTint() { return ColorStateList.valueOf(0x00000000); }

    // ================= DATE =================

    /** Shows the full date when it fits in the date field, otherwise the short format. */
    private void renderSaleDate() {
        // Posted so the field has been laid out and has a real width before the text is measured.
        binding.etDate.post(() -> {
            if (binding == null) return;
            String full = DateUtils.formatFullDate(selectedCal.getTimeInMillis());
            // Width left for text after horizontal padding; it is zero before layout, which forces
            // the short format.
            int available = binding.etDate.getWidth() - binding.etDate.getPaddingLeft()
                    - binding.etDate.getPaddingEnd();
            // Reserves 12dp for the end icon and its gap, converted to pixels through the screen
            // density.
            float iconAndGap = getResources().getDisplayMetrics().density * 12f;
            // Example: a 300px field with 16px padding on each side at density 2 leaves 268 − 24 =
            // 244px, and the full date is used only if it measures at most that.
            boolean fits = available > 0 && binding.etDate.getPaint().measureText(full) <= (available - iconAndGap);
            binding.etDate.setText(fits ? full : DateUtils.formatDate(selectedCal.getTimeInMillis()));
        });
    }

    private void showDatePicker() {
        // Opens on the current selectedCal date; the month is zero-based in both Calendar and the
        // picker callback, so values pass straight through.
        new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            selectedCal.set(Calendar.YEAR, year);
            selectedCal.set(Calendar.MONTH, month);
            selectedCal.set(Calendar.DAY_OF_MONTH, day);
            renderSaleDate();
            binding.subtitleDate.setText(new SimpleDateFormat("EEEE, MMMM d, yyyy",
                    Locale.getDefault()).format(selectedCal.getTime()));
        }, selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH),
                selectedCal.get(Calendar.DAY_OF_MONTH)).show();
    }

    // ================= SAVE (CREATE + UPDATE) =================

    private void saveSale() {
        // These checks run on the UI thread before any background work: at least one line, every
        // quantity at least 1, paid not negative and not above the total.
        if (items.isEmpty()) { showSnackbar("Add at least one product to the sale.", false); return; }
        for (SaleItemEntity it : items) {
            if (it.getQuantity() < 1) {
                showSnackbar("Quantity must be at least 1 for " + it.getProductName(), false);
                return;
            }
        }
        // Non-numeric characters are stripped before parsing, so an empty or unreadable field
        // counts as 0.
        double paid = parseDouble(text(binding.etPaid));
        if (paid < 0) { showSnackbar("Amount paid cannot be negative.", false); return; }
        double total = 0d;
        for (SaleItemEntity it : items) {
            total += Math.max(0d, it.getQuantity() * it.getUnitPrice() - it.getDiscount());
        }
        // Example: lines totalling 250 with paid 300 are refused; paid 250 is allowed and later
        // marks the sale paid.
        if (paid > total) { showSnackbar("Amount paid cannot exceed the total.", false); return; }

        // Copied for the background lambda, because total is reassigned in the loop and so is not
        // effectively final.
        double finalTotal = total;
        // Copied on the UI thread so row edits made while the task runs do not reach it.
        List<SaleItemEntity> saleLines = new ArrayList<>();
        for (SaleItemEntity it : items) saleLines.add(copyLine(it));
        // Stays disabled while the task runs; every early return on the executor re-enables it,
        // and the success path navigates away instead.
        binding.btnSave.setEnabled(false);
        View root = binding.getRoot();
        String note = text(binding.etNote);
        executor.execute(() -> {
            // Stock validation: for each product, after restoring old quantities, check sufficiency
            Map<String, Integer> oldQtyMap = new HashMap<>();
            // Sums the original quantities per product, since one stored sale may hold several
            // lines of the same product.
            if (editItems != null) {
                for (SaleItemEntity old : editItems) {
                    oldQtyMap.put(old.getProductId(),
                            oldQtyMap.getOrDefault(old.getProductId(), 0) + old.getQuantity());
                }
            }
            for (SaleItemEntity item : saleLines) {
                // Fresh database read, not productCache, so the check sees rows written since the
                // screen loaded.
                ProductEntity p = repository.products().getProductByIdSync(item.getProductId());
                if (p == null) {
                    root.post(() -> {
                        if (binding == null) return;
                        binding.btnSave.setEnabled(true);
                        showSnackbar("Product not found: " + item.getProductName(), false);
                    });
                    return;
                }
                int oldQ = oldQtyMap.getOrDefault(item.getProductId(), 0);
                // Passes when stock plus what the old sale took covers the new quantity. Example:
                // stock 1, old quantity 2 and new quantity 3 give 1 + 2 − 3 = 0, which is allowed.
                if (p.getStock() + oldQ - item.getQuantity() < 0) {
                    root.post(() -> {
                        if (binding == null) return;
                        binding.btnSave.setEnabled(true);
                        showSnackbar("Not enough stock for " + item.getProductName(), false);
                    });
                    return;
                }
            }

            // Compute line totals and profit
            double totalProfit = 0d;
            for (SaleItemEntity item : saleLines) {
                // The stored line total is floored at zero but profit is not. Example: 2 at price
                // 50 and cost 30 with a discount of 10 give a total of 90 and a profit of 100 − 60
                // − 10 = 30.
                double lineTotal = Math.max(0d, item.getQuantity() * item.getUnitPrice() - item.getDiscount());
                double lineProfit = item.getQuantity() * item.getUnitPrice()
                        - item.getQuantity() * item.getCostPrice() - item.getDiscount();
                item.setLineTotal(lineTotal);
                item.setLineProfit(lineProfit);
                totalProfit += lineProfit;
            }

            // Edit mode keeps the existing id, so the sale row and its lines are replaced under
            // the same id.
            String saleId = editSaleId != null ? editSaleId : UUID.randomUUID().toString();
            // An edited sale keeps its invoice number; a new sale is numbered from the count of
            // sales on the selected day.
            String invoice = editSale != null && editSale.getInvoiceNumber() != null
                    ? editSale.getInvoiceNumber() : generateInvoiceNumber();
            double due = Math.max(0d, finalTotal - paid);
            // Paid when a positive total is fully covered, partial when some but not all is paid,
            // due otherwise; a zero total with nothing paid is due.
            String status = (finalTotal > 0 && paid >= finalTotal) ? "paid"
                    : (paid > 0 ? "partial" : "due");

            SalesEntity sale = new SalesEntity();
            sale.setId(saleId);
            sale.setInvoiceNumber(invoice);
            sale.setCustomerId(selectedCustomer == null ? null : selectedCustomer.getId());
            sale.setCustomerName(selectedCustomer == null ? null : selectedCustomer.getName());
            sale.setTotalAmount(finalTotal);
            sale.setTotalProfit(totalProfit);
            sale.setPaidAmount(paid);
            sale.setDueAmount(due);
            sale.setPaymentMethod(paymentMethod);
            sale.setPaymentStatus(status);
            sale.setDate(selectedCal.getTimeInMillis());
            // Keeps the original creation time on update; the sale date itself comes from
            // selectedCal.
            sale.setCreatedAt(editSale != null ? editCreatedAt : System.currentTimeMillis());
            // A blank note is stored as null.
            sale.setNote(note.isEmpty() ? null : note);
            // Every write in this method clears the synced flag on the rows it changes.
            sale.setSynced(false);

            // Cashbox entry
            if (editSale != null && editSale.getCashboxEntryId() != null) {
                // Remove old cashbox entry before creating new one
                CloudSyncManager.getInstance().markDeleted("cashbox", editSale.getCashboxEntryId());
                // Removed before any new entry is inserted, so an edited sale ends up linked to at
                // most the one new entry.
                repository.cashbox().deleteById(editSale.getCashboxEntryId());
            }
            // Only cash sales with a positive payment reach the cashbox, and the entry amount is
            // the paid amount, not the total.
            if ("cash".equals(paymentMethod) && paid > 0) {
                CashboxEntity entry = new CashboxEntity();
                entry.setId(UUID.randomUUID().toString());
                entry.setType("in");
                entry.setAmount(paid);
                entry.setNote("Sale " + invoice);
                // The entry is dated at save time, not at the sale date chosen in the picker.
                entry.setDate(System.currentTimeMillis());
                entry.setSynced(false);
                repository.cashbox().insert(entry);
                sale.setCashboxEntryId(entry.getId());
            } else {
                sale.setCashboxEntryId(null); // no cash paid, don't link
            }

            // Reverse old customer impact
            if (editSale != null && editSale.getCustomerId() != null) {
                // The old totals come off whichever customer the sale had, even if the same
                // customer is kept, and the next block adds the new totals; both figures are
                // floored at zero here.
                CustomerEntity oldC = repository.customers().getCustomerByIdSync(editSale.getCustomerId());
                if (oldC != null) {
                    oldC.setTotalPurchase(Math.max(0d, oldC.getTotalPurchase() - editSale.getTotalAmount()));
                    oldC.setDueAmount(Math.max(0d, oldC.getDueAmount() - editSale.getDueAmount()));
                    oldC.setSynced(false);
                    repository.customers().update(oldC);
                }
            }

            // CRM: increase customer purchase, due, last transaction
            if (selectedCustomer != null) {
                // Reread by id after the reversal above was written, so an unchanged customer ends
                // up with new minus old added to the earlier figures.
                CustomerEntity c = repository.customers().getCustomerByIdSync(selectedCustomer.getId());
                if (c != null) {
                    c.setTotalPurchase(c.getTotalPurchase() + finalTotal);
                    c.setDueAmount(c.getDueAmount() + due);
                    c.setLastTransactionDate(selectedCal.getTimeInMillis());
                    c.setSynced(false);
                    repository.customers().update(c);
                }
            }

            // Restore stock for old items being replaced
            for (Map.Entry<String, Integer> entry : oldQtyMap.entrySet()) {
                // Old quantities go back into stock first and the new ones are taken out below.
                // Example: old 2, new 3 and stock 5 give 7, then 4.
                ProductEntity p = repository.products().getProductByIdSync(entry.getKey());
                if (p != null) {
                    p.setStock(p.getStock() + entry.getValue());
                    p.setSynced(false);
                    repository.products().update(p);
                }
            }

            // Deduct stock for new items + detect low stock
            List<String> lowStock = new ArrayList<>();
            for (SaleItemEntity item : saleLines) {
                ProductEntity p = repository.products().getProductByIdSync(item.getProductId());
                if (p != null) {
                    p.setStock(p.getStock() - item.getQuantity());
                    p.setSynced(false);
                    repository.products().update(p);
                    // Flagged when stock after this sale is at or below the product's threshold.
                    if (p.getStock() <= p.getLowStockThreshold()) lowStock.add(p.getName());
                }
            }

            // Items reference the sale id
            for (SaleItemEntity item : saleLines) {
                item.setSaleId(saleId);
                item.setSynced(false);
            }

            if (editSale != null) {
                // Old lines are deleted by sale id and the current list is inserted fresh, which
                // is why populateEdit gave the copies new ids.
                repository.deleteSaleItemsBySaleId(saleId);
            }
            repository.insertSaleItems(saleLines);
            if (editSale != null) {
                repository.updateSale(sale);
            } else {
                repository.insertSale(sale);
            }

            // Notifications
            final boolean isNew = (editSale == null);
            final String fSaleId = saleId;
            final String fInvoice = invoice;
            final double fTotal = finalTotal;
            // The new-sale notification fires only on create; low-stock notifications fire on both
            // create and update.
            if (isNew) NotificationHelper.notifyNewSale(fSaleId, fInvoice, fTotal);
            for (String name : lowStock) {
                // Re-resolve product for id
                for (SaleItemEntity item : saleLines) {
                    // Each low-stock name is matched back to a product by rereading the items, and
                    // the first product with that name wins.
                    ProductEntity p = repository.products().getProductByIdSync(item.getProductId());
                    if (p != null && name.equals(p.getName())) {
                        NotificationHelper.notifyLowStock(p.getId(), p.getName(), p.getStock());
                        break;
                    }
                }
            }

            final String lowStockMessage = lowStock.isEmpty() ? null
                    : "Low stock: " + String.join(", ", lowStock);
            // The toasts and the navigation run on the UI thread after all writes have returned.
            root.post(() -> {
                if (binding == null) return;
                Toast.makeText(requireContext(),
                        editSale != null ? "Sale updated successfully." : "Sale saved successfully.",
                        Toast.LENGTH_LONG).show();
                if (lowStockMessage != null) {
                    Toast.makeText(requireContext(), lowStockMessage, Toast.LENGTH_LONG).show();
                }
                navController.navigateUp();
            });
        });
    }

    /** INV-yyyyMMdd-NNNN where NNNN is that day's sale count plus one. */
    private String generateInvoiceNumber() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(selectedCal.getTime());
        long start = DateUtils.getStartOfDay(selectedCal.getTimeInMillis());
        long end = DateUtils.getEndOfDay(selectedCal.getTimeInMillis());
        // Counts sales between the start and end of the selected day. Example: 4 sales already on
        // that day give the suffix 0005; %04d pads to four digits, and larger counts print in
        // full.
        int count = repository.countSalesByDateSync(start, end);
        return String.format(Locale.US, "INV-%s-%04d", day, count + 1);
    }

    // ================= SCANNER =================

    private void onBarcodeClick() {
        // Opens the scanner at once if camera access is already granted; otherwise it asks and
        // lets permissionLauncher continue.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openScanner();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    private void openScanner() {
        Intent intent = new Intent(requireContext(), BarcodeScannerActivity.class);
        scannerLauncher.launch(intent);
    }

    // ================= HELPERS =================

    private void showSnackbar(String message, boolean success) {
        // Background callbacks may arrive after the view is destroyed, and this then exits
        // silently.
        if (binding == null) return;
        Snackbar snack = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View view = snack.getView();
        view.setBackgroundResource(success
                ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        // setMargins takes pixels, so these margins are not scaled by density.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(16, 0, 16, 16);
        snack.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        snack.show();
    }

    /**
     * Trimmed text, or empty for null; used for the search box, the paid amount and the note.
     */
    private String text(TextView view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    private double parseDouble(String value) {
        if (value == null) return 0d;
        try {
            // Keeps only digits, dots and minus signs. Example: 1,234.50 becomes 1234.50, while
            // 1.2.3 fails to parse and returns 0.
            String clean = value.replaceAll("[^0-9.\\-]", "");
            return clean.isEmpty() ? 0d : Double.parseDouble(clean);
        } catch (NumberFormatException e) { return 0d; }
    }

    private String formatPriceValue(double value) {
        // Negative values print as 0.00, and the grouping commas added here are stripped again by
        // parseDouble.
        return String.format(Locale.US, "%,.2f", Math.max(0d, value));
    }

    private String stripTrailingZeros(double value) {
        // Whole values drop the decimal part. Example: 12.0 gives 12 and 12.5 gives 12.5.
        if (value == Math.floor(value)) return String.valueOf((long) value);
        return String.valueOf(value);
    }

    private SaleItemEntity copyLine(SaleItemEntity si) {
        SaleItemEntity copy = new SaleItemEntity();
        copy.setId(si.getId());
        copy.setProductId(si.getProductId());
        copy.setProductName(si.getProductName());
        copy.setQuantity(si.getQuantity());
        copy.setUnitPrice(si.getUnitPrice());
        copy.setCostPrice(si.getCostPrice());
        copy.setDiscount(si.getDiscount());
        return copy;
    }

    /** Scale-down press feedback on clickable cards/buttons. */
    private void pressScale(View v) {
        // Returns false so the touch still reaches the view's click handling; only the scale
        // animates.
        v.setOnTouchListener((vv, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vv.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                vv.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops new tasks from being accepted; work already queued, such as a save in progress,
        // still runs.
        executor.shutdown();
    }
}
