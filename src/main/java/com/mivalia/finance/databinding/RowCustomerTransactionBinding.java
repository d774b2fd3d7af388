/*
 * Gives typed access to the row_customer_transaction layout: a card with amount, date, note,
 * remaining and type texts, plus an icon inside a chip frame. inflate produces the view tree and
 * hands its root to bind. bind looks up all seven children in order and builds the binding only
 * when every one is present; otherwise it throws with the name of the first missing id.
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

public final class RowCustomerTransactionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txAmount;

  @NonNull
  public final FrameLayout txChip;

  @NonNull
  public final TextView txDate;

  @NonNull
  public final ImageView txIcon;

  @NonNull
  public final TextView txNote;

  @NonNull
  public final TextView txRemaining;

  @NonNull
  public final TextView txType;

  private RowCustomerTransactionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView txAmount, @NonNull FrameLayout txChip, @NonNull TextView txDate,
      @NonNull ImageView txIcon, @NonNull TextView txNote, @NonNull TextView txRemaining,
      @NonNull TextView txType) {
    this.rootView = rootView;
    this.txAmount = txAmount;
    this.txChip = txChip;
    this.txDate = txDate;
    this.txIcon = txIcon;
    this.txNote = txNote;
    this.txRemaining = txRemaining;
    this.txType = txType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCustomerTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCustomerTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the card root itself, which bind casts; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.row_customer_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCustomerTransactionBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, any null lookup breaks to the throw with id left at the failing
    // lookup. For example, a layout lacking tx_note reports tx_note even if tx_remaining is also
    // missing.
    missingId: {
      id = R.id.tx_amount;
      TextView txAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAmount == null) {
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
      // tx_icon must resolve to an ImageView; a different view class there fails with
      // ClassCastException instead of the missing-view error.
      ImageView txIcon = ViewBindings.findChildViewById(rootView, id);
      if (txIcon == null) {
        break missingId;
      }

      id = R.id.tx_note;
      TextView txNote = ViewBindings.findChildViewById(rootView, id);
      if (txNote == null) {
        break missingId;
      }

      id = R.id.tx_remaining;
      TextView txRemaining = ViewBindings.findChildViewById(rootView, id);
      if (txRemaining == null) {
        break missingId;
      }

      id = R.id.tx_type;
      TextView txType = ViewBindings.findChildViewById(rootView, id);
      if (txType == null) {
        break missingId;
      }

      // Only reached once all seven lookups returned non-null; the root must also be a
      // MaterialCardView.
      return new RowCustomerTransactionBinding((MaterialCardView) rootView, txAmount, txChip, txDate,
          txIcon, txNote, txRemaining, txType);
    }
    // Builds the message from the full resource name, for example com.mivalia.finance:id/tx_chip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
