/*
 * Binds the dialog_sales_report layout to typed fields: close and export buttons, five chip
 * buttons, a custom range row, two text inputs each with its own layout wrapper, and six report
 * text views. inflate builds the tree and always hands the root to bind. bind looks up all
 * nineteen children in a fixed order and throws a NullPointerException naming the first one that
 * is missing. Only a complete set reaches the private constructor, so a caller holding an instance
 * can use every field without null checks.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Implements ViewBinding through getRoot; the public final fields are the rest of its surface and
 * never change after construction.
 */
public final class DialogSalesReportBinding implements ViewBinding {
  /**
   * Assigned from the view passed to bind after a cast to LinearLayout, so the layout must have a
   * LinearLayout at its root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final MaterialButton btnExportCsv;

  @NonNull
  public final MaterialButton btnExportPdf;

  /**
   * All five chip fields are declared as MaterialButton, the same type as the export buttons, so
   * code using them gets MaterialButton's API and no other.
   */
  @NonNull
  public final MaterialButton chipCustom;

  @NonNull
  public final MaterialButton chipMonth;

  @NonNull
  public final MaterialButton chipToday;

  @NonNull
  public final MaterialButton chipWeek;

  @NonNull
  public final MaterialButton chipYesterday;

  /**
   * Looked up and held like any other field; its visibility is not set by this class, so any
   * showing or hiding is left to the caller.
   */
  @NonNull
  public final LinearLayout customRangeRow;

  /**
   * etFrom and etFromLayout are found by separate ids and kept as separate fields, so a caller can
   * set text on the edit field and, for example, an error or hint on its layout without walking
   * the tree.
   */
  @NonNull
  public final TextInputEditText etFrom;

  @NonNull
  public final TextInputLayout etFromLayout;

  /**
   * Paired with etToLayout in the same way etFrom is paired with etFromLayout.
   */
  @NonNull
  public final TextInputEditText etTo;

  @NonNull
  public final TextInputLayout etToLayout;

  @NonNull
  public final TextView reportCash;

  @NonNull
  public final TextView reportCredit;

  @NonNull
  public final TextView reportDue;

  @NonNull
  public final TextView reportOrders;

  @NonNull
  public final TextView reportProfit;

  @NonNull
  public final TextView reportSales;

