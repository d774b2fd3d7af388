/*
 * Maps the thirteen child views of the row_supplier_card layout onto final typed fields. The
 * layout is a MaterialCardView row with three image actions (call, edit, delete), two LinearLayout
 * rows wrapping the company and phone text, and text views for name, initial, due amount and
 * label, last transaction and a type badge. inflate builds the card and hands it to bind. bind
 * looks up the ids in alphabetical field order and either returns a complete binding or throws for
 * the first id it cannot find. Every field is final and set once, so a binding always points at
 * the views of one card.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

public final class RowSupplierCardBinding implements ViewBinding {
  /**
   * The card itself, available through getRoot. All thirteen public fields were located beneath
   * it.
   */
  @NonNull private final MaterialCardView rootView;

  @NonNull public final ImageView supplierCall;

  @NonNull public final TextView supplierCompany;

  /**
   * A LinearLayout, separate from the supplierCompany text view it is named after. Both must be
   * present for bind to succeed.
   */
  @NonNull public final LinearLayout supplierCompanyRow;

  @NonNull public final ImageView supplierDelete;

  @NonNull public final TextView supplierDue;

  @NonNull public final TextView supplierDueLabel;

  @NonNull public final ImageView supplierEdit;

  @NonNull public final TextView supplierInitial;

  @NonNull public final TextView supplierLastTx;

  @NonNull public final TextView supplierName;

  @NonNull public final TextView supplierPhone;

  /**
   * Like supplierCompanyRow, this container is a distinct required view from the supplierPhone
   * text inside it.
   */
  @NonNull public final LinearLayout supplierPhoneRow;

  @NonNull public final TextView supplierTypeBadge;

  /**
   * Private; bind calls it only after all thirteen lookups succeed, so every argument is non-null.
   */
  private RowSupplierCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView supplierCall, @NonNull TextView supplierCompany,
      @NonNull LinearLayout supplierCompanyRow, @NonNull ImageView supplierDelete,
      @NonNull TextView supplierDue, @NonNull TextView supplierDueLabel,
      @NonNull ImageView supplierEdit, @NonNull TextView supplierInitial,
      @NonNull TextView supplierLastTx, @NonNull TextView supplierName,
      @NonNull TextView supplierPhone, @NonNull LinearLayout supplierPhoneRow,
      @NonNull TextView supplierTypeBadge) {
    this.rootView = rootView;
    this.supplierCall = supplierCall;
    this.supplierCompany = supplierCompany;
    this.supplierCompanyRow = supplierCompanyRow;
    this.supplierDelete = supplierDelete;
    this.supplierDue = supplierDue;
    this.supplierDueLabel = supplierDueLabel;
    this.supplierEdit = supplierEdit;
    this.supplierInitial = supplierInitial;
    this.supplierLastTx = supplierLastTx;
    this.supplierName = supplierName;
    this.supplierPhone = supplierPhone;
    this.supplierPhoneRow = supplierPhoneRow;
    this.supplierTypeBadge = supplierTypeBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSupplierCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSupplierCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is always inflated detached so inflate returns the card itself. Passing parent
    // still lets the inflater create matching layout params.
    View root = inflater.inflate(R.layout.row_supplier_card, parent, false);
    // parent must be non-null here, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSupplierCardBinding bind(@NonNull View rootView) {
    int id;
    // The thirteen checks share one exit. id is overwritten just before each lookup, so a break
    // leaves it naming the view that was absent. A card missing several views reports only the
    // earliest in this order.
    missingId: {
      id = R.id.supplier_call;
      ImageView supplierCall = ViewBindings.findChildViewById(rootView, id);
      if (supplierCall == null) {
        break missingId;
      }

      id = R.id.supplier_company;
      TextView supplierCompany = ViewBindings.findChildViewById(rootView, id);
      if (supplierCompany == null) {
        break missingId;
      }

      // Although the lookups run in alphabetical order, supplier_company is checked before
      // supplier_company_row. A layout missing both therefore reports supplier_company.
      id = R.id.supplier_company_row;
      LinearLayout supplierCompanyRow = ViewBindings.findChildViewById(rootView, id);
      if (supplierCompanyRow == null) {
        break missingId;
      }

      id = R.id.supplier_delete;
      ImageView supplierDelete = ViewBindings.findChildViewById(rootView, id);
      if (supplierDelete == null) {
        break missingId;
      }

      id = R.id.supplier_due;
      TextView supplierDue = ViewBindings.findChildViewById(rootView, id);
      if (supplierDue == null) {
        break missingId;
      }

      id = R.id.supplier_due_label;
      TextView supplierDueLabel = ViewBindings.findChildViewById(rootView, id);
      if (supplierDueLabel == null) {
        break missingId;
      }

      id = R.id.supplier_edit;
      ImageView supplierEdit = ViewBindings.findChildViewById(rootView, id);
      if (supplierEdit == null) {
        break missingId;
      }

      id = R.id.supplier_initial;
      TextView supplierInitial = ViewBindings.findChildViewById(rootView, id);
      if (supplierInitial == null) {
        break missingId;
      }

      id = R.id.supplier_last_tx;
      TextView supplierLastTx = ViewBindings.findChildViewById(rootView, id);
      if (supplierLastTx == null) {
        break missingId;
      }

      id = R.id.supplier_name;
      TextView supplierName = ViewBindings.findChildViewById(rootView, id);
      if (supplierName == null) {
        break missingId;
      }

      id = R.id.supplier_phone;
      TextView supplierPhone = ViewBindings.findChildViewById(rootView, id);
      if (supplierPhone == null) {
        break missingId;
      }

      id = R.id.supplier_phone_row;
      LinearLayout supplierPhoneRow = ViewBindings.findChildViewById(rootView, id);
      if (supplierPhoneRow == null) {
        break missingId;
      }

      id = R.id.supplier_type_badge;
      TextView supplierTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (supplierTypeBadge == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The unchecked cast requires the layout
      // root to be a MaterialCardView; any other root raises ClassCastException instead.
      return new RowSupplierCardBinding((MaterialCardView) rootView, supplierCall, supplierCompany,
          supplierCompanyRow, supplierDelete, supplierDue, supplierDueLabel, supplierEdit,
          supplierInitial, supplierLastTx, supplierName, supplierPhone, supplierPhoneRow,
          supplierTypeBadge);
    }
    // Example: if the first eight lookups succeed and supplier_last_tx is missing, id equals
    // R.id.supplier_last_tx. getResourceName turns it into the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
