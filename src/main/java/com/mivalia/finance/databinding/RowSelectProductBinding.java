/*
 * Exposes the name, price and stock text views of the row_select_product layout, whose root is a
 * MaterialCardView. inflate creates the row and passes it to bind. bind returns a binding only if
 * all three views are present under that root.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

public final class RowSelectProductBinding implements ViewBinding {
  @NonNull private final MaterialCardView rootView;

  @NonNull public final TextView productName;

  @NonNull public final TextView productPrice;

  @NonNull public final TextView productStock;

  /**
   * Private, so every instance comes from bind and holds three non-null views.
   */
  private RowSelectProductBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView productName, @NonNull TextView productPrice,
      @NonNull TextView productStock) {
    this.rootView = rootView;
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
  public static RowSelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row without a parent; adding it to a container is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the row itself. If attachToParent is
    // true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.row_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSelectProductBinding bind(@NonNull View rootView) {
    int id;
    // The ids product_name, product_price and product_stock also appear in
    // RowSearchProductBinding. Each binding searches only under the root it is given, so the
    // shared ids never cross rows.
    missingId: {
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

      // The root is cast to MaterialCardView without a check.
      return new RowSelectProductBinding((MaterialCardView) rootView, productName, productPrice,
          productStock);
    }
    // Example: name and price resolve, stock does not. id is then R.id.product_stock, and its full
    // resource name ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
