/*
 * Gives typed access to the views of the dialog_add_product layout, so calling code can read and
 * fill the text fields and attach listeners to the title, back, cancel and save views without
 * looking up ids itself. Both inflate methods build the view tree from the layout and pass its
 * root to bind. bind finds each required child by id and calls the private constructor only when
 * all of them are found. If any is absent it throws instead, so a binding is never half-built.
 * getRoot returns the LinearLayout that the caller shows as the dialog's content.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Every public field is final and set once by the constructor, so a binding always points at the
 * same views; after inflating again, make a new binding.
 */
public final class DialogAddProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTitle;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etBarcode;

  @NonNull
  public final TextInputLayout etBarcodeLayout;

  /**
   * The only field typed MaterialAutoCompleteTextView rather than TextInputEditText, so unlike the
   * other et fields it takes an adapter of suggestions.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etCategory;

  @NonNull
  public final TextInputLayout etCategoryLayout;

  @NonNull
  public final TextInputEditText etCost;

  @NonNull
  public final TextInputLayout etCostLayout;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputLayout etNameLayout;

  @NonNull
  public final TextInputEditText etPrice;

  @NonNull
  public final TextInputLayout etPriceLayout;

  @NonNull
  public final TextInputEditText etStock;

  @NonNull
  public final TextInputLayout etStockLayout;

  /**
   * Private, so instances come only from bind, which has checked every argument for null and found
   * it in the same tree.
   */
  private DialogAddProductBinding(@NonNull LinearLayout rootView, @NonNull TextView addTitle,
      @NonNull FrameLayout btnBack, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText etBarcode,
      @NonNull TextInputLayout etBarcodeLayout,
      @NonNull MaterialAutoCompleteTextView etCategory,
      @NonNull TextInputLayout etCategoryLayout, @NonNull TextInputEditText etCost,
      @NonNull TextInputLayout etCostLayout, @NonNull TextInputEditText etName,
      @NonNull TextInputLayout etNameLayout, @NonNull TextInputEditText etPrice,
      @NonNull TextInputLayout etPriceLayout, @NonNull TextInputEditText etStock,
      @NonNull TextInputLayout etStockLayout) {
    this.rootView = rootView;
    this.addTitle = addTitle;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etBarcode = etBarcode;
    this.etBarcodeLayout = etBarcodeLayout;
    this.etCategory = etCategory;
    this.etCategoryLayout = etCategoryLayout;
    this.etCost = etCost;
    this.etCostLayout = etCostLayout;
    this.etName = etName;
    this.etNameLayout = etNameLayout;
    this.etPrice = etPrice;
    this.etPriceLayout = etPriceLayout;
    this.etStock = etStock;
    this.etStockLayout = etStockLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params declared on the root in XML are not resolved against
    // any container, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot so that inflate returns the root of the layout rather
    // than the parent, which bind needs; a non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.dialog_add_product, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds the required ids, not only one built by inflate; rootView
   * itself must be a LinearLayout or the cast in the constructor call throws ClassCastException.
   */
  @NonNull
  public static DialogAddProductBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in this fixed order and stop at the first miss. For example, if both
      // btn_save and et_name were absent, the message would name only btn_save, because it is
      // checked first.
      id = R.id.add_title;
      TextView addTitle = ViewBindings.findChildViewById(rootView, id);
      if (addTitle == null) {
        break missingId;
      }

      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_barcode;
      TextInputEditText etBarcode = ViewBindings.findChildViewById(rootView, id);
      if (etBarcode == null) {
        break missingId;
      }

      id = R.id.et_barcode_layout;
      TextInputLayout etBarcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (etBarcodeLayout == null) {
        break missingId;
      }

      id = R.id.et_category;
      MaterialAutoCompleteTextView etCategory = ViewBindings.findChildViewById(rootView, id);
      if (etCategory == null) {
        break missingId;
      }

      id = R.id.et_category_layout;
      TextInputLayout etCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (etCategoryLayout == null) {
        break missingId;
      }

      id = R.id.et_cost;
      TextInputEditText etCost = ViewBindings.findChildViewById(rootView, id);
      if (etCost == null) {
        break missingId;
      }

      id = R.id.et_cost_layout;
      TextInputLayout etCostLayout = ViewBindings.findChildViewById(rootView, id);
      if (etCostLayout == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_name_layout;
      TextInputLayout etNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (etNameLayout == null) {
        break missingId;
      }

      id = R.id.et_price;
      TextInputEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.et_price_layout;
      TextInputLayout etPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (etPriceLayout == null) {
        break missingId;
      }

      id = R.id.et_stock;
      TextInputEditText etStock = ViewBindings.findChildViewById(rootView, id);
      if (etStock == null) {
        break missingId;
      }

      id = R.id.et_stock_layout;
      TextInputLayout etStockLayout = ViewBindings.findChildViewById(rootView, id);
      if (etStockLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have found a view.
      return new DialogAddProductBinding((LinearLayout) rootView, addTitle, btnBack, btnCancel,
          btnSave, etBarcode, etBarcodeLayout, etCategory, etCategoryLayout, etCost, etCostLayout,
          etName, etNameLayout, etPrice, etPriceLayout, etStock, etStockLayout);
    }
    // getResourceName turns the int id into its package:type/entry name, so the error message
    // shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
