/*
 * Maps the row_expense layout onto fields: a card with amount, category, date, note and title
 * texts, plus an icon held in a chip frame. Both inflate variants build the tree and delegate to
 * bind. bind fetches the seven children one by one and creates the binding only when none is
 * missing; otherwise it throws with the missing id's name.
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

public final class RowExpenseBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView expenseAmount;

  @NonNull
  public final TextView expenseCategory;

  @NonNull
  public final TextView expenseDate;

  @NonNull
  public final ImageView expenseIcon;

  @NonNull
  public final FrameLayout expenseIconChip;

  @NonNull
  public final TextView expenseNote;

  @NonNull
  public final TextView expenseTitle;

  private RowExpenseBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView expenseAmount, @NonNull TextView expenseCategory,
      @NonNull TextView expenseDate, @NonNull ImageView expenseIcon,
      @NonNull FrameLayout expenseIconChip, @NonNull TextView expenseNote,
      @NonNull TextView expenseTitle) {
    this.rootView = rootView;
    this.expenseAmount = expenseAmount;
    this.expenseCategory = expenseCategory;
    this.expenseDate = expenseDate;
    this.expenseIcon = expenseIcon;
    this.expenseIconChip = expenseIconChip;
    this.expenseNote = expenseNote;
    this.expenseTitle = expenseTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach, so the row is created detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned view is the card and not the parent; attaching
    // follows as a separate step only when it is requested.
    View root = inflater.inflate(R.layout.row_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowExpenseBinding bind(@NonNull View rootView) {
    int id;
    // Any null result jumps out of the block to the throw. Lookups run alphabetically from
    // expense_amount to expense_title, so the earliest missing id in that order is the one named.
    missingId: {
      id = R.id.expense_amount;
      TextView expenseAmount = ViewBindings.findChildViewById(rootView, id);
      if (expenseAmount == null) {
        break missingId;
      }

      id = R.id.expense_category;
      TextView expenseCategory = ViewBindings.findChildViewById(rootView, id);
      if (expenseCategory == null) {
        break missingId;
      }

      id = R.id.expense_date;
      TextView expenseDate = ViewBindings.findChildViewById(rootView, id);
      if (expenseDate == null) {
        break missingId;
      }

      id = R.id.expense_icon;
      ImageView expenseIcon = ViewBindings.findChildViewById(rootView, id);
      if (expenseIcon == null) {
        break missingId;
      }

      id = R.id.expense_icon_chip;
      // expense_icon and expense_icon_chip are separate lookups, and both must be present for the
      // binding to be built.
      FrameLayout expenseIconChip = ViewBindings.findChildViewById(rootView, id);
      if (expenseIconChip == null) {
        break missingId;
      }

      id = R.id.expense_note;
      TextView expenseNote = ViewBindings.findChildViewById(rootView, id);
      if (expenseNote == null) {
        break missingId;
      }

      id = R.id.expense_title;
      TextView expenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (expenseTitle == null) {
        break missingId;
      }

      // Only reached when all seven children resolved; the root must be a MaterialCardView or this
      // cast throws.
      return new RowExpenseBinding((MaterialCardView) rootView, expenseAmount, expenseCategory,
          expenseDate, expenseIcon, expenseIconChip, expenseNote, expenseTitle);
    }
    // Turns the numeric id into a name like com.mivalia.finance:id/expense_note for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
