/*
 * Binds the row_customer_card layout, a card whose children carry ids for name, phone, initial,
 * photo, avatar frame, type badge, due amount and its label, last transaction, and call, edit and
 * delete icons. Rows are created through inflate, which inflates the layout and delegates to bind,
 * or by calling bind on an existing view tree. bind checks all twelve children before
 * constructing, so the object either holds every view or is never created.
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

/**
 * The constructor is private and only bind calls it, so fields are assigned once and every
 * reference points into the same inflated tree that getRoot returns.
 */
public final class RowCustomerCardBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A view tagged {@code R.id.customer_avatar}.
   *
   */
  @NonNull
  public final FrameLayout customerAvatar;

  /**
   * A view tagged {@code R.id.customer_call}.
   *
   */
  @NonNull
  public final ImageView customerCall;

  /**
   * A view tagged {@code R.id.customer_delete}.
   *
   */
  @NonNull
  public final ImageView customerDelete;

  /**
   * A view tagged {@code R.id.customer_due}.
   *
   */
  @NonNull
  public final TextView customerDue;

  /**
   * A view tagged {@code R.id.customer_due_label}.
   *
   */
  @NonNull
  public final TextView customerDueLabel;

  /**
   * A view tagged {@code R.id.customer_edit}.
   *
   */
  @NonNull
  public final ImageView customerEdit;

  /**
   * A view tagged {@code R.id.customer_initial}.
   *
   */
  @NonNull
  public final TextView customerInitial;

  /**
   * A view tagged {@code R.id.customer_last_tx}.
   *
   */
  @NonNull
  public final TextView customerLastTx;

  /**
   * A view tagged {@code R.id.customer_name}.
   *
   */
  @NonNull
  public final TextView customerName;

  /**
   * A view tagged {@code R.id.customer_phone}.
   *
   */
  @NonNull
  public final TextView customerPhone;

  /**
   * A view tagged {@code R.id.customer_photo}.
   *
   */
  @NonNull
  public final ShapeableImageView customerPhoto;

  /**
   * A view tagged {@code R.id.customer_type_badge}.
   *
   */
  @NonNull
  public final TextView customerTypeBadge;

  private RowCustomerCardBinding(@NonNull final MaterialCardView rootView,
      @NonNull final FrameLayout customerAvatar, @NonNull final ImageView customerCall,
      @NonNull final ImageView customerDelete, @NonNull final TextView customerDue,
      @NonNull final TextView customerDueLabel, @NonNull final ImageView customerEdit,
      @NonNull final TextView customerInitial, @NonNull final TextView customerLastTx,
      @NonNull final TextView customerName, @NonNull final TextView customerPhone,
      @NonNull final ShapeableImageView customerPhoto, @NonNull final TextView customerTypeBadge) {
    this.rootView = rootView;
    this.customerAvatar = customerAvatar;
    this.customerCall = customerCall;
    this.customerDelete = customerDelete;
    this.customerDue = customerDue;
    this.customerDueLabel = customerDueLabel;
    this.customerEdit = customerEdit;
    this.customerInitial = customerInitial;
    this.customerLastTx = customerLastTx;
    this.customerName = customerName;
    this.customerPhone = customerPhone;
    this.customerPhoto = customerPhoto;
    this.customerTypeBadge = customerTypeBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCustomerCardBinding inflate(@NonNull final LayoutInflater inflater) {
    // With a null parent the inflater does not apply the layout root's layout_ attributes, since
    // it has no container to build layout params for.
    return RowCustomerCardBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static RowCustomerCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // false is passed on purpose so inflate returns the card itself. With attach true the inflater
    // would return the parent instead, and bind would then try to cast the parent to
    // MaterialCardView.
    final View root = inflater.inflate(R.layout.row_customer_card, parent, false);
    if (attachToParent) {
      // Attaching happens before bind runs, so if bind throws, the row has already been added to
      // the parent.
      parent.addView(root);
    }
    return RowCustomerCardBinding.bind(root);
  }

  @NonNull
  public static RowCustomerCardBinding bind(@NonNull final View rootView) {
    // Declared outside the labeled block so its last value survives the break and reaches the
    // error message.
    int id;
    // Each failed lookup jumps past the return to the throw. Only the first absent id in the
    // sequence is reported, so a layout missing both customer_call and customer_phone reports
    // customer_call.
    missingId: {
      id = R.id.customer_avatar;
      // findChildViewById searches the views beneath rootView and never matches rootView itself.
      // Its generic result is cast to FrameLayout here, so a view of another class under
      // customer_avatar throws ClassCastException.
      final FrameLayout customerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (customerAvatar == null) {
        break missingId;
      }

      id = R.id.customer_call;
      final ImageView customerCall = ViewBindings.findChildViewById(rootView, id);
      if (customerCall == null) {
        break missingId;
      }

      id = R.id.customer_delete;
      final ImageView customerDelete = ViewBindings.findChildViewById(rootView, id);
      if (customerDelete == null) {
        break missingId;
      }

      id = R.id.customer_due;
      final TextView customerDue = ViewBindings.findChildViewById(rootView, id);
      if (customerDue == null) {
        break missingId;
      }

      id = R.id.customer_due_label;
      final TextView customerDueLabel = ViewBindings.findChildViewById(rootView, id);
      if (customerDueLabel == null) {
        break missingId;
      }

      id = R.id.customer_edit;
      final ImageView customerEdit = ViewBindings.findChildViewById(rootView, id);
      if (customerEdit == null) {
        break missingId;
      }

      id = R.id.customer_initial;
      final TextView customerInitial = ViewBindings.findChildViewById(rootView, id);
      if (customerInitial == null) {
        break missingId;
      }

      id = R.id.customer_last_tx;
      final TextView customerLastTx = ViewBindings.findChildViewById(rootView, id);
      if (customerLastTx == null) {
        break missingId;
      }

      id = R.id.customer_name;
      final TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.customer_phone;
      final TextView customerPhone = ViewBindings.findChildViewById(rootView, id);
      if (customerPhone == null) {
        break missingId;
      }

      id = R.id.customer_photo;
      // customer_photo must be a ShapeableImageView or a subclass of it; a plain ImageView under
      // this id fails the cast rather than returning null.
      final ShapeableImageView customerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (customerPhoto == null) {
        break missingId;
      }

      id = R.id.customer_type_badge;
      final TextView customerTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (customerTypeBadge == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a MaterialCardView; none of the child
      // lookups verify this.
      return new RowCustomerCardBinding((MaterialCardView) rootView, customerAvatar, customerCall,
          customerDelete, customerDue, customerDueLabel, customerEdit, customerInitial,
          customerLastTx, customerName, customerPhone, customerPhoto, customerTypeBadge);
    }
    // Resolves the numeric id to a readable name such as com.mivalia.finance:id/customer_type_badge,
    // in the package:type/entry form that getResourceName returns.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
