/*
 * Gives typed access to the views of the row_search_customer layout, a MaterialCardView holding
 * nine child views that make up one customer row. Both inflate overloads build the view tree and
 * then hand it to bind; bind can also be called on a view that was inflated elsewhere. bind looks
 * up every child id in a fixed order and builds the binding only when all nine are present.
 * Otherwise it throws, naming the first id it could not find.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.mivalia.finance.R;

public final class RowSearchCustomerBinding implements ViewBinding {
  /**
   * The card that encloses every other field; callers reach it only through getRoot.
   */
  @NonNull private final MaterialCardView rootView;

  @NonNull public final FrameLayout customerAvatar;

  @NonNull public final ImageView customerChevron;

  @NonNull public final TextView customerDue;

  @NonNull public final TextView customerDueLabel;

  @NonNull public final TextView customerEmail;

  @NonNull public final TextView customerInitial;

  @NonNull public final TextView customerName;

  @NonNull public final TextView customerPhone;

  @NonNull public final ShapeableImageView customerPhoto;

  /**
   * Private, so the only way in is bind, which has already null-checked every argument; the
   * NonNull marks on the fields therefore hold for every instance.
   */
  private RowSearchCustomerBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout customerAvatar, @NonNull ImageView customerChevron,
      @NonNull TextView customerDue, @NonNull TextView customerDueLabel,
      @NonNull TextView customerEmail, @NonNull TextView customerInitial,
      @NonNull TextView customerName, @NonNull TextView customerPhone,
      @NonNull ShapeableImageView customerPhoto) {
    this.rootView = rootView;
    this.customerAvatar = customerAvatar;
    this.customerChevron = customerChevron;
    this.customerDue = customerDue;
    this.customerDueLabel = customerDueLabel;
    this.customerEmail = customerEmail;
    this.customerInitial = customerInitial;
    this.customerName = customerName;
    this.customerPhone = customerPhone;
    this.customerPhoto = customerPhoto;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSearchCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no container to take layout params from and nothing is
    // attached, so the caller must add the returned row itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the row itself, not the parent. Passing
    // parent still lets the inflater create layout params suited to that parent.
    View root = inflater.inflate(R.layout.row_search_customer, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSearchCustomerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before it searches, so after any break the variable still holds the id
    // that failed. The throw after the block reports exactly that id.
    missingId: {
      id = R.id.customer_avatar;
      FrameLayout customerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (customerAvatar == null) {
        break missingId;
      }

      id = R.id.customer_chevron;
      ImageView customerChevron = ViewBindings.findChildViewById(rootView, id);
      if (customerChevron == null) {
        break missingId;
      }

      id = R.id.customer_due;
      TextView customerDue = ViewBindings.findChildViewById(rootView, id);
      if (customerDue == null) {
        break missingId;
      }

      id = R.id.customer_due_label;
      TextView customerDueLabel = ViewBindings.findChildViewById(rootView, id);
      if (customerDueLabel == null) {
        break missingId;
      }

      id = R.id.customer_email;
      TextView customerEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerEmail == null) {
        break missingId;
      }

      id = R.id.customer_initial;
      TextView customerInitial = ViewBindings.findChildViewById(rootView, id);
      if (customerInitial == null) {
        break missingId;
      }

      id = R.id.customer_name;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_phone;
      TextView customerPhone = ViewBindings.findChildViewById(rootView, id);
      if (customerPhone == null) {
        break missingId;
      }

      id = R.id.customer_photo;
      ShapeableImageView customerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (customerPhoto == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView. Any other root type fails here
      // with ClassCastException, not with the missing-id error.
      return new RowSearchCustomerBinding((MaterialCardView) rootView, customerAvatar,
          customerChevron, customerDue, customerDueLabel, customerEmail, customerInitial,
          customerName, customerPhone, customerPhoto);
    }
    // Example: avatar and chevron resolve but customer_due does not, so id is R.id.customer_due.
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
