/*
 * Holds direct references to the views of the row_coupon layout. The root is a card with text
 * views for name, code, discount, expiry, status and usage, an active switch, and edit and delete
 * buttons. inflate builds the view tree and passes its root to bind, and bind can also be called
 * alone on a tree that already exists. bind resolves every child by id before it calls the private
 * constructor, so each public field is non-null whenever an instance exists.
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
import com.google.android.material.materialswitch.MaterialSwitch;
import com.mivalia.finance.R;

public final class RowCouponBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout btnCouponDelete;

  @NonNull
  public final FrameLayout btnCouponEdit;

  @NonNull
  public final MaterialSwitch couponActiveSwitch;

  @NonNull
  public final TextView couponCode;

  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final TextView couponExpiry;

  @NonNull
  public final TextView couponName;

  @NonNull
  public final TextView couponStatus;

  @NonNull
  public final TextView couponUsage;

  private RowCouponBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout btnCouponDelete, @NonNull FrameLayout btnCouponEdit,
      @NonNull MaterialSwitch couponActiveSwitch, @NonNull TextView couponCode,
      @NonNull TextView couponDiscount, @NonNull TextView couponExpiry,
      @NonNull TextView couponName, @NonNull TextView couponStatus, @NonNull TextView couponUsage) {
    this.rootView = rootView;
    this.btnCouponDelete = btnCouponDelete;
    this.btnCouponEdit = btnCouponEdit;
    this.couponActiveSwitch = couponActiveSwitch;
    this.couponCode = couponCode;
    this.couponDiscount = couponDiscount;
    this.couponExpiry = couponExpiry;
    this.couponName = couponName;
    this.couponStatus = couponStatus;
    this.couponUsage = couponUsage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The parent only supplies layout params, and passing
    // false makes the call return the row itself rather than the parent, which is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.row_coupon, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null; the
      // one-argument inflate always passes null together with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCouponBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block, skips the constructor and reaches the throw
    // below, with id still holding the failed lookup's id. Lookups run in the order listed, so
    // when btn_coupon_edit and coupon_code are both absent, only btn_coupon_edit is reported.
    missingId: {
      id = R.id.btn_coupon_delete;
      FrameLayout btnCouponDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnCouponDelete == null) {
        break missingId;
      }

      id = R.id.btn_coupon_edit;
      FrameLayout btnCouponEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnCouponEdit == null) {
        break missingId;
      }

      id = R.id.coupon_active_switch;
      MaterialSwitch couponActiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (couponActiveSwitch == null) {
        break missingId;
      }

      id = R.id.coupon_code;
      TextView couponCode = ViewBindings.findChildViewById(rootView, id);
      if (couponCode == null) {
        break missingId;
      }

      id = R.id.coupon_discount;
      TextView couponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscount == null) {
        break missingId;
      }

      id = R.id.coupon_expiry;
      TextView couponExpiry = ViewBindings.findChildViewById(rootView, id);
      if (couponExpiry == null) {
        break missingId;
      }

      id = R.id.coupon_name;
      TextView couponName = ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
        break missingId;
      }

      id = R.id.coupon_status;
      TextView couponStatus = ViewBindings.findChildViewById(rootView, id);
      if (couponStatus == null) {
        break missingId;
      }

      id = R.id.coupon_usage;
      TextView couponUsage = ViewBindings.findChildViewById(rootView, id);
      if (couponUsage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException even when all nine children are found.
      return new RowCouponBinding((MaterialCardView) rootView, btnCouponDelete, btnCouponEdit,
          couponActiveSwitch, couponCode, couponDiscount, couponExpiry, couponName, couponStatus,
          couponUsage);
    }
    // getResourceName returns the package:type/entry form, so a missing coupon_usage yields a
    // message ending in com.mivalia.finance:id/coupon_usage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
