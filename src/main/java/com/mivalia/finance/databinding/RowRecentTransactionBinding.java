/*
 * Holds the seven child views of a recent-transaction row under a LinearLayout root: text views, a
 * FrameLayout chip and an ImageView icon. Rows are built by inflate, which hands the new tree to
 * bind, or by calling bind on a tree that already exists. bind finds each id in a fixed order and
 * builds the holder only once all are present. Otherwise it throws with the name of the first id
 * it could not find.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

/**
 * A view binding class for the layout resource R.layout.row_recent_transaction.
 **/
public final class RowRecentTransactionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txAmount;

  @NonNull
  public final TextView txBadge;

  @NonNull
  public final FrameLayout txChip;

  @NonNull
  public final TextView txDate;

  @NonNull
  public final ImageView txIcon;

  @NonNull
  public final TextView txName;

  @NonNull
  public final TextView txTitle;

  /**
   * Takes only views already checked by bind, so every public field is non-null for the life of
   * the instance.
   */
  private RowRecentTransactionBinding(@NonNull LinearLayout rootView, @NonNull TextView txAmount,
      @NonNull TextView txBadge, @NonNull FrameLayout txChip, @NonNull TextView txDate,
      @NonNull ImageView txIcon, @NonNull TextView txName, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.txAmount = txAmount;
    this.txBadge = txBadge;
    this.txChip = txChip;
    this.txDate = txDate;
    this.txIcon = txIcon;
    this.txName = txName;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecentTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecentTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps attaching under this method's control, while
    // the row still gets layout params from parent.
    View root = inflater.inflate(R.layout.row_recent_transaction, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRecentTransactionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared throw with id set to that lookup. For example, a
    // missing tx_icon after the first four views are found leaves id as R.id.tx_icon.
    missingId: {
      id = R.id.tx_amount;
      TextView txAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAmount == null) {
        break missingId;
      }

      id = R.id.tx_badge;
      TextView txBadge = ViewBindings.findChildViewById(rootView, id);
      if (txBadge == null) {
        break missingId;
      }

      id = R.id.tx_chip;
      FrameLayout txChip = ViewBindings.findChildViewById(rootView, id);
      if (txChip == null) {
        break missingId;
      }

      id = R.id.tx_date;
      TextView txDate = ViewBindings.findChildViewById(rootView, id);
      if (txDate == null) {
        break missingId;
      }

      id = R.id.tx_icon;
      ImageView txIcon = ViewBindings.findChildViewById(rootView, id);
      if (txIcon == null) {
        break missingId;
      }

      id = R.id.tx_name;
      TextView txName = ViewBindings.findChildViewById(rootView, id);
      if (txName == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      return new RowRecentTransactionBinding((LinearLayout) rootView, txAmount, txBadge, txChip,
          txDate, txIcon, txName, txTitle);
    }
    // Turns the integer id into its resource entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
