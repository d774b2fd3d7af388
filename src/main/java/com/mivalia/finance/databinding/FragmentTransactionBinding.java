/*
 * Binds the transaction list layout. inflate creates R.layout.fragment_transaction, and bind
 * fetches six required child views, including a card and three LinearLayout containers, into
 * public final fields. A missing view makes bind throw a NullPointerException naming its id, so a
 * returned instance always has every field set.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

public final class FragmentTransactionBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout; bind casts to it without checking.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txCount;

  @NonNull
  public final MaterialCardView txHistoryCard;

  @NonNull
  public final LinearLayout txHistoryContent;

  @NonNull
  public final LinearLayout txHistoryEmpty;

  @NonNull
  public final LinearLayout txList;

  private FragmentTransactionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull TextView txCount, @NonNull MaterialCardView txHistoryCard,
      @NonNull LinearLayout txHistoryContent, @NonNull LinearLayout txHistoryEmpty,
      @NonNull LinearLayout txList) {
    this.rootView = rootView;
    this.title = title;
    this.txCount = txCount;
    this.txHistoryCard = txHistoryCard;
    this.txHistoryContent = txHistoryContent;
    this.txHistoryEmpty = txHistoryEmpty;
    this.txList = txList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching at inflate time keeps the return value as the layout root, so bind searches
    // the right tree. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // title is the first lookup here but the last in the supplier binding. The same id is found
      // independently in each layout because the search is limited to rootView.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tx_count;
      TextView txCount = ViewBindings.findChildViewById(rootView, id);
      if (txCount == null) {
        break missingId;
      }

      id = R.id.tx_history_card;
      // The declared type comes from the variable: a view with this id that is not a
      // MaterialCardView fails with ClassCastException, not with the missing-view message.
      MaterialCardView txHistoryCard = ViewBindings.findChildViewById(rootView, id);
      if (txHistoryCard == null) {
        break missingId;
      }

      id = R.id.tx_history_content;
      LinearLayout txHistoryContent = ViewBindings.findChildViewById(rootView, id);
      if (txHistoryContent == null) {
        break missingId;
      }

      id = R.id.tx_history_empty;
      LinearLayout txHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.tx_list;
      LinearLayout txList = ViewBindings.findChildViewById(rootView, id);
      if (txList == null) {
        break missingId;
      }

      return new FragmentTransactionBinding((ConstraintLayout) rootView, title, txCount,
          txHistoryCard, txHistoryContent, txHistoryEmpty, txList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
