/*
 * Shows a full-height bottom sheet for picking one product from the inventory, with a search box
 * that filters by name or barcode. onCreateDialog pins the sheet open, and onViewCreated wires the
 * search box and a repository observer. Both write the shared query and allProducts fields and
 * then call render, which rebuilds the whole row list. Tapping a row passes the product to the
 * listener and dismisses the sheet. setListener and setInitialQuery take effect only if called
 * before the view is created.
 */
package com.mivalia.finance.ui.sale;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivalia.finance.MivaliaApp;
import com.mivalia.finance.data.local.room.entities.ProductEntity;
import com.mivalia.finance.data.repository.InventoryRepository;
import com.mivalia.finance.databinding.DialogSelectProductBinding;
import com.mivalia.finance.databinding.RowSelectProductBinding;
import com.mivalia.finance.utils.CurrencyFormatter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SelectProductDialog extends BottomSheetDialogFragment {

    public interface OnProductSelected {
        void onProductSelected(@NonNull ProductEntity product);
    }

    private DialogSelectProductBinding binding;
    private InventoryRepository repository;
    /**
     * Starts as an empty list so that a render before the first data arrives shows the empty
     * state.
     */
    private List<ProductEntity> allProducts = Collections.emptyList();
    private OnProductSelected listener;
    /**
     * Once the watcher has run, this holds trimmed, lowercased text; for example, typing " Cola "
     * stores "cola".
     */
    private String query = "";

    public void setListener(@Nullable OnProductSelected listener) {
        this.listener = listener;
    }

    public void setInitialQuery(@Nullable String query) {
        this.query = query == null ? "" : query;
    }

    @Override
    public android.app.Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            // Resizing for the keyboard keeps the list visible above it instead of being covered.
            dialog.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The sheet view exists only once the dialog is shown, so its behavior is set up here.
        // Turning off fitToContents and setting an expanded offset of 0 makes the sheet reach the
        // top. Disabling dragging and hiding stops a swipe from closing it.
        dialog.setOnShowListener(d -> {
            BottomSheetDialog sheet = (BottomSheetDialog) d;
            View bottomSheet = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setFitToContents(false);
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                behavior.setHideable(false);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogSelectProductBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        repository = new InventoryRepository(MivaliaApp.getInstance().getDatabase().productDao());
        // The content starts transparent and 80 px low, then slides up and fades in over 320 ms.
        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(320)
                .setInterpolator(new android.view.animation.DecelerateInterpolator())
                .start();

        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query = s == null ? "" : s.toString().trim().toLowerCase(Locale.US);
                render();
            }
        });

        // Each emission replaces the whole snapshot and re-renders with the current query; a null
        // list counts as empty.
        repository.getAllProducts().observe(getViewLifecycleOwner(), products -> {
            allProducts = products == null ? Collections.emptyList() : products;
            render();
        });

        // This runs after the watcher is attached, so setText fires afterTextChanged, which
        // normalizes the initial query and renders.
        if (query != null && !query.isEmpty()) {
            binding.etSearch.setText(query);
        }
    }

    private void render() {
        // Returns early once onDestroyView has cleared the binding.
        if (binding == null) {
            return;
        }
        // Every keystroke or data change discards and re-inflates all rows, so the cost grows with
        // the number of matching products.
        binding.productsList.removeAllViews();

        // Match the query against product name or barcode
        List<ProductEntity> filtered = new java.util.ArrayList<>();
        for (ProductEntity product : allProducts) {
            String name = product.getName() == null ? "" : product.getName();
            String barcode = product.getBarcode() == null ? "" : product.getBarcode();
            // An empty query matches every product. A null name or barcode is treated as "", which
            // matches only an empty query. For example, the query "590" matches a product whose
            // barcode is "5901234" even if no name contains it.
            boolean matches = query.isEmpty()
                    || name.toLowerCase(Locale.US).contains(query)
                    || barcode.toLowerCase(Locale.US).contains(query);
            if (matches) {
                filtered.add(product);
            }
        }

        // When nothing matches, the list is hidden and the empty-state view is shown instead.
        if (filtered.isEmpty()) {
            binding.productsList.setVisibility(View.GONE);
            binding.productsEmpty.setVisibility(View.VISIBLE);
            return;
        }

        binding.productsEmpty.setVisibility(View.GONE);
        binding.productsList.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (ProductEntity product : filtered) {
            RowSelectProductBinding row = RowSelectProductBinding.inflate(inflater, binding.productsList, false);
            row.productName.setText(product.getName());
            row.productPrice.setText(CurrencyFormatter.format(product.getPrice()));
            // Only a positive stock counts as in stock; zero or a negative count shows the
            // out-of-stock badge.
            boolean inStock = product.getStock() > 0;
            if (inStock) {
                row.productStock.setText("STOCK " + product.getStock());
                row.productStock.setBackground(ContextCompat.getDrawable(requireContext(), com.mivalia.finance.R.drawable.badge_completed));
                row.productStock.setTextColor(0xFF00D68F);
            } else {
                row.productStock.setText("OUT OF STOCK");
                row.productStock.setBackground(ContextCompat.getDrawable(requireContext(), com.mivalia.finance.R.drawable.badge_overdue));
                row.productStock.setTextColor(0xFFFF5C7C);
            }
            // The listener is read at tap time, so the latest one set is used. The sheet is
            // dismissed even when no listener is set.
            row.getRoot().setOnClickListener(v -> {
                if (listener != null) {
                    listener.onProductSelected(product);
                }
                dismiss();
            });
            // Out-of-stock rows are dimmed but still selectable
            row.getRoot().setAlpha(inStock ? 1f : 0.45f);
            binding.productsList.addView(row.getRoot());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view be released and makes later render calls return
        // early.
        binding = null;
    }
}
