/*
 * Binds a sale-item detail row under a LinearLayout root to its three TextViews. inflate builds
 * the tree and passes it to bind, which looks up each id in order. It returns the holder only when
 * all three exist, otherwise it throws with the first missing id's resource name.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

/**
 * A view binding class for the layout resource R.layout.row_sale_item_detail.
 **/
public final class RowSaleItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailItemMeta;

  @NonNull
  public final TextView detailItemName;

  @NonNull
  public final TextView detailItemTotal;

  /**
   * Only bind calls this, after all three lookups have returned non-null views.
   */
  private RowSaleItemDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailItemMeta, @NonNull TextView detailItemName,
      @NonNull TextView detailItemTotal) {
    this.rootView = rootView;
    this.detailItemMeta = detailItemMeta;
    this.detailItemName = detailItemName;
    this.detailItemTotal = detailItemTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSaleItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSaleItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. When attachToParent is true, the addView below attaches
    // the row and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_sale_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSaleItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // With detail_item_meta missing, id stays R.id.detail_item_meta and no later lookup runs.
    missingId: {
      id = R.id.detail_item_meta;
      TextView detailItemMeta = ViewBindings.findChildViewById(rootView, id);
      if (detailItemMeta == null) {
        break missingId;
      }

      id = R.id.detail_item_name;
      TextView detailItemName = ViewBindings.findChildViewById(rootView, id);
      if (detailItemName == null) {
        break missingId;
      }

      id = R.id.detail_item_total;
      TextView detailItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (detailItemTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RowSaleItemDetailBinding((LinearLayout) rootView, detailItemMeta, detailItemName,
          detailItemTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
