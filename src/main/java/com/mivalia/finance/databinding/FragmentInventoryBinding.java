/*
 * Gives typed access to the thirteen required views of the inventory layout. These are two
 * FrameLayout buttons, an extended floating action button, a header card, summary and low-stock
 * texts, a search field with its row, and a product area made of a ScrollView, a LinearLayout list
 * and an empty-state layout. inflate loads R.layout.fragment_inventory, optionally adds it to a
 * parent, then calls bind. bind checks each ID in turn and either constructs the immutable holder
 * or throws NullPointerException naming the first absent ID.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mivalia.finance.R;

/**
 * Instances are created only through inflate or bind, and their fields never change after
 * construction.
 */
public final class FragmentInventoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final FrameLayout btnBarcodeScan;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ExtendedFloatingActionButton fabAddItem;

  @NonNull
  public final MaterialCardView headerCard;

  @NonNull
  public final TextView lowStockValue;

  @NonNull
  public final LinearLayout productEmpty;

  /**
   * productList is typed as a LinearLayout, not an adapter-backed list. The element with ID
   * product_list must match this class, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout productList;

  @NonNull
  public final ScrollView productScroll;

  /**
   * The field is typed as EditText, so callers can read the search text without casting.
   */
  @NonNull
  public final EditText productSearch;

  @NonNull
  public final LinearLayout searchRow;

  @NonNull
  public final LinearLayout summaryRow;

  @NonNull
  public final TextView summaryValue;

  /**
   * The constructor is private and runs only after bind has confirmed all thirteen views are
   * present.
   */
  private FragmentInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnBack, @NonNull FrameLayout btnBarcodeScan,
      @NonNull TextView emptyTitle, @NonNull ExtendedFloatingActionButton fabAddItem,
      @NonNull MaterialCardView headerCard, @NonNull TextView lowStockValue,
      @NonNull LinearLayout productEmpty, @NonNull LinearLayout productList,
      @NonNull ScrollView productScroll, @NonNull EditText productSearch,
      @NonNull LinearLayout searchRow, @NonNull LinearLayout summaryRow,
      @NonNull TextView summaryValue) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBarcodeScan = btnBarcodeScan;
    this.emptyTitle = emptyTitle;
    this.fabAddItem = fabAddItem;
    this.headerCard = headerCard;
    this.lowStockValue = lowStockValue;
    this.productEmpty = productEmpty;
    this.productList = productList;
    this.productScroll = productScroll;
    this.productSearch = productSearch;
    this.searchRow = searchRow;
    this.summaryRow = summaryRow;
    this.summaryValue = summaryValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and no attach, so the root keeps no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the explicit addView below handles it,
    // and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the same root whether or not it was attached, so the result is identical in
    // both cases.
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryBinding bind(@NonNull View rootView) {
    // id is kept outside the block so that the catch path below can name whichever lookup failed
    // last.
    int id;
    // The labeled block exits at the first null lookup; the constructor call at its end runs only
    // when every view was found.
    missingId: {
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_barcode_scan;
      FrameLayout btnBarcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (btnBarcodeScan == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.fab_add_item;
      // The element with ID fab_add_item must be an ExtendedFloatingActionButton or a subclass.
      // Otherwise this assignment throws ClassCastException instead of reporting a missing ID.
      ExtendedFloatingActionButton fabAddItem = ViewBindings.findChildViewById(rootView, id);
      if (fabAddItem == null) {
        break missingId;
      }

      id = R.id.header_card;
      MaterialCardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.low_stock_value;
      TextView lowStockValue = ViewBindings.findChildViewById(rootView, id);
      if (lowStockValue == null) {
        break missingId;
      }

      id = R.id.product_empty;
      LinearLayout productEmpty = ViewBindings.findChildViewById(rootView, id);
      if (productEmpty == null) {
        break missingId;
      }

      id = R.id.product_list;
      LinearLayout productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.product_scroll;
      ScrollView productScroll = ViewBindings.findChildViewById(rootView, id);
      if (productScroll == null) {
        break missingId;
      }

      id = R.id.product_search;
      EditText productSearch = ViewBindings.findChildViewById(rootView, id);
      if (productSearch == null) {
        break missingId;
      }

      id = R.id.search_row;
      LinearLayout searchRow = ViewBindings.findChildViewById(rootView, id);
      if (searchRow == null) {
        break missingId;
      }

      id = R.id.summary_row;
      LinearLayout summaryRow = ViewBindings.findChildViewById(rootView, id);
      if (summaryRow == null) {
        break missingId;
      }

      id = R.id.summary_value;
      TextView summaryValue = ViewBindings.findChildViewById(rootView, id);
      if (summaryValue == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new FragmentInventoryBinding((ConstraintLayout) rootView, btnBack, btnBarcodeScan,
          emptyTitle, fabAddItem, headerCard, lowStockValue, productEmpty, productList,
          productScroll, productSearch, searchRow, summaryRow, summaryValue);
    }
    // Example: if product_search is missing, the nine lookups before it succeed, id holds
    // R.id.product_search, and the exception message ends with :id/product_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
