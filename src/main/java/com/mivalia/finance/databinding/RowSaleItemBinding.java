/*
 * Binds a sale-item editing row under a MaterialCardView root to eleven child views: three
 * FrameLayout controls, two TextInputEditText fields, two TextInputLayouts and four TextViews.
 * inflate builds the tree and passes it to bind, or callers bind an existing tree. bind looks up
 * all eleven ids in a fixed order and returns the holder only once each one is found. The first
 * absent id stops the search and is named in the thrown exception.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * A view binding class for the layout resource R.layout.row_sale_item.
 **/
public final class RowSaleItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which keeps the MaterialCardView type for callers.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout btnItemRemove;

  @NonNull
  public final FrameLayout btnQtyMinus;

  @NonNull
  public final FrameLayout btnQtyPlus;

  @NonNull
  public final TextInputEditText etDiscount;

  /**
   * Looked up by its own id, independently of etDiscount; bind does not check that one contains
   * the other.
   */
  @NonNull
  public final TextInputLayout etDiscountLayout;

  @NonNull
  public final TextInputEditText etUnitPrice;

  /**
   * Found by its own id, separately from etUnitPrice, just as etDiscountLayout is.
   */
  @NonNull
  public final TextInputLayout etUnitPriceLayout;

  @NonNull
  public final TextView itemLineTotal;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemQty;

  @NonNull
  public final TextView itemStock;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private RowSaleItemBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout btnItemRemove, @NonNull FrameLayout btnQtyMinus,
      @NonNull FrameLayout btnQtyPlus, @NonNull TextInputEditText etDiscount,
      @NonNull TextInputLayout etDiscountLayout, @NonNull TextInputEditText etUnitPrice,
      @NonNull TextInputLayout etUnitPriceLayout, @NonNull TextView itemLineTotal,
      @NonNull TextView itemName, @NonNull TextView itemQty, @NonNull TextView itemStock) {
    this.rootView = rootView;
    this.btnItemRemove = btnItemRemove;
    this.btnQtyMinus = btnQtyMinus;
    this.btnQtyPlus = btnQtyPlus;
    this.etDiscount = etDiscount;
    this.etDiscountLayout = etDiscountLayout;
    this.etUnitPrice = etUnitPrice;
    this.etUnitPriceLayout = etUnitPriceLayout;
    this.itemLineTotal = itemLineTotal;
    this.itemName = itemName;
    this.itemQty = itemQty;
    this.itemStock = itemStock;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSaleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSaleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so parent only supplies layout params. Attaching, when asked for, is done
    // below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.row_sale_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSaleItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, if et_discount is found but et_discount_layout is not, id stays
    // R.id.et_discount_layout and the exception names that resource.
    missingId: {
      id = R.id.btn_item_remove;
      FrameLayout btnItemRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnItemRemove == null) {
        break missingId;
      }

      id = R.id.btn_qty_minus;
      FrameLayout btnQtyMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnQtyMinus == null) {
        break missingId;
      }

      id = R.id.btn_qty_plus;
      FrameLayout btnQtyPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnQtyPlus == null) {
        break missingId;
      }

      id = R.id.et_discount;
      TextInputEditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_discount_layout;
      TextInputLayout etDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (etDiscountLayout == null) {
        break missingId;
      }

      id = R.id.et_unit_price;
      TextInputEditText etUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (etUnitPrice == null) {
        break missingId;
      }

      id = R.id.et_unit_price_layout;
      TextInputLayout etUnitPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (etUnitPriceLayout == null) {
        break missingId;
      }

      id = R.id.item_line_total;
      TextView itemLineTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemLineTotal == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_qty;
      TextView itemQty = ViewBindings.findChildViewById(rootView, id);
      if (itemQty == null) {
        break missingId;
      }

      id = R.id.item_stock;
      TextView itemStock = ViewBindings.findChildViewById(rootView, id);
      if (itemStock == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new RowSaleItemBinding((MaterialCardView) rootView, btnItemRemove, btnQtyMinus,
          btnQtyPlus, etDiscount, etDiscountLayout, etUnitPrice, etUnitPriceLayout, itemLineTotal,
          itemName, itemQty, itemStock);
    }
    // Maps the integer id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
