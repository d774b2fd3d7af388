/*
 * Binds the row_search_supplier layout, a MaterialCardView with eight named children for one
 * supplier row, to final typed fields. Callers inflate through either inflate overload, which ends
 * in bind, or call bind on a view they already have. bind resolves the avatar, chevron, due, due
 * label, email, initial, name and phone views in that order. Unlike the customer search row, there
 * is no photo view among them.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

public final class RowSearchSupplierBinding implements ViewBinding {
  /**
   * The card root, returned by getRoot; every public field sits inside it.
   */
  @NonNull private final MaterialCardView rootView;

  @NonNull public final FrameLayout supplierAvatar;

  @NonNull public final ImageView supplierChevron;

  @NonNull public final TextView supplierDue;

  @NonNull public final TextView supplierDueLabel;

  @NonNull public final TextView supplierEmail;

  @NonNull public final TextView supplierInitial;

  @NonNull public final TextView supplierName;

  @NonNull public final TextView supplierPhone;

  /**
   * Only bind calls this, and only after confirming each of the eight views exists.
   */
  private RowSearchSupplierBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout supplierAvatar, @NonNull ImageView supplierChevron,
      @NonNull TextView supplierDue, @NonNull TextView supplierDueLabel,
      @NonNull TextView supplierEmail, @NonNull TextView supplierInitial,
      @NonNull TextView supplierName, @NonNull TextView supplierPhone) {
    this.rootView = rootView;
    this.supplierAvatar = supplierAvatar;
    this.supplierChevron = supplierChevron;
    this.supplierDue = supplierDue;
    this.supplierDueLabel = supplierDueLabel;
    this.supplierEmail = supplierEmail;
    this.supplierInitial = supplierInitial;
    this.supplierName = supplierName;
    this.supplierPhone = supplierPhone;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSearchSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot apply a container's layout params, and the row stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated unattached, so inflate returns the row rather than the parent.
    // Attaching happens in the next step only when asked.
    View root = inflater.inflate(R.layout.row_search_supplier, parent, false);
    // addView is invoked on parent directly, so attachToParent true with a null parent is not
    // allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSearchSupplierBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all eight checks one shared exit. The last value written to id
    // identifies which lookup ended the block early.
    missingId: {
      id = R.id.supplier_avatar;
      FrameLayout supplierAvatar = ViewBindings.findChildViewById(rootView, id);
      if (supplierAvatar == null) {
        break missingId;
      }

      id = R.id.supplier_chevron;
      ImageView supplierChevron = ViewBindings.findChildViewById(rootView, id);
      if (supplierChevron == null) {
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

      id = R.id.supplier_email;
      TextView supplierEmail = ViewBindings.findChildViewById(rootView, id);
      if (supplierEmail == null) {
        break missingId;
      }

      id = R.id.supplier_initial;
      TextView supplierInitial = ViewBindings.findChildViewById(rootView, id);
      if (supplierInitial == null) {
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

      // Reached only when all eight lookups returned views. The unchecked cast ties this binding
      // to a layout whose root is a MaterialCardView.
      return new RowSearchSupplierBinding((MaterialCardView) rootView, supplierAvatar,
          supplierChevron, supplierDue, supplierDueLabel, supplierEmail, supplierInitial, supplierName,
          supplierPhone);
    }
    // Example: if everything up to supplier_email resolves but supplier_initial is absent, id
    // holds R.id.supplier_initial. The message then carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
