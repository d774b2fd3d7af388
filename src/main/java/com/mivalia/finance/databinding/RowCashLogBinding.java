/*
 * Binds one cash log row. inflate builds R.layout.row_cash_log, whose root is a MaterialCardView,
 * and bind pulls two FrameLayout controls and five text views into public final fields. A missing
 * view aborts bind with a NullPointerException naming its id, so a returned binding always has all
 * seven fields set.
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
import com.mivalia.finance.R;

public final class RowCashLogBinding implements ViewBinding {
  /**
   * The row's root card; bind casts the root to MaterialCardView, so the layout must start with
   * one.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final FrameLayout btnCashDelete;

  @NonNull
  public final FrameLayout btnCashEdit;

  @NonNull
  public final TextView cashAmount;

  @NonNull
  public final TextView cashBadge;

  @NonNull
  public final TextView cashBalance;

  @NonNull
  public final TextView cashNote;

  @NonNull
  public final TextView cashTime;

  private RowCashLogBinding(@NonNull MaterialCardView rootView,
      @NonNull FrameLayout btnCashDelete, @NonNull FrameLayout btnCashEdit,
      @NonNull TextView cashAmount, @NonNull TextView cashBadge, @NonNull TextView cashBalance,
      @NonNull TextView cashNote, @NonNull TextView cashTime) {
    this.rootView = rootView;
    this.btnCashDelete = btnCashDelete;
    this.btnCashEdit = btnCashEdit;
    this.cashAmount = cashAmount;
    this.cashBadge = cashBadge;
    this.cashBalance = cashBalance;
    this.cashNote = cashNote;
    this.cashTime = cashTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCashLogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the card gets no layout parameters from a container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCashLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the intended parent while still not attaching lets the row take that parent's layout
    // parameters. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_cash_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCashLogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The two FrameLayout lookups come first, so a layout missing btn_cash_delete reports that
      // id even if every text view is also missing.
      id = R.id.btn_cash_delete;
      // The variable's type sets the expected class: a view with this id that is not a FrameLayout
      // throws ClassCastException rather than the missing-view message.
      FrameLayout btnCashDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnCashDelete == null) {
        break missingId;
      }

      id = R.id.btn_cash_edit;
      FrameLayout btnCashEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnCashEdit == null) {
        break missingId;
      }

      id = R.id.cash_amount;
      TextView cashAmount = ViewBindings.findChildViewById(rootView, id);
      if (cashAmount == null) {
        break missingId;
      }

      id = R.id.cash_badge;
      TextView cashBadge = ViewBindings.findChildViewById(rootView, id);
      if (cashBadge == null) {
        break missingId;
      }

      id = R.id.cash_balance;
      TextView cashBalance = ViewBindings.findChildViewById(rootView, id);
      if (cashBalance == null) {
        break missingId;
      }

      id = R.id.cash_note;
      TextView cashNote = ViewBindings.findChildViewById(rootView, id);
      if (cashNote == null) {
        break missingId;
      }

      id = R.id.cash_time;
      TextView cashTime = ViewBindings.findChildViewById(rootView, id);
      if (cashTime == null) {
        break missingId;
      }

      // Reached only when all seven lookups found views.
      return new RowCashLogBinding((MaterialCardView) rootView, btnCashDelete, btnCashEdit,
          cashAmount, cashBadge, cashBalance, cashNote, cashTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
