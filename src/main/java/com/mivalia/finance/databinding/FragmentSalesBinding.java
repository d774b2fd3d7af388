/*
 * Wraps an inflated fragment_sales layout and keeps typed references to its root and eighteen
 * child views, so callers need no findViewById calls or casts. Both inflate overloads build the
 * tree from R.layout.fragment_sales and pass its root to bind. bind looks up every required child
 * in a fixed order and hands them all to the private constructor. bind can also be called directly
 * on a tree the caller inflated. Every reference is final and set once, and getRoot returns the
 * same ConstraintLayout that bind started from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

public final class FragmentSalesBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type is narrowed from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final FrameLayout btnBarcodeScan;

  @NonNull
  public final FrameLayout btnSalesReport;

  /**
   * The chip* filters are MaterialButton instances, not Chip, so only button APIs are available on
   * these fields.
   */
  @NonNull
  public final MaterialButton chipCustomerFilter;

  @NonNull
  public final MaterialButton chipDateFilter;

  @NonNull
  public final MaterialButton chipSort;

  @NonNull
  public final MaterialButton chipStatusFilter;

  /**
   * etSearch holds the typed text, while etSearchLayout below is its TextInputLayout wrapper and a
   * separate field.
   */
  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final TextInputLayout etSearchLayout;

  @NonNull
  public final ExtendedFloatingActionButton fabNewSale;

  @NonNull
  public final MaterialCardView headerCard;

  /**
   * salesEmpty and salesList are both plain LinearLayouts, and nothing here changes their
   * visibility, so switching between them is up to the caller.
   */
  @NonNull
  public final LinearLayout salesEmpty;

  @NonNull
  public final LinearLayout salesList;

  @NonNull
  public final TextView statProfitToday;

  @NonNull
  public final TextView statSalesToday;

  @NonNull
  public final TextView statTotalDue;

  @NonNull
  public final TextView statTotalOrders;

  @NonNull
  public final TextView subtitleDate;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * ever null.
   */
  private FragmentSalesBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout btnBack,
      @NonNull FrameLayout btnBarcodeScan, @NonNull FrameLayout btnSalesReport,
      @NonNull MaterialButton chipCustomerFilter, @NonNull MaterialButton chipDateFilter,
      @NonNull MaterialButton chipSort, @NonNull MaterialButton chipStatusFilter,
      @NonNull TextInputEditText etSearch, @NonNull TextInputLayout etSearchLayout,
      @NonNull ExtendedFloatingActionButton fabNewSale, @NonNull MaterialCardView headerCard,
      @NonNull LinearLayout salesEmpty, @NonNull LinearLayout salesList,
      @NonNull TextView statProfitToday, @NonNull TextView statSalesToday,
      @NonNull TextView statTotalDue, @NonNull TextView statTotalOrders,
      @NonNull TextView subtitleDate) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBarcodeScan = btnBarcodeScan;
    this.btnSalesReport = btnSalesReport;
    this.chipCustomerFilter = chipCustomerFilter;
    this.chipDateFilter = chipDateFilter;
    this.chipSort = chipSort;
    this.chipStatusFilter = chipStatusFilter;
    this.etSearch = etSearch;
    this.etSearchLayout = etSearchLayout;
    this.fabNewSale = fabNewSale;
    this.headerCard = headerCard;
    this.salesEmpty = salesEmpty;
    this.salesList = salesList;
    this.statProfitToday = statProfitToday;
    this.statSalesToday = statSalesToday;
    this.statTotalDue = statTotalDue;
    this.statTotalOrders = statTotalOrders;
    this.subtitleDate = subtitleDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build LayoutParams for the root from its layout_
    // attributes, so prefer the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root itself, not the
    // parent. The parent is still passed so that the root gets LayoutParams for that parent type.
    View root = inflater.inflate(R.layout.fragment_sales, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSalesBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below and skips the
    // constructor. Reaching the return means all eighteen views were found.
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one ID is ever reported,
      // even when later views are missing too.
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

      id = R.id.btn_sales_report;
      FrameLayout btnSalesReport = ViewBindings.findChildViewById(rootView, id);
      if (btnSalesReport == null) {
        break missingId;
      }

      id = R.id.chip_customer_filter;
      MaterialButton chipCustomerFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipCustomerFilter == null) {
        break missingId;
      }

      id = R.id.chip_date_filter;
      MaterialButton chipDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipDateFilter == null) {
        break missingId;
      }

      id = R.id.chip_sort;
      MaterialButton chipSort = ViewBindings.findChildViewById(rootView, id);
      if (chipSort == null) {
        break missingId;
      }

      id = R.id.chip_status_filter;
      MaterialButton chipStatusFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipStatusFilter == null) {
        break missingId;
      }

      id = R.id.et_search;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.et_search_layout;
      TextInputLayout etSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (etSearchLayout == null) {
        break missingId;
      }

      id = R.id.fab_new_sale;
      ExtendedFloatingActionButton fabNewSale = ViewBindings.findChildViewById(rootView, id);
      if (fabNewSale == null) {
        break missingId;
      }

      id = R.id.header_card;
      MaterialCardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.sales_empty;
      LinearLayout salesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (salesEmpty == null) {
        break missingId;
      }

      id = R.id.sales_list;
      LinearLayout salesList = ViewBindings.findChildViewById(rootView, id);
      if (salesList == null) {
        break missingId;
      }

      id = R.id.stat_profit_today;
      TextView statProfitToday = ViewBindings.findChildViewById(rootView, id);
      if (statProfitToday == null) {
        break missingId;
      }

      id = R.id.stat_sales_today;
      TextView statSalesToday = ViewBindings.findChildViewById(rootView, id);
      if (statSalesToday == null) {
        break missingId;
      }

      id = R.id.stat_total_due;
      TextView statTotalDue = ViewBindings.findChildViewById(rootView, id);
      if (statTotalDue == null) {
        break missingId;
      }

      id = R.id.stat_total_orders;
      TextView statTotalOrders = ViewBindings.findChildViewById(rootView, id);
      if (statTotalOrders == null) {
        break missingId;
      }

      id = R.id.subtitle_date;
      TextView subtitleDate = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDate == null) {
        break missingId;
      }

      // The cast is unchecked. A root that is not a ConstraintLayout throws ClassCastException
      // here instead of the missing-view error.
      return new FragmentSalesBinding((ConstraintLayout) rootView, btnBack, btnBarcodeScan,
          btnSalesReport, chipCustomerFilter, chipDateFilter, chipSort, chipStatusFilter, etSearch,
          etSearchLayout, fabNewSale, headerCard, salesEmpty, salesList, statProfitToday,
          statSalesToday, statTotalDue, statTotalOrders, subtitleDate);
    }
    // getResourceName turns the int ID into package:type/entry form. For example, if btn_back
    // through fab_new_sale are all found and header_card is missing, id still holds
    // R.id.header_card, giving com.mivalia.finance:id/header_card.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported by throwing a NullPointerException that carries the resolved name, never
    // by returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
