/*
 * Shows the product inventory: it observes every product from the repository, keeps them in
 * allProducts, and rebuilds a stock-value summary and a filtered list of product rows whenever
 * that list or the search text changes. The search matches the lower-cased query against name,
 * barcode and category. Each row opens the add/edit dialog or a delete confirmation, and the
 * delete runs on a single background thread. A barcode button checks camera permission and
 * launches the scanner activity; a returned value becomes the search, and the matching row is
 * scrolled to and flashed. Snackbars report outcomes and are skipped once the view binding is
 * gone.
 */
package com.mivalia.finance.ui.inventory;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.R;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.repository.InventoryRepository;
import com.mivalia.finance.databinding.FragmentInventoryBinding;
import com.mivalia.finance.databinding.RowProductBinding;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.ui.scanner.BarcodeScannerActivity;
import com.mivalia.finance.utils.CurrencyFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Inventory — summary values, a searchable product list, and
 * CRUD via {@link AddProductDialog}.
 */
public class InventoryFragment extends BaseFragment<FragmentInventoryBinding> {

    /**
     * A single worker thread, so repository deletions run off the main thread one at a time. It is
     * shut down in onDestroy, after which it rejects further submissions.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private InventoryRepository repository;

    /**
     * The current search text, already trimmed and lower-cased with the US locale, so
     * renderProducts can compare with contains directly. When empty, every product is shown.
     */
    private String query = "";
    /**
     * An exact category filter applied alongside the search; an empty string turns it off.
     */
    private String filterCategory = "";
    /**
     * The last list delivered by the repository. It starts empty so the render methods can run
     * before the first emission.
     */
    private List<ProductEntity> allProducts = Collections.emptyList();

