/*
 * Binds a sale row with a MaterialCardView root to its ten child views: three FrameLayout controls
 * and seven TextViews. inflate creates the tree and passes it to bind, and bind may also be called
 * directly on a tree that already exists. bind resolves the ids in a fixed order, the three
 * FrameLayouts first, and constructs the holder only when all ten are found. Otherwise it throws
 * with the first missing id's resource name. The fields are final, so a holder never switches to
 * another tree.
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
 * A view binding class for the layout resource R.layout.row_sale.
 **/
public final class RowSaleBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it with its
   * MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout btnSaleDelete;

  @NonNull
  public final FrameLayout btnSaleEdit;

  @NonNull
  public final FrameLayout btnSaleView;

  @NonNull
  public final TextView saleCustomer;

  @NonNull
  public final TextView saleDate;

  @NonNull
  public final TextView saleDue;

  @NonNull
  public final TextView saleInvoice;

  @NonNull
  public final TextView salePaid;

  @NonNull
  public final TextView saleStatusBadge;

  @NonNull
  public final TextView saleTotal;

  /**
   * Called only from bind after all ten lookups succeed, so none of these arguments is null.
   */
  private RowSaleBinding(@NonNull MaterialCardView rootView, @NonNull FrameLayout btnSaleDelete,
      @NonNull FrameLayout btnSaleEdit, @NonNull FrameLayout btnSaleView,
      @NonNull TextView saleCustomer, @NonNull TextView saleDate, @NonNull TextView saleDue,
      @NonNull TextView saleInvoice, @NonNull TextView salePaid, @NonNull TextView saleStatusBadge,
      @NonNull TextView saleTotal) {
    this.rootView = rootView;
    this.btnSaleDelete = btnSaleDelete;
    this.btnSaleEdit = btnSaleEdit;
    this.btnSaleView = btnSaleView;
    this.saleCustomer = saleCustomer;
    this.saleDate = saleDate;
    this.saleDue = saleDue;
    this.saleInvoice = saleInvoice;
    this.salePaid = salePaid;
    this.saleStatusBadge = saleStatusBadge;
    this.saleTotal = saleTotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is left to the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSaleBinding bind(@NonNull View rootView) {
    int id;
    // Order decides the error. With both btn_sale_edit and sale_total missing, the block stops at
    // btn_sale_edit and only that id is reported.
    missingId: {
      id = R.id.btn_sale_delete;
      FrameLayout btnSaleDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleDelete == null) {
        break missingId;
      }

      id = R.id.btn_sale_edit;
      FrameLayout btnSaleEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleEdit == null) {
        break missingId;
      }

      id = R.id.btn_sale_view;
      FrameLayout btnSaleView = ViewBindings.findChildViewById(rootView, id);
      if (btnSaleView == null) {
        break missingId;
      }

      id = R.id.sale_customer;
      TextView saleCustomer = ViewBindings.findChildViewById(rootView, id);
      if (saleCustomer == null) {
        break missingId;
      }

      id = R.id.sale_date;
      TextView saleDate = ViewBindings.findChildViewById(rootView, id);
      if (saleDate == null) {
        break missingId;
      }

      id = R.id.sale_due;
      TextView saleDue = ViewBindings.findChildViewById(rootView, id);
      if (saleDue == null) {
        break missingId;
      }

      id = R.id.sale_invoice;
      TextView saleInvoice = ViewBindings.findChildViewById(rootView, id);
      if (saleInvoice == null) {
        break missingId;
      }

      id = R.id.sale_paid;
      TextView salePaid = ViewBindings.findChildViewById(rootView, id);
      if (salePaid == null) {
        break missingId;
      }

      id = R.id.sale_status_badge;
      TextView saleStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (saleStatusBadge == null) {
        break missingId;
      }

      id = R.id.sale_total;
      TextView saleTotal = ViewBindings.findChildViewById(rootView, id);
      if (saleTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree is not a MaterialCardView.
      return new RowSaleBinding((MaterialCardView) rootView, btnSaleDelete, btnSaleEdit,
          btnSaleView, saleCustomer, saleDate, saleDue, saleInvoice, salePaid, saleStatusBadge,
          saleTotal);
    }
    // The message carries the resource name rather than the raw integer, so a missing id is
    // readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
