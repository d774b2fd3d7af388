/*
 * Shows a locked, fully expanded bottom sheet with a form that creates a new product or edits the
 * one whose fields were packed into its arguments by newInstance. onViewCreated decides the mode
 * by the presence of the id argument, fills the fields for edits and wires validation-clearing
 * watchers, buttons and the barcode scan flow. The scan flow checks the camera permission, then
 * launches the scanner and writes the returned value into the barcode field. saveProduct validates
 * on the main thread, builds a ProductEntity, writes it through InventoryRepository on a single
 * background thread, then posts a success snackbar and dismisses.
 */
package com.mivalia.finance.ui.inventory;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.repository.InventoryRepository;
import com.mivalia.finance.databinding.DialogAddProductBinding;
import com.mivalia.finance.ui.scanner.BarcodeScannerActivity;
import com.mivalia.finance.utils.NotificationHelper;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Modal full-screen dialog for adding or editing a product.
 */
public class AddProductDialog extends BottomSheetDialogFragment {

    /**
     * Argument keys for the edited product; the presence of ARG_ID alone switches onViewCreated
     * into edit mode. The barcode uses the literal key "arg_barcode" in both newInstance and
     * onViewCreated, so the two must be kept identical.
     */
    private static final String ARG_ID = "arg_id";
    private static final String ARG_NAME = "arg_name";
    private static final String ARG_CATEGORY = "arg_category";
    private static final String ARG_COST = "arg_cost";
    private static final String ARG_PRICE = "arg_price";
    private static final String ARG_STOCK = "arg_stock";
    private static final String ARG_CREATED = "arg_created";
    private static final String ARG_THRESHOLD = "arg_threshold";
    private static final String ARG_NOTES = "arg_notes";
    private static final String ARG_IMAGE = "arg_image";

    /**
     * Backs the dropdown and is the only set of values selectedCategory accepts; a match must be
     * exact and case-sensitive, so "food" is rejected.
     */
    private static final String[] CATEGORIES = {"General", "Food", "Electronic", "Clothing", "Medicine", "Other"};

