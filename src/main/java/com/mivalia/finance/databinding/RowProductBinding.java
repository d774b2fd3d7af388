/*
 * Holds typed references to the eight child views of a product row whose root is a
 * MaterialCardView, so callers can read and set them without repeated lookups. Callers either
 * inflate the row, which builds the view tree and hands it to bind, or call bind directly on an
 * existing tree. bind checks each required id in a fixed order and constructs the holder only when
 * all of them are found. Otherwise it throws, naming the first id that was absent.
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
import com.mivalia.finance.R;

/**
 * A view binding class for the layout resource R.layout.row_product.
 **/
public final class RowProductBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its MaterialCardView
   * type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView productCategory;

  @NonNull
  public final FrameLayout productDelete;

  @NonNull
  public final FrameLayout productEdit;

  @NonNull
  public final TextView productInitial;

  @NonNull
  public final TextView productMargin;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productStock;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private RowProductBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView productCategory, @NonNull FrameLayout productDelete,
      @NonNull FrameLayout productEdit, @NonNull TextView productInitial,
      @NonNull TextView productMargin, @NonNull TextView productName, @NonNull TextView productPrice,
      @NonNull TextView productStock) {
    this.rootView = rootView;
    this.productCategory = productCategory;
    this.productDelete = productDelete;
    this.productEdit = productEdit;
    this.productInitial = productInitial;
    this.productMargin = productMargin;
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
  public static RowProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the row gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false even when attaching, so the inflater uses parent only for layout params and the
    // addView below does the attaching. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.row_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids in a fixed order. The labelled block lets any failed lookup break out
   * to the shared error path, with id still holding the id that failed.
   */
  @NonNull
  public static RowProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, if product_category is found but product_delete is not, id is left as
      // R.id.product_delete and the message names that resource.
      id = R.id.product_category;
      TextView productCategory = ViewBindings.findChildViewById(rootView, id);
      if (productCategory == null) {
        break missingId;
      }

      id = R.id.product_delete;
      FrameLayout productDelete = ViewBindings.findChildViewById(rootView, id);
      if (productDelete == null) {
        break missingId;
      }

      id = R.id.product_edit;
      FrameLayout productEdit = ViewBindings.findChildViewById(rootView, id);
      if (productEdit == null) {
        break missingId;
      }

      id = R.id.product_initial;
      TextView productInitial = ViewBindings.findChildViewById(rootView, id);
      if (productInitial == null) {
        break missingId;
      }

      id = R.id.product_margin;
      TextView productMargin = ViewBindings.findChildViewById(rootView, id);
      if (productMargin == null) {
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

      // The cast assumes the given root is a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new RowProductBinding((MaterialCardView) rootView, productCategory, productDelete,
          productEdit, productInitial, productMargin, productName, productPrice, productStock);
    }
    // Resolves the numeric id to its resource name, so the exception shows the layout id rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
