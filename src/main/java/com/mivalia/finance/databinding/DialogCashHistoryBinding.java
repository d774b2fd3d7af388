/*
 * Gives typed access to the dialog_cash_history layout: a close FrameLayout and two LinearLayouts,
 * historyEmpty and historyList. inflate builds the tree and bind checks these three ids in order,
 * building the binding only when all are present and otherwise throwing with the first missing
 * id's name.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

public final class DialogCashHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  /**
   * Both history views are plain LinearLayouts. The binding never shows, hides or fills them, so
   * switching between the empty state and the list is up to the caller.
   */
  @NonNull
  public final LinearLayout historyEmpty;

  @NonNull
  public final LinearLayout historyList;

  private DialogCashHistoryBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull LinearLayout historyEmpty, @NonNull LinearLayout historyList) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.historyEmpty = historyEmpty;
    this.historyList = historyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCashHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cash_history, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups go btn_close, history_empty, history_list; if history_empty and history_list were
    // both absent, only history_empty would be reported.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.history_empty;
      LinearLayout historyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (historyEmpty == null) {
        break missingId;
      }

      id = R.id.history_list;
      LinearLayout historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      return new DialogCashHistoryBinding((LinearLayout) rootView, btnClose, historyEmpty,
          historyList);
    }
    // The id left over from the failed step is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