    // ── Barcode scanner launchers ─────────────────────────────────────────────
    private final ActivityResultLauncher<Intent> scannerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // A returned barcode_value extra is looked up among the loaded products. A
                        // missing or empty value is ignored, and the no-barcode case is handled
                        // separately below.
                        if (result.getData() != null) {
                            String value = result.getData()
                                    .getStringExtra("barcode_value");
                            if (value != null && !value.isEmpty()) {
                                searchByBarcode(value);
                            }
                        }
                        // Result code 2: the scanner detected no barcode
                        if (result.getResultCode() == 2) {
                            showSnackbar("No barcode detected. Please try again.", false);
                        }
                    });

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment starts. A grant goes straight to the scanner; a denial only shows a
     * message.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    granted -> {
                        if (Boolean.TRUE.equals(granted)) {
                            openScanner();
                        } else {
                            showSnackbar("Camera permission is required to scan barcodes.", false);
                        }
                    });

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_inventory;
    }

    @Override
    protected FragmentInventoryBinding bindView(View view) {
        return FragmentInventoryBinding.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before the view callbacks that read it, such as
        // observeData.
        repository = new InventoryRepository(
                MivaliaApp.getInstance().getDatabase().productDao());
    }

    @Override
    protected void initViews() {
        binding.btnBack.setOnClickListener(v -> navController.navigateUp());
        binding.fabAddItem.setOnClickListener(v -> openAddDialog(null));

        // 🔍 Barcode scanner button
        binding.btnBarcodeScan.setOnClickListener(v -> onBarcodeClick());

        binding.productSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Normalised the same way every filter comparison lowers its fields, so typing "
                // ABC " matches a name containing "abc".
                query = s == null ? "" : s.toString().trim().toLowerCase(Locale.US);
                renderProducts();
            }
        });

        // Shrink micro-interactions
        pressScale(binding.btnBack);
        pressScale(binding.btnBarcodeScan);
    }

    @Override
    protected void observeData() {
        if (repository == null) return;
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and
        // binding is not touched afterwards. A null list is treated as empty.
        repository.getAllProducts().observe(getViewLifecycleOwner(), list -> {
            allProducts = list != null ? list : Collections.emptyList();
            renderSummary();
            renderProducts();
        });
    }

    // ── Summary ───────────────────────────────────────────────────────────────
    private void renderSummary() {
        // Stock value is the sum of price times stock: products at 10.0 x 3 and 2.5 x 4 give 40.0.
        // A product counts as low stock when its stock is at or below its threshold, so stock 5
        // with threshold 5 is counted.
        double stockValue = 0;
        int lowStockCount = 0;
        for (ProductEntity p : allProducts) {
            stockValue += p.getPrice() * p.getStock();
            if (p.getStock() <= p.getLowStockThreshold()) lowStockCount++;
        }
        binding.summaryValue.setText(CurrencyFormatter.format(stockValue));
        binding.lowStockValue.setText(String.valueOf(lowStockCount));
    }

    // ── Product list ──────────────────────────────────────────────────────────
    private void renderProducts() {
        // A product is shown only when it passes both the text search and the exact,
        // case-sensitive category filter. The text search is a substring match on name, barcode or
        // category, skipping null fields.
        List<ProductEntity> visible = new ArrayList<>();
        for (ProductEntity product : allProducts) {
            boolean matchesQuery = query.isEmpty()
                    || (product.getName() != null
                    && product.getName().toLowerCase(Locale.US).contains(query))
                    || (product.getBarcode() != null
                    && product.getBarcode().toLowerCase(Locale.US).contains(query))
                    || (product.getCategory() != null
                    && product.getCategory().toLowerCase(Locale.US).contains(query));

            boolean matchesCategory = filterCategory.isEmpty()
                    || filterCategory.equals(product.getCategory());

            if (matchesQuery && matchesCategory) {
                visible.add(product);
            }
        }

        // The empty state reuses one layout whose second child must be a TextView. Its title
        // separates having no products at all from products hidden by the search.
        if (visible.isEmpty()) {
            binding.productList.setVisibility(View.GONE);
            binding.productEmpty.setVisibility(View.VISIBLE);
            TextView emptyTitle = ((TextView) binding.productEmpty.getChildAt(1));
            emptyTitle.setText(allProducts.isEmpty()
                    ? "No Products Yet"
                    : "No products match your search");
            return;
        }

        binding.productEmpty.setVisibility(View.GONE);
        binding.productList.setVisibility(View.VISIBLE);
        // The list is rebuilt from scratch on every render; without clearing it, rows from earlier
        // renders would pile up.
        binding.productList.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(requireContext());

        for (ProductEntity product : visible) {
            RowProductBinding row = RowProductBinding.inflate(
                    inflater, binding.productList, false);

            // Letter avatar
            String name = product.getName() != null ? product.getName() : "?";
            // The avatar uses the first character of the trimmed name, upper-cased, so "  apple"
            // gives "A". Null or blank names show "?".
            row.productInitial.setText(name.trim().isEmpty()
                    ? "?"
                    : name.trim().substring(0, 1).toUpperCase());

            // Name + price + margin
            row.productName.setText(name);
            row.productPrice.setText(CurrencyFormatter.format(product.getPrice()));
            row.productMargin.setText(marginLabel(product));
            row.productMargin.setTextColor(marginColor(product));

            // Stock badge (color-coded)
            int stock = product.getStock();
            // Uses the same at-or-below rule as renderSummary, so the badges and the low-stock
            // count always agree.
            boolean lowStock = stock <= product.getLowStockThreshold();
            row.productStock.setText(stock + " pcs");
            row.productStock.setBackground(ContextCompat.getDrawable(requireContext(),
                    lowStock ? R.drawable.badge_overdue : R.drawable.badge_upcoming));
            row.productStock.setTextColor(lowStock ? 0xFFFF5C7C : 0xFF00D68F);

            // Category chip
            row.productCategory.setText(product.getCategory() != null && !product.getCategory().isEmpty()
                    ? product.getCategory() : "General");

            // Tapping the row or the edit button opens the edit dialog
            row.getRoot().setOnClickListener(v -> openAddDialog(product));
            row.productEdit.setOnClickListener(v -> openAddDialog(product));
            row.productDelete.setOnClickListener(v -> confirmDelete(product));

            // Stamp product id for scroll-to
            row.getRoot().setTag(R.id.product_id, product.getId());

            // Rows keep the order of allProducts after filtering. highlightProduct later finds a
            // row by the product_id tag set above.
            binding.productList.addView(row.getRoot());
        }
    }

    private String marginLabel(ProductEntity p) {
        double price = p.getPrice();
        if (price <= 0) return "";
        // The margin is profit as a share of the selling price: price 200 and cost 150 give (50 /
        // 200) * 100 = 25.0, shown as "25.0% profit". A non-positive price returns an empty label
        // instead of dividing by zero or a negative base.
        double margin = ((price - p.getCostPrice()) / price) * 100;
        return String.format(Locale.US, "%.1f%% profit", margin);
    }

    private int marginColor(ProductEntity p) {
        double price = p.getPrice();
        // Products without a positive price, or with cost at or above price, get the first colour.
        // Only a cost strictly below the price gets the second.
        if (price <= 0 || p.getCostPrice() >= price) return 0xFFFF5C7C;
        return 0xFF00D68F;
    }

    private void openAddDialog(ProductEntity product) {
        // The add button passes null and each row passes its own product. The list itself
        // refreshes only through the observer in observeData.
        AddProductDialog.newInstance(product).show(getChildFragmentManager(), "add_product");
    }

    private void confirmDelete(ProductEntity product) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Delete Product")
                .setMessage("Are you sure you want to permanently delete this product?")
                .setPositiveButton("Delete", (d, w) ->
                        executor.execute(() -> {
                            // The delete runs on the executor. The snackbar is posted to the
                            // main looper so it is shown on the main thread.
                            repository.deleteProduct(product);
                            new Handler(Looper.getMainLooper()).post(() ->
                                    showSnackbar("Product deleted successfully.", true));
                        }))
                .setNegativeButton("Cancel", null)
                .show();
    }

    // ── Barcode scanner flow ───────────────────────────────────────────────────

    /** Called when the barcode button is tapped. Checks camera permission first. */
    private void onBarcodeClick() {
        // Skips the permission prompt when camera access is already granted; otherwise the outcome
        // arrives in permissionLauncher's callback.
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

    /**
     * Finds the product whose barcode matches {@code barcode}, applies it as a
     * search filter (sets the EditText + the query field), scrolls to the row,
     * and briefly flashes it.
     */
    private void searchByBarcode(String barcode) {
        ProductEntity match = null;
        for (ProductEntity p : allProducts) {
            // The lookup needs an exact, case-sensitive barcode match and takes the first such
            // product, unlike the list filter, which matches substrings.
            if (p.getBarcode() != null && p.getBarcode().equals(barcode)) {
                match = p;
                break;
            }
        }

        if (match == null) {
            showSnackbar("No product found for this barcode.", false);
            return;
        }

        // Activate search filter so the list shows only the matched row
        query = barcode.toLowerCase(Locale.US);
        // Setting the field also fires the search watcher, which recomputes query from the field
        // text and renders again. The explicit render keeps the list current before the highlight
        // is posted.
        binding.productSearch.setText(barcode);
        renderProducts();

        // Scroll to the matched row and flash it
        highlightProduct(match.getId());
    }

    /** Scrolls to the product row with the given id and briefly flashes its background. */
    private void highlightProduct(String productId) {
        if (binding == null) return;
        // Posted so the rows just added by renderProducts are laid out before getTop is read.
        // binding is checked again because the view may be destroyed by then.
        binding.productScroll.post(() -> {
            if (binding == null) return;
            for (int i = 0; i < binding.productList.getChildCount(); i++) {
                View child = binding.productList.getChildAt(i);
                Object tidObj = child.getTag(R.id.product_id);
                if (productId.equals(tidObj)) {
                    // Scrolls so the row sits 40 pixels below the top of the scroll view, clamped
                    // at 0 for rows near the start.
                    binding.productScroll.smoothScrollTo(0, Math.max(0, child.getTop() - 40));
                    if (child instanceof MaterialCardView) {
                        MaterialCardView card = (MaterialCardView) child;
                        // Flash from a lighter tint back to the normal card color
                        ValueAnimator flash = ValueAnimator.ofArgb(0xFF343653, 0xFF191D35);
                        flash.setDuration(900);
                        flash.setInterpolator(new AccelerateDecelerateInterpolator());
                        // Animates the card background between the two ARGB values over 900 ms,
                        // ending on the second one.
                        flash.addUpdateListener(a -> card.setCardBackgroundColor((int) a.getAnimatedValue()));
                        flash.start();
                    }
                    break;
                }
            }
        });
    }

    // ── Snackbar ──────────────────────────────────────────────────────────────

    private void showSnackbar(String message, boolean success) {
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundResource(
                success ? R.drawable.snackbar_bg_success : R.drawable.snackbar_bg_error);
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) snackView.getLayoutParams();
        // These margins are in pixels: 16 on the left, right and bottom, none on top.
        params.setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    // ── Small interactions ────────────────────────────────────────────────────
    private void pressScale(View v) {
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
            // Returning false leaves the event unconsumed, so the buttons' click listeners still
            // fire.
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the executor accepting new tasks; a delete already submitted still runs.
        executor.shutdown();
    }
}
