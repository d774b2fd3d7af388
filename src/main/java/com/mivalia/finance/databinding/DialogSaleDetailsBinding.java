/*
 * Gives typed access to the views of the dialog_sale_details layout so callers avoid repeated
 * lookups. Both inflate overloads build the view tree and hand its root to bind. bind finds each
 * required child by id, throws on the first one that is absent, and otherwise passes them all to
 * the private constructor. After bind returns, every field refers to a view inside the tree whose
 * root getRoot returns.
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
import com.mivalia.finance.R;

/**
 * Implements ViewBinding, whose only required method is getRoot; all other access goes through the
 * public final view fields.
 */
public final class DialogSaleDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the root view to LinearLayout, so a layout with another
   * root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout rather than a button, so callers attach click handling through the plain
   * View API.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final MaterialButton btnExport;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final TextView detailCustomer;

  @NonNull
  public final TextView detailDate;

  @NonNull
  public final TextView detailDue;

  @NonNull
  public final TextView detailInvoice;

  /**
   * Typed as LinearLayout rather than TextView, so callers can use ViewGroup methods such as
   * addView and removeAllViews on it without a cast.
   */
  @NonNull
  public final LinearLayout detailItemsList;

  @NonNull
  public final TextView detailMethod;

  @NonNull
  public final TextView detailNote;

  @NonNull
  public final TextView detailPaid;

  @NonNull
  public final TextView detailProfit;

  @NonNull
  public final TextView detailStatus;

  @NonNull
  public final TextView detailTotal;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private DialogSaleDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull MaterialButton btnExport,
      @NonNull MaterialButton btnShare, @NonNull TextView detailCustomer,
      @NonNull TextView detailDate, @NonNull TextView detailDue, @NonNull TextView detailInvoice,
      @NonNull LinearLayout detailItemsList, @NonNull TextView detailMethod,
      @NonNull TextView detailNote, @NonNull TextView detailPaid, @NonNull TextView detailProfit,
      @NonNull TextView detailStatus, @NonNull TextView detailTotal) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnExport = btnExport;
    this.btnShare = btnShare;
    this.detailCustomer = detailCustomer;
    this.detailDate = detailDate;
    this.detailDue = detailDue;
    this.detailInvoice = detailInvoice;
    this.detailItemsList = detailItemsList;
    this.detailMethod = detailMethod;
    this.detailNote = detailNote;
    this.detailPaid = detailPaid;
    this.detailProfit = detailProfit;
    this.detailStatus = detailStatus;
    this.detailTotal = detailTotal;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout; this is the view a caller adds to a
   * window or container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout parameters on the layout's root element are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so bind receives the
    // layout's own root rather than the parent. A given parent still supplies layout parameters
    // for the root. attachToParent set to true needs a non-null parent, because addView is called
    // on it directly.
    View root = inflater.inflate(R.layout.dialog_sale_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaleDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the first
    // missing view. Checks run in field order and stop there, leaving later views unchecked.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_export;
      MaterialButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_share;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.detail_customer;
      TextView detailCustomer = ViewBindings.findChildViewById(rootView, id);
      if (detailCustomer == null) {
        break missingId;
      }

      id = R.id.detail_date;
      TextView detailDate = ViewBindings.findChildViewById(rootView, id);
      if (detailDate == null) {
        break missingId;
      }

      id = R.id.detail_due;
      TextView detailDue = ViewBindings.findChildViewById(rootView, id);
      if (detailDue == null) {
        break missingId;
      }

      id = R.id.detail_invoice;
      TextView detailInvoice = ViewBindings.findChildViewById(rootView, id);
      if (detailInvoice == null) {
        break missingId;
      }

      id = R.id.detail_items_list;
      LinearLayout detailItemsList = ViewBindings.findChildViewById(rootView, id);
      if (detailItemsList == null) {
        break missingId;
      }

      id = R.id.detail_method;
      TextView detailMethod = ViewBindings.findChildViewById(rootView, id);
      if (detailMethod == null) {
        break missingId;
      }

      id = R.id.detail_note;
      TextView detailNote = ViewBindings.findChildViewById(rootView, id);
      if (detailNote == null) {
        break missingId;
      }

      id = R.id.detail_paid;
      TextView detailPaid = ViewBindings.findChildViewById(rootView, id);
      if (detailPaid == null) {
        break missingId;
      }

      id = R.id.detail_profit;
      TextView detailProfit = ViewBindings.findChildViewById(rootView, id);
      if (detailProfit == null) {
        break missingId;
      }

      id = R.id.detail_status;
      TextView detailStatus = ViewBindings.findChildViewById(rootView, id);
      if (detailStatus == null) {
        break missingId;
      }

      id = R.id.detail_total;
      TextView detailTotal = ViewBindings.findChildViewById(rootView, id);
      if (detailTotal == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have found a view.
      return new DialogSaleDetailsBinding((LinearLayout) rootView, btnClose, btnExport, btnShare,
          detailCustomer, detailDate, detailDue, detailInvoice, detailItemsList, detailMethod,
          detailNote, detailPaid, detailProfit, detailStatus, detailTotal);
    }
    // Only a break reaches this point, since the block's other exit is the return. getResourceName
    // gives the full package:type/name form, so a missing btn_share yields a message ending in
    // ":id/btn_share".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