    /**
     * Creates a new AddProductDialog for adding or editing a product.
     * @param product The product to edit, or null for add mode.
     * @return A new instance of AddProductDialog.
     */
    public static AddProductDialog newInstance(ProductEntity product) {
        AddProductDialog dialog = new AddProductDialog();
        // A null product leaves the fragment without arguments, which onViewCreated treats as add
        // mode.
        if (product != null) {
            Bundle args = new Bundle();
            args.putString(ARG_ID, product.getId());
            args.putString(ARG_NAME, product.getName());
            args.putString(ARG_CATEGORY, product.getCategory());
            args.putDouble(ARG_COST, product.getCostPrice());
            args.putDouble(ARG_PRICE, product.getPrice());
            args.putInt(ARG_STOCK, product.getStock());
            args.putString("arg_barcode", product.getBarcode());
            // Kept so an edit can reuse the original creation time instead of stamping a new one.
            args.putLong(ARG_CREATED, product.getCreatedAt());
            // Not on the form, so an edit writes them back as stored.
            args.putInt(ARG_THRESHOLD, product.getLowStockThreshold());
            args.putString(ARG_NOTES, product.getNotes());
            args.putString(ARG_IMAGE, product.getImageUrl());
            dialog.setArguments(args);
        }
        return dialog;
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; showSnackbar checks it for null before
     * use.
     */
    private DialogAddProductBinding binding;
    private InventoryRepository repository;
    /**
     * One thread, so repository writes from repeated saves run one after another and never on the
     * main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // ── Scanner launcher ──────────────────────────────────────────────────────

    private final ActivityResultLauncher<Intent> scannerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Any non-empty value overwrites the barcode field; an empty or missing extra
                // leaves the current text unchanged.
                if (result.getData() != null) {
                    String barcode = result.getData().getStringExtra("barcode_value");
                    if (barcode != null && !barcode.isEmpty()) {
                        binding.etBarcode.setText(barcode);
                    }
                }
                // Checked separately from the data, so a result code of 2 shows the retry message
                // whether or not an intent came back.
                if (result.getResultCode() == 2) {
                    showSnackbar("No barcode detected. Please try again.", false);
                }
            });

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment reaches the created state.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                if (Boolean.TRUE.equals(granted)) openScanner();
                else showSnackbar("Camera permission is required to scan barcodes.", false);
            });

    // ── Dialog setup ──────────────────────────────────────────────────────────

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Adjust resize so the whole dialog moves up when keyboard shows
            dialog.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }

        // The sheet view is looked up when the dialog is shown, because the behavior settings
        // below are applied to that view.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog sheetDialog = (BottomSheetDialog) dialogInterface;
            View sheet = sheetDialog.findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                // No fit-to-contents, a zero expanded offset and the expanded state make the sheet
                // fill the screen; with collapse skipped, dragging off and hiding off, swiping
                // cannot close it.
                behavior.setFitToContents(false);
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                behavior.setHideable(false);
            }
        });

        // With outside taps ignored, the dialog closes through the back or cancel buttons, a
        // finished save, or system back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogAddProductBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built on every view creation from the app-wide database's product DAO; saveProduct
        // depends on it being set before the save button can be tapped.
        repository = new InventoryRepository(MivaliaApp.getInstance().getDatabase().productDao());

        // Entry animation
        binding.getRoot().setAlpha(0f);
        // The root starts invisible and 80 px lower, then rises into place over 320 ms while
        // fading in.
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(320)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // ── Back button ───────────────────────────────────────────────────────
        binding.btnBack.setOnClickListener(v -> dismiss());

        // ── Category adapter (editable dropdown) ─────────────────────────────
        ArrayAdapter<String> catAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                CATEGORIES
        );
        binding.etCategory.setAdapter(catAdapter);

        // ── Edit mode ─────────────────────────────────────────────────────────
        Bundle args = getArguments();
        // Only arguments with an id count as edit mode; the form is filled here, before the
        // watchers below are attached.
        if (args != null && args.containsKey(ARG_ID)) {
            // A non-null editingId is what later makes saveProduct keep the id and createdAt
            // instead of generating new ones.
            editingId = args.getString(ARG_ID);
            binding.addTitle.setText("Edit Product");
            binding.btnSave.setText("Update Product");

            binding.etName.setText(args.getString(ARG_NAME, ""));

            String cat = args.getString(ARG_CATEGORY, "");
            // The false flag stops AutoCompleteTextView from filtering and opening its dropdown
            // while the stored category is restored.
            if (!cat.isEmpty()) binding.etCategory.setText(cat, false);

            double cost = args.getDouble(ARG_COST, 0);
            // A stored cost of 0 leaves the field empty, so saving will then require a new buy
            // price; 12.5 shows as "12.5".
            if (cost > 0) binding.etCost.setText(stripTrailingZeros(cost));

            double price = args.getDouble(ARG_PRICE, 0);
            if (price > 0) binding.etPrice.setText(stripTrailingZeros(price));

            // Stock is always written, so a stored stock of 0 shows as "0" rather than an empty
            // field.
            binding.etStock.setText(String.valueOf(args.getInt(ARG_STOCK, 0)));

            String barcode = args.getString("arg_barcode", "");
            if (barcode != null && !barcode.isEmpty()) {
                binding.etBarcode.setText(barcode);
            }
        }

        // ── Clear error on type ───────────────────────────────────────────────
        binding.etName.addTextChangedListener(onChange(() -> binding.etNameLayout.setError(null)));
        // The barcode field's end icon starts the permission check and scan flow.
        binding.etBarcodeLayout.setEndIconOnClickListener(v -> onBarcodeClick());
        binding.etCategory.addTextChangedListener(onChange(() -> binding.etCategoryLayout.setError(null)));
        binding.etCost.addTextChangedListener(onChange(() -> binding.etCostLayout.setError(null)));
        binding.etPrice.addTextChangedListener(onChange(() -> binding.etPriceLayout.setError(null)));
        binding.etStock.addTextChangedListener(onChange(() -> binding.etStockLayout.setError(null)));

        // ── Buttons ───────────────────────────────────────────────────────────
        binding.btnCancel.setOnClickListener(v -> dismiss());
        binding.btnSave.setOnClickListener(v -> saveProduct());

        // ── Press scale animations ────────────────────────────────────────────
        pressScale(binding.btnBack);
        // Only the back and save buttons get the press animation; cancel does not.
        pressScale(binding.btnSave);
    }

    // ── Barcode scanner ───────────────────────────────────────────────────────

    private void onBarcodeClick() {
        // Asks for the permission only when it is not already granted; the permission launcher's
        // callback then opens the scanner or explains the refusal.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            openScanner();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    private void openScanner() {
        // The scanner's reply comes back through scannerLauncher's callback rather than to this
        // method.
        Intent intent = new Intent(requireContext(), BarcodeScannerActivity.class);
        scannerLauncher.launch(intent);
    }

    // ── Validation & save ─────────────────────────────────────────────────────

    private String editingId = null;

    /**
     * Validation runs in order (name, category, cost, price) and stops at the first failure. Stock
     * and barcode are never rejected.
     */
    private void saveProduct() {
        // Clear name error
        binding.etNameLayout.setError(null);

        String name = text(binding.etName);

        if (name.isEmpty()) {
            binding.etNameLayout.setError("Product name is required");
            showSnackbar("Please enter the product name.", false);
            return;
        }
        // Free text that differs from every CATEGORIES entry, such as "Toys", yields null and
        // blocks the save.
        String category = selectedCategory();
        if (category == null) {
            binding.etCategoryLayout.setError("Please select a category");
            showSnackbar("Please select a category.", false);
            return;
        }
        // Unparseable input becomes 0, so "abc" or an empty field fails the cost check below just
        // like a zero value.
        double cost = parseMoney(text(binding.etCost));
        double price = parseMoney(text(binding.etPrice));
        if (cost <= 0) {
            binding.etCostLayout.setError("Buy price is required");
            showSnackbar("Please enter a valid buy price.", false);
            return;
        }
        if (price <= 0) {
            binding.etPriceLayout.setError("Sell price is required");
            showSnackbar("Please enter a valid sell price.", false);
            return;
        }

        // A blank field or a value like "12.5" fails Integer.parseInt and becomes 0.
        int stock = parseInt(text(binding.etStock));
        String barcode = text(binding.etBarcode);

        // Stops repeated taps from queuing duplicate writes; it stays disabled because a
        // successful save ends in dismiss.
        binding.btnSave.setEnabled(false);

        ProductEntity product = new ProductEntity();
        // Captured as a local so the background lambda sees a fixed value.
        boolean isEdit = editingId != null;
        if (isEdit) {
            product.setId(editingId);
            // The arguments are present here because editingId is set only when they contain an
            // id; the current time is a fallback if no creation time was stored.
            product.setCreatedAt(getArguments().getLong(ARG_CREATED, System.currentTimeMillis()));
        } else {
            product.setId(UUID.randomUUID().toString());
            product.setCreatedAt(System.currentTimeMillis());
        }
        product.setName(name);
        product.setCategory(category);
        // An empty barcode field is stored as null rather than an empty string.
        product.setBarcode(barcode.isEmpty() ? null : barcode);
        product.setCostPrice(cost);
        product.setPrice(price);
        product.setStock(stock);
        // An add starts with no threshold, notes or image; an edit keeps the stored ones.
        product.setLowStockThreshold(isEdit ? getArguments().getInt(ARG_THRESHOLD) : 0);
        product.setNotes(isEdit ? getArguments().getString(ARG_NOTES) : null);
        product.setImageUrl(isEdit ? getArguments().getString(ARG_IMAGE) : null);
        product.setSynced(false);

        // The write and the notification run on the executor thread, keeping database work off the
        // main thread.
        View root = binding.getRoot();
        executor.execute(() -> {
            if (isEdit) {
                repository.updateProduct(product);
                NotificationHelper.notifyStockUpdated(product.getId(), name, stock);
            } else {
                repository.addProduct(product);
                NotificationHelper.notifyProductAdded(product.getId(), name);
            }
            // UI work is posted back to the main thread through the root view; the 700 ms delay
            // lets the success snackbar appear before the dialog closes.
            root.post(() -> {
                showSnackbar(isEdit ? "Product updated successfully." : "Product added successfully.", true);
                root.postDelayed(this::dismissAllowingStateLoss, 700);
            });
        });
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Returns a TextWatcher that runs the given action whenever the field's text changes. */
    private TextWatcher onChange(Runnable action) {
        // Only onTextChanged does work, so every edit to the field runs the action once.
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                action.run(); // called on every keystroke, including programmatic setText()
            }
            @Override public void afterTextChanged(Editable s) {}
        };
    }

