/*
 * Binds eighteen required child views of the fragment_cashbox layout to typed final fields, with a
 * ConstraintLayout root. The inflate overloads load the layout and pass its root to bind. bind
 * checks the ids in a fixed order and builds the binding through the private constructor only when
 * all of them are present. The first absent id ends bind with a NullPointerException carrying that
 * id's resource name. Each instance refers to one inflated tree and shares nothing with other
 * instances.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mivalia.finance.R;

/**
 * Built like FragmentBusinessCardBinding, except that the root is a ConstraintLayout, so getRoot
 * and the cast in bind use that type.
 */
public final class FragmentCashboxBinding implements ViewBinding {
  /**
   * Reached by callers only through getRoot; it is the exact view object passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final FrameLayout btnCashHistory;

  @NonNull
  public final FrameLayout btnCashReport;

  @NonNull
  public final MaterialButton btnHideMoney;

  @NonNull
  public final TextView cashBalanceValue;

  @NonNull
  public final TextView cashInValue;

  @NonNull
  public final TextView cashOutValue;

  /**
   * cashboxLogEmpty and cashboxLogList are both required, and both are bound as plain
   * LinearLayouts. This class sets neither their visibility nor their children.
   */
  @NonNull
  public final LinearLayout cashboxLogEmpty;

  @NonNull
  public final LinearLayout cashboxLogList;

  /**
   * The declared field types must match the classes actually in the layout. A view of another
   * class under one of these ids makes bind throw ClassCastException instead of
   * NullPointerException.
   */
  @NonNull
  public final ExtendedFloatingActionButton fabCashEntry;

  @NonNull
  public final MaterialCardView headerCard;

  @NonNull
  public final MaterialCardView qaAddCash;

  @NonNull
  public final MaterialCardView qaReconcile;

  @NonNull
  public final MaterialCardView qaRemoveCash;

  @NonNull
  public final TextView statExpenseValue;

  @NonNull
  public final TextView statNetValue;

  @NonNull
  public final TextView statSalesValue;

  @NonNull
  public final TextView subtitleDate;

