/*
 * Wraps the row_due_customer layout, a LinearLayout root with five text views for amount, avatar,
 * badge, date and name. inflate creates the tree and passes it to bind. bind resolves each id in
 * turn and constructs the binding only after all five are found, so no field is ever null.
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

public final class RowDueCustomerBinding implements ViewBinding {
  /**
   * The root view of this binding.
   *
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view tagged {@code R.id.due_amount}.
   *
   */
  @NonNull
  public final TextView dueAmount;

  /**
   * A view tagged {@code R.id.due_avatar}.
   *
   */
  @NonNull
  public final TextView dueAvatar;

  /**
   * A view tagged {@code R.id.due_badge}.
   *
   */
  @NonNull
  public final TextView dueBadge;

  /**
   * A view tagged {@code R.id.due_date}.
   *
   */
  @NonNull
  public final TextView dueDate;

  /**
   * A view tagged {@code R.id.due_name}.
   *
   */
  @NonNull
  public final TextView dueName;

  private RowDueCustomerBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView dueAmount, @NonNull final TextView dueAvatar,
      @NonNull final TextView dueBadge, @NonNull final TextView dueDate,
      @NonNull final TextView dueName) {
    this.rootView = rootView;
    this.dueAmount = dueAmount;
    this.dueAvatar = dueAvatar;
    this.dueBadge = dueBadge;
    this.dueDate = dueDate;
    this.dueName = dueName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view that bind received, so this is the view to place in a container.
    return rootView;
  }

  @NonNull
  public static RowDueCustomerBinding inflate(@NonNull final LayoutInflater inflater) {
    return RowDueCustomerBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static RowDueCustomerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Returns the inflated LinearLayout rather than the parent because attach is passed as false;
    // the manual addView below does the attaching.
    final View root = inflater.inflate(R.layout.row_due_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RowDueCustomerBinding.bind(root);
  }

  @NonNull
  public static RowDueCustomerBinding bind(@NonNull final View rootView) {
    int id;
    // Breaking out of this block lands on the throw with id holding the failed lookup. due_amount
    // is tried first, so it is reported whenever it is missing, whatever the state of the other
    // four.
    missingId: {
      id = R.id.due_amount;
      final TextView dueAmount = ViewBindings.findChildViewById(rootView, id);
      if (dueAmount == null) {
        break missingId;
      }

      id = R.id.due_avatar;
      // due_avatar is typed as a TextView, so the avatar must be a text view in the layout or the
      // assignment throws ClassCastException.
      final TextView dueAvatar = ViewBindings.findChildViewById(rootView, id);
      if (dueAvatar == null) {
        break missingId;
      }

      id = R.id.due_badge;
      final TextView dueBadge = ViewBindings.findChildViewById(rootView, id);
      if (dueBadge == null) {
        break missingId;
      }

      id = R.id.due_date;
      final TextView dueDate = ViewBindings.findChildViewById(rootView, id);
      if (dueDate == null) {
        break missingId;
      }

      id = R.id.due_name;
      final TextView dueName = ViewBindings.findChildViewById(rootView, id);
      if (dueName == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout.
      return new RowDueCustomerBinding((LinearLayout) rootView, dueAmount, dueAvatar, dueBadge,
          dueDate, dueName);
    }
    // For example, a missing due_date gives com.mivalia.finance:id/due_date in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
