/*
 * Gives typed access to the dialog_cash_report layout: seven TextViews for the balance, count,
 * today's net, in and out, and total in and out, plus close and done controls. inflate builds the
 * view tree and passes its root to bind. bind checks the nine ids one after another and builds the
 * binding only when every view is found; at the first missing one it throws, naming that id.
 * Nothing is computed here, so every value in the report is written into these TextViews by the
 * caller.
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

public final class DialogCashReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final MaterialButton btnDone;

  /**
   * reportBalance and the other report TextViews only show text; the binding keeps no totals and
   * never works out the net or the balance.
   */
  @NonNull
  public final TextView reportBalance;

  @NonNull
  public final TextView reportCount;

  @NonNull
  public final TextView reportNetToday;

  @NonNull
  public final TextView reportTodayIn;

  @NonNull
  public final TextView reportTodayOut;

  @NonNull
  public final TextView reportTotalIn;

  @NonNull
  public final TextView reportTotalOut;

  /**
   * Private, so a binding exists only once bind has found all nine views.
   */
  private DialogCashReportBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull MaterialButton btnDone, @NonNull TextView reportBalance,
      @NonNull TextView reportCount, @NonNull TextView reportNetToday,
      @NonNull TextView reportTodayIn, @NonNull TextView reportTodayOut,
      @NonNull TextView reportTotalIn, @NonNull TextView reportTotalOut) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.reportBalance = reportBalance;
    this.reportCount = reportCount;
    this.reportNetToday = reportNetToday;
    this.reportTodayIn = reportTodayIn;
    this.reportTodayOut = reportTodayOut;
    this.reportTotalIn = reportTotalIn;
    this.reportTotalOut = reportTotalOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCashReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent, even when not attaching, lets the inflater build layout params suited to
    // that container; attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_cash_report, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashReportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup sets id before searching, so after a break, id still names the view that was not
    // found, which the error below relies on.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.report_balance;
      TextView reportBalance = ViewBindings.findChildViewById(rootView, id);
      if (reportBalance == null) {
        break missingId;
      }

      id = R.id.report_count;
      TextView reportCount = ViewBindings.findChildViewById(rootView, id);
      if (reportCount == null) {
        break missingId;
      }

      id = R.id.report_net_today;
      TextView reportNetToday = ViewBindings.findChildViewById(rootView, id);
      if (reportNetToday == null) {
        break missingId;
      }

      id = R.id.report_today_in;
      TextView reportTodayIn = ViewBindings.findChildViewById(rootView, id);
      if (reportTodayIn == null) {
        break missingId;
      }

      id = R.id.report_today_out;
      TextView reportTodayOut = ViewBindings.findChildViewById(rootView, id);
      if (reportTodayOut == null) {
        break missingId;
      }

      id = R.id.report_total_in;
      TextView reportTotalIn = ViewBindings.findChildViewById(rootView, id);
      if (reportTotalIn == null) {
        break missingId;
      }

      id = R.id.report_total_out;
      TextView reportTotalOut = ViewBindings.findChildViewById(rootView, id);
      if (reportTotalOut == null) {
        break missingId;
      }

      // Only reached when all nine lookups found a view; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new DialogCashReportBinding((LinearLayout) rootView, btnClose, btnDone, reportBalance,
          reportCount, reportNetToday, reportTodayIn, reportTodayOut, reportTotalIn,
          reportTotalOut);
    }
    // getResourceName gives a readable package:type/entry name for the missing id, which goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