  /**
   * Private, so the only way to get an instance is bind, which guarantees every argument is
   * non-null. The constructor only assigns fields.
   */
  private FragmentCashboxBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout btnBack,
      @NonNull FrameLayout btnCashHistory, @NonNull FrameLayout btnCashReport,
      @NonNull MaterialButton btnHideMoney, @NonNull TextView cashBalanceValue,
      @NonNull TextView cashInValue, @NonNull TextView cashOutValue,
      @NonNull LinearLayout cashboxLogEmpty, @NonNull LinearLayout cashboxLogList,
      @NonNull ExtendedFloatingActionButton fabCashEntry, @NonNull MaterialCardView headerCard,
      @NonNull MaterialCardView qaAddCash, @NonNull MaterialCardView qaReconcile,
      @NonNull MaterialCardView qaRemoveCash, @NonNull TextView statExpenseValue,
      @NonNull TextView statNetValue, @NonNull TextView statSalesValue,
      @NonNull TextView subtitleDate) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCashHistory = btnCashHistory;
    this.btnCashReport = btnCashReport;
    this.btnHideMoney = btnHideMoney;
    this.cashBalanceValue = cashBalanceValue;
    this.cashInValue = cashInValue;
    this.cashOutValue = cashOutValue;
    this.cashboxLogEmpty = cashboxLogEmpty;
    this.cashboxLogList = cashboxLogList;
    this.fabCashEntry = fabCashEntry;
    this.headerCard = headerCard;
    this.qaAddCash = qaAddCash;
    this.qaReconcile = qaReconcile;
    this.qaRemoveCash = qaRemoveCash;
    this.statExpenseValue = statExpenseValue;
    this.statNetValue = statNetValue;
    this.statSalesValue = statSalesValue;
    this.subtitleDate = subtitleDate;
  }

  /**
   * Returns the ConstraintLayout type, so callers can use it directly as the fragment's content
   * view without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root's layout params are not resolved against any
   * container.
   */
  @NonNull
  public static FragmentCashboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCashboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. When attachToParent is true, the root is added to parent
    // afterwards, so bind sees the layout's root rather than the parent that LayoutInflater would
    // otherwise return. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_cashbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and contains all eighteen ids; anything
   * less throws instead of producing a partial binding.
   */
  @NonNull
  public static FragmentCashboxBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    missingId: {
      // Order matters only for the error. For example, if btn_hide_money is missing, the three
      // lookups before it succeed, id is left as R.id.btn_hide_money at the break, and no later id
      // is checked.
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cash_history;
      FrameLayout btnCashHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnCashHistory == null) {
        break missingId;
      }

      id = R.id.btn_cash_report;
      FrameLayout btnCashReport = ViewBindings.findChildViewById(rootView, id);
      if (btnCashReport == null) {
        break missingId;
      }

      id = R.id.btn_hide_money;
      MaterialButton btnHideMoney = ViewBindings.findChildViewById(rootView, id);
      if (btnHideMoney == null) {
        break missingId;
      }

      id = R.id.cash_balance_value;
      TextView cashBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (cashBalanceValue == null) {
        break missingId;
      }

      id = R.id.cash_in_value;
      TextView cashInValue = ViewBindings.findChildViewById(rootView, id);
      if (cashInValue == null) {
        break missingId;
      }

      id = R.id.cash_out_value;
      TextView cashOutValue = ViewBindings.findChildViewById(rootView, id);
      if (cashOutValue == null) {
        break missingId;
      }

      id = R.id.cashbox_log_empty;
      LinearLayout cashboxLogEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cashboxLogEmpty == null) {
        break missingId;
      }

      id = R.id.cashbox_log_list;
      LinearLayout cashboxLogList = ViewBindings.findChildViewById(rootView, id);
      if (cashboxLogList == null) {
        break missingId;
      }

      id = R.id.fab_cash_entry;
      // findChildViewById is generic, so the cast to ExtendedFloatingActionButton happens at this
      // assignment. A view of a different class under fab_cash_entry throws ClassCastException
      // here, not at the null check.
      ExtendedFloatingActionButton fabCashEntry = ViewBindings.findChildViewById(rootView, id);
      if (fabCashEntry == null) {
        break missingId;
      }

      // The header_card id is shared with FragmentBusinessCardBinding, but the lookup only
      // searches under this rootView.
      id = R.id.header_card;
      MaterialCardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.qa_add_cash;
      MaterialCardView qaAddCash = ViewBindings.findChildViewById(rootView, id);
      if (qaAddCash == null) {
        break missingId;
      }

      id = R.id.qa_reconcile;
      MaterialCardView qaReconcile = ViewBindings.findChildViewById(rootView, id);
      if (qaReconcile == null) {
        break missingId;
      }

      id = R.id.qa_remove_cash;
      MaterialCardView qaRemoveCash = ViewBindings.findChildViewById(rootView, id);
      if (qaRemoveCash == null) {
        break missingId;
      }

      id = R.id.stat_expense_value;
      TextView statExpenseValue = ViewBindings.findChildViewById(rootView, id);
      if (statExpenseValue == null) {
        break missingId;
      }

      id = R.id.stat_net_value;
      TextView statNetValue = ViewBindings.findChildViewById(rootView, id);
      if (statNetValue == null) {
        break missingId;
      }

      id = R.id.stat_sales_value;
      TextView statSalesValue = ViewBindings.findChildViewById(rootView, id);
      if (statSalesValue == null) {
        break missingId;
      }

      id = R.id.subtitle_date;
      TextView subtitleDate = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDate == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The root cast can still fail at
      // run time if the layout's root is not a ConstraintLayout.
      return new FragmentCashboxBinding((ConstraintLayout) rootView, btnBack, btnCashHistory,
          btnCashReport, btnHideMoney, cashBalanceValue, cashInValue, cashOutValue, cashboxLogEmpty,
          cashboxLogList, fabCashEntry, headerCard, qaAddCash, qaReconcile, qaRemoveCash,
          statExpenseValue, statNetValue, statSalesValue, subtitleDate);
    }
    // id still holds the first missing view here. Its full resource name is resolved from the
    // root's Resources, so it names that one view and no later ones.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException with the fixed prefix and the resource name, so
    // it propagates out of bind and both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