  /**
   * Private, so the only route to an instance is bind, which passes nineteen checked, non-null
   * views in field order.
   */
  private DialogSalesReportBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull MaterialButton btnExportCsv, @NonNull MaterialButton btnExportPdf,
      @NonNull MaterialButton chipCustom, @NonNull MaterialButton chipMonth,
      @NonNull MaterialButton chipToday, @NonNull MaterialButton chipWeek,
      @NonNull MaterialButton chipYesterday, @NonNull LinearLayout customRangeRow,
      @NonNull TextInputEditText etFrom, @NonNull TextInputLayout etFromLayout,
      @NonNull TextInputEditText etTo, @NonNull TextInputLayout etToLayout,
      @NonNull TextView reportCash, @NonNull TextView reportCredit, @NonNull TextView reportDue,
      @NonNull TextView reportOrders, @NonNull TextView reportProfit,
      @NonNull TextView reportSales) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnExportCsv = btnExportCsv;
    this.btnExportPdf = btnExportPdf;
    this.chipCustom = chipCustom;
    this.chipMonth = chipMonth;
    this.chipToday = chipToday;
    this.chipWeek = chipWeek;
    this.chipYesterday = chipYesterday;
    this.customRangeRow = customRangeRow;
    this.etFrom = etFrom;
    this.etFromLayout = etFromLayout;
    this.etTo = etTo;
    this.etToLayout = etToLayout;
    this.reportCash = reportCash;
    this.reportCredit = reportCredit;
    this.reportDue = reportDue;
    this.reportOrders = reportOrders;
    this.reportProfit = reportProfit;
    this.reportSales = reportSales;
  }

  /**
   * Covariant override: returns the LinearLayout stored by the constructor instead of a plain
   * View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSalesReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the caller decides later where the root
    // is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSalesReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches inside the inflater; when attachToParent is true, addView is called
    // afterwards on parent, which therefore must be non-null. Either way bind gets the layout's
    // root, not the parent.
    View root = inflater.inflate(R.layout.dialog_sales_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSalesReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes id before calling findChildViewById, so when a lookup returns null and
    // breaks out, id holds that view's resource id and nothing later is searched. If et_from is
    // missing, for instance, the et_from_layout lookup never runs.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_export_csv;
      MaterialButton btnExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnExportCsv == null) {
        break missingId;
      }

      id = R.id.btn_export_pdf;
      MaterialButton btnExportPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnExportPdf == null) {
        break missingId;
      }

      id = R.id.chip_custom;
      MaterialButton chipCustom = ViewBindings.findChildViewById(rootView, id);
      if (chipCustom == null) {
        break missingId;
      }

      id = R.id.chip_month;
      MaterialButton chipMonth = ViewBindings.findChildViewById(rootView, id);
      if (chipMonth == null) {
        break missingId;
      }

      id = R.id.chip_today;
      MaterialButton chipToday = ViewBindings.findChildViewById(rootView, id);
      if (chipToday == null) {
        break missingId;
      }

      id = R.id.chip_week;
      MaterialButton chipWeek = ViewBindings.findChildViewById(rootView, id);
      if (chipWeek == null) {
        break missingId;
      }

      id = R.id.chip_yesterday;
      MaterialButton chipYesterday = ViewBindings.findChildViewById(rootView, id);
      if (chipYesterday == null) {
        break missingId;
      }

      id = R.id.custom_range_row;
      LinearLayout customRangeRow = ViewBindings.findChildViewById(rootView, id);
      if (customRangeRow == null) {
        break missingId;
      }

      id = R.id.et_from;
      TextInputEditText etFrom = ViewBindings.findChildViewById(rootView, id);
      if (etFrom == null) {
        break missingId;
      }

      id = R.id.et_from_layout;
      TextInputLayout etFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (etFromLayout == null) {
        break missingId;
      }

      id = R.id.et_to;
      TextInputEditText etTo = ViewBindings.findChildViewById(rootView, id);
      if (etTo == null) {
        break missingId;
      }

      id = R.id.et_to_layout;
      TextInputLayout etToLayout = ViewBindings.findChildViewById(rootView, id);
      if (etToLayout == null) {
        break missingId;
      }

      id = R.id.report_cash;
      TextView reportCash = ViewBindings.findChildViewById(rootView, id);
      if (reportCash == null) {
        break missingId;
      }

      id = R.id.report_credit;
      TextView reportCredit = ViewBindings.findChildViewById(rootView, id);
      if (reportCredit == null) {
        break missingId;
      }

      id = R.id.report_due;
      TextView reportDue = ViewBindings.findChildViewById(rootView, id);
      if (reportDue == null) {
        break missingId;
      }

      id = R.id.report_orders;
      TextView reportOrders = ViewBindings.findChildViewById(rootView, id);
      if (reportOrders == null) {
        break missingId;
      }

      id = R.id.report_profit;
      TextView reportProfit = ViewBindings.findChildViewById(rootView, id);
      if (reportProfit == null) {
        break missingId;
      }

      id = R.id.report_sales;
      TextView reportSales = ViewBindings.findChildViewById(rootView, id);
      if (reportSales == null) {
        break missingId;
      }

      // Only reached once every one of the nineteen lookups has returned a view; the root cast
      // happens here, after the child checks.
      return new DialogSalesReportBinding((LinearLayout) rootView, btnClose, btnExportCsv,
          btnExportPdf, chipCustom, chipMonth, chipToday, chipWeek, chipYesterday, customRangeRow,
          etFrom, etFromLayout, etTo, etToLayout, reportCash, reportCredit, reportDue, reportOrders,
          reportProfit, reportSales);
    }
    // The block can only be left by return or break, so this line runs only for a missing view.
    // getResourceName turns id into package:type/name text, giving a message that ends in, for
    // example, ":id/report_due".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
