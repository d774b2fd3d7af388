/*
 * Wraps the row_search_product layout, a MaterialCardView with seven child views for one product
 * row, in typed final fields. The inflate overloads create the view tree and pass it to bind. bind
 * checks the barcode, category, chevron, initial, name, price and stock views in that order. It
 * either returns a complete binding or throws for the first missing one.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

public final class RowSearchProductBinding implements ViewBinding {
  /**
   * Only getRoot exposes this card. The seven public fields are its descendants, and all of them
   * were found under it by bind.
   */
  @NonNull private final MaterialCardView rootView;

  @NonNull public final TextView productBarcode;

  @NonNull public final TextView productCategory;

  @NonNull public final ImageView productChevron;

  @NonNull public final TextView productInitial;

  @NonNull public final TextView productName;

  @NonNull public final TextView productPrice;

  @NonNull public final TextView productStock;

  /**
   * Called only from bind after all seven lookups succeed, so no field is ever null.
   */
  private RowSearchProductBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView productBarcode, @NonNull TextView productCategory,
      @NonNull ImageView productChevron, @NonNull TextView productInitial,
      @NonNull TextView productName, @NonNull TextView productPrice,
      @NonNull TextView productStock) {
    this.rootView = rootView;
    this.productBarcode = productBarcode;
    this.productCategory = productCategory;
    this.productChevron = productChevron;
    this.productInitial = productInitial;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productStock = productStock;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSearchProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching; the caller owns placing the
    // row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view manually keeps the return value the
    // row itself, even when it is attached.
    View root = inflater.inflate(R.layout.row_search_product, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSearchProductBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the return and falls through to the throw. Because id is
    // updated just before each lookup, the error names the view that was absent.
    missingId: {
      id = R.id.product_barcode;
      TextView productBarcode = ViewBindings.findChildViewById(rootView, id);
      if (productBarcode == null) {
        break missingId;
      }

      id = R.id.product_category;
      TextView productCategory = ViewBindings.findChildViewById(rootView, id);
      if (productCategory == null) {
        break missingId;
      }

      id = R.id.product_chevron;
      ImageView productChevron = ViewBindings.findChildViewById(rootView, id);
      if (productChevron == null) {
        break missingId;
      }

      id = R.id.product_initial;
      TextView productInitial = ViewBindings.findChildViewById(rootView, id);
      if (productInitial == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_stock;
      TextView productStock = ViewBindings.findChildViewById(rootView, id);
      if (productStock == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a MaterialCardView fails with
      // ClassCastException.
      return new RowSearchProductBinding((MaterialCardView) rootView, productBarcode,
          productCategory, productChevron, productInitial, productName, productPrice,
          productStock);
    }
    // Example: product_barcode and product_category are found but product_chevron is not. id is
    // then R.id.product_chevron, and its resource name goes into the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