    private void pressScale(View target) {
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs after the scale animation.
        target.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                v.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80).start();
            else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            return false;
        });
    }

    private void showSnackbar(String message, boolean success) {
        // Does nothing once the view has been destroyed, since there is no root to attach the
        // snackbar to.
        if (binding == null) return;
        Snackbar snack = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View sv = snack.getView();
        sv.setBackgroundResource(success ? com.mivalia.finance.R.drawable.snackbar_bg_success
                : com.mivalia.finance.R.drawable.snackbar_bg_error);
        android.view.ViewGroup.MarginLayoutParams lp =
                (android.view.ViewGroup.MarginLayoutParams) sv.getLayoutParams();
        // The margins are raw pixels, applied to the snackbar's layout params before it is shown.
        lp.setMargins(16, 0, 16, 16);
        snack.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snack.show();
    }

    private String text(TextView tv) {
        // Gives an empty string for null text and trims spaces, so "  " counts as empty in the
        // name check.
        return tv.getText() == null ? "" : tv.getText().toString().trim();
    }

    /** Returns the selected category string, or null if none is selected. */
    private String selectedCategory() {
        // Example: typed " Food " is trimmed to "Food" and matches; "food" matches nothing and
        // returns null.
        String typed = text(binding.etCategory);
        for (String c : CATEGORIES) {
            if (c.equals(typed)) return c;
        }
        return null; // no valid category selected
    }

    private double parseMoney(String s) {
        // Locale formats such as "12,50" throw and return 0, which the callers treat as a missing
        // price.
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    /** Strips trailing ".0" from whole numbers so "5.0" shows as "5". */
    private String stripTrailingZeros(double value) {
        // Example: 12.5 differs from its floor 12.0 and is returned as "12.5"; 7.0 equals its
        // floor and is cast to the long 7.
        if (value == Math.floor(value)) return String.valueOf((long) value);
        return String.valueOf(value);
    }

    private int parseInt(String s) {
        // Any parse failure, including values beyond the int range, returns 0.
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown lets an already queued save finish but rejects new tasks, and this view's saves
        // cannot start after the view is gone.
        executor.shutdown();
        binding = null;
    }
}
