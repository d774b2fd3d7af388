/*
 * Gives typed access to the dialog_cash_reconcile layout: four TextViews named reconcileOpening,
 * reconcileIn, reconcileOut and reconcileClosing, plus cancel, close and confirm controls. Both
 * inflate methods build the tree from the layout and pass its root to bind. bind finds the seven
 * children by id in a fixed order and calls the private constructor only when all are found;
 * otherwise it throws, naming the first id it could not find. The binding only holds references.
 * All figures shown and every click handler come from the caller.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mivalia.finance.R;

public final class DialogCashReconcileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * The four reconcile TextViews only show text; nothing in this class computes or formats the
   * values they display.
   */
  @NonNull
  public final TextView reconcileClosing;

  @NonNull
  public final TextView reconcileIn;

  @NonNull
  public final TextView reconcileOpening;

  @NonNull
  public final TextView reconcileOut;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private DialogCashReconcileBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull FrameLayout btnClose,
      @NonNull MaterialButton btnConfirm, @NonNull TextView reconcileClosing,
      @NonNull TextView reconcileIn, @NonNull TextView reconcileOpening,
      @NonNull TextView reconcileOut) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.reconcileClosing = reconcileClosing;
    this.reconcileIn = reconcileIn;
    this.reconcileOpening = reconcileOpening;
    this.reconcileOut = reconcileOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCashReconcileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's XML layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashReconcileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself, so the root view is what comes back and goes
    // to bind.
    View root = inflater.inflate(R.layout.dialog_cash_reconcile, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashReconcileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The order sets which view is reported when several are missing: with btn_confirm and
    // reconcile_out both absent, the message names btn_confirm.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.reconcile_closing;
      TextView reconcileClosing = ViewBindings.findChildViewById(rootView, id);
      if (reconcileClosing == null) {
        break missingId;
      }

      id = R.id.reconcile_in;
      TextView reconcileIn = ViewBindings.findChildViewById(rootView, id);
      if (reconcileIn == null) {
        break missingId;
      }

      id = R.id.reconcile_opening;
      TextView reconcileOpening = ViewBindings.findChildViewById(rootView, id);
      if (reconcileOpening == null) {
        break missingId;
      }

      id = R.id.reconcile_out;
      TextView reconcileOut = ViewBindings.findChildViewById(rootView, id);
      if (reconcileOut == null) {
        break missingId;
      }

      // All seven lookups have succeeded when control reaches here; the root must be a
      // LinearLayout for the cast to work.
      return new DialogCashReconcileBinding((LinearLayout) rootView, btnCancel, btnClose,
          btnConfirm, reconcileClosing, reconcileIn, reconcileOpening, reconcileOut);
    }
    // Builds the error from the id of the lookup that broke out, shown as its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
