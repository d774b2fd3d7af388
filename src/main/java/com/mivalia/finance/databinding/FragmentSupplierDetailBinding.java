/*
 * Binds the supplier detail layout. inflate builds R.layout.fragment_supplier_detail and passes
 * its root to bind, which resolves twenty-one required child views into public final fields:
 * buttons, text views and LinearLayout rows. Lookups stop at the first absent id and throw a
 * NullPointerException naming it, so an instance exists only when every field is non-null. Callers
 * read and change the views through the fields; the object holds no other state, and getRoot gives
 * the LinearLayout to install as the fragment's view.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mivalia.finance.R;

public final class FragmentSupplierDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailAddress;

  /**
   * Looked up separately from detailAddress. The same value-plus-row pairing repeats for company,
   * email, lastTx, notes and phone, and each half is required on its own.
   */
  @NonNull
  public final LinearLayout detailAddressRow;

  @NonNull
  public final MaterialButton detailCall;

  @NonNull
  public final TextView detailCompany;

  @NonNull
  public final LinearLayout detailCompanyRow;

  @NonNull
  public final TextView detailCreated;

  @NonNull
  public final MaterialButton detailDelete;

  @NonNull
  public final MaterialButton detailDownload;

  @NonNull
  public final TextView detailDue;

  @NonNull
  public final MaterialButton detailEdit;

  @NonNull
  public final TextView detailEmail;

  @NonNull
  public final LinearLayout detailEmailRow;

  @NonNull
  public final TextView detailInitial;

  @NonNull
  public final TextView detailLastTx;

  @NonNull
  public final LinearLayout detailLastTxRow;

  @NonNull
  public final TextView detailName;

  @NonNull
  public final TextView detailNotes;

  @NonNull
  public final LinearLayout detailNotesRow;

  @NonNull
  public final TextView detailPhone;

  @NonNull
  public final LinearLayout detailPhoneRow;

  @NonNull
  public final TextView detailTypeBadge;

  /**
   * Private, so instances come only from bind after every argument has been checked non-null. The
   * argument order must match the call at the end of bind: many parameters share a type, so a swap
   * would still compile.
   */
  private FragmentSupplierDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailAddress, @NonNull LinearLayout detailAddressRow,
      @NonNull MaterialButton detailCall, @NonNull TextView detailCompany,
      @NonNull LinearLayout detailCompanyRow, @NonNull TextView detailCreated,
      @NonNull MaterialButton detailDelete, @NonNull MaterialButton detailDownload,
      @NonNull TextView detailDue, @NonNull MaterialButton detailEdit,
      @NonNull TextView detailEmail, @NonNull LinearLayout detailEmailRow,
      @NonNull TextView detailInitial, @NonNull TextView detailLastTx,
      @NonNull LinearLayout detailLastTxRow, @NonNull TextView detailName,
      @NonNull TextView detailNotes, @NonNull LinearLayout detailNotesRow,
      @NonNull TextView detailPhone, @NonNull LinearLayout detailPhoneRow,
      @NonNull TextView detailTypeBadge) {
    this.rootView = rootView;
    this.detailAddress = detailAddress;
    this.detailAddressRow = detailAddressRow;
    this.detailCall = detailCall;
    this.detailCompany = detailCompany;
    this.detailCompanyRow = detailCompanyRow;
    this.detailCreated = detailCreated;
    this.detailDelete = detailDelete;
    this.detailDownload = detailDownload;
    this.detailDue = detailDue;
    this.detailEdit = detailEdit;
    this.detailEmail = detailEmail;
    this.detailEmailRow = detailEmailRow;
    this.detailInitial = detailInitial;
    this.detailLastTx = detailLastTx;
    this.detailLastTxRow = detailLastTxRow;
    this.detailName = detailName;
    this.detailNotes = detailNotes;
    this.detailNotesRow = detailNotesRow;
    this.detailPhone = detailPhone;
    this.detailPhoneRow = detailPhoneRow;
    this.detailTypeBadge = detailTypeBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupplierDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout parameters from a container and is not
    // attached, so the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupplierDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the inflater returns the layout root rather than parent; parent,
    // when given, only supplies layout parameters. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_supplier_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupplierDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The order here decides which id is reported. If both detail_email and detail_phone are
      // missing, id is R.id.detail_email at the break, so only that one appears in the message.
      id = R.id.detail_address;
      TextView detailAddress = ViewBindings.findChildViewById(rootView, id);
      if (detailAddress == null) {
        break missingId;
      }

      id = R.id.detail_address_row;
      LinearLayout detailAddressRow = ViewBindings.findChildViewById(rootView, id);
      if (detailAddressRow == null) {
        break missingId;
      }

      id = R.id.detail_call;
      // The result type comes from the variable, so a view of another class under this id fails
      // with ClassCastException at the assignment rather than with the missing-view message.
      MaterialButton detailCall = ViewBindings.findChildViewById(rootView, id);
      if (detailCall == null) {
        break missingId;
      }

      id = R.id.detail_company;
      TextView detailCompany = ViewBindings.findChildViewById(rootView, id);
      if (detailCompany == null) {
        break missingId;
      }

      id = R.id.detail_company_row;
      LinearLayout detailCompanyRow = ViewBindings.findChildViewById(rootView, id);
      if (detailCompanyRow == null) {
        break missingId;
      }

      id = R.id.detail_created;
      TextView detailCreated = ViewBindings.findChildViewById(rootView, id);
      if (detailCreated == null) {
        break missingId;
      }

      id = R.id.detail_delete;
      MaterialButton detailDelete = ViewBindings.findChildViewById(rootView, id);
      if (detailDelete == null) {
        break missingId;
      }

      id = R.id.detail_download;
      MaterialButton detailDownload = ViewBindings.findChildViewById(rootView, id);
      if (detailDownload == null) {
        break missingId;
      }

      id = R.id.detail_due;
      TextView detailDue = ViewBindings.findChildViewById(rootView, id);
      if (detailDue == null) {
        break missingId;
      }

      id = R.id.detail_edit;
      MaterialButton detailEdit = ViewBindings.findChildViewById(rootView, id);
      if (detailEdit == null) {
        break missingId;
      }

      id = R.id.detail_email;
      TextView detailEmail = ViewBindings.findChildViewById(rootView, id);
      if (detailEmail == null) {
        break missingId;
      }

      id = R.id.detail_email_row;
      LinearLayout detailEmailRow = ViewBindings.findChildViewById(rootView, id);
      if (detailEmailRow == null) {
        break missingId;
      }

      id = R.id.detail_initial;
      TextView detailInitial = ViewBindings.findChildViewById(rootView, id);
      if (detailInitial == null) {
        break missingId;
      }

      id = R.id.detail_last_tx;
      TextView detailLastTx = ViewBindings.findChildViewById(rootView, id);
      if (detailLastTx == null) {
        break missingId;
      }

      id = R.id.detail_last_tx_row;
      LinearLayout detailLastTxRow = ViewBindings.findChildViewById(rootView, id);
      if (detailLastTxRow == null) {
        break missingId;
      }

      // detail_name is also an id in the transaction detail layout. The search is limited to
      // rootView's tree, so each binding finds its own view.
      id = R.id.detail_name;
      TextView detailName = ViewBindings.findChildViewById(rootView, id);
      if (detailName == null) {
        break missingId;
      }

      id = R.id.detail_notes;
      TextView detailNotes = ViewBindings.findChildViewById(rootView, id);
      if (detailNotes == null) {
        break missingId;
      }

      id = R.id.detail_notes_row;
      LinearLayout detailNotesRow = ViewBindings.findChildViewById(rootView, id);
      if (detailNotesRow == null) {
        break missingId;
      }

      id = R.id.detail_phone;
      TextView detailPhone = ViewBindings.findChildViewById(rootView, id);
      if (detailPhone == null) {
        break missingId;
      }

      id = R.id.detail_phone_row;
      LinearLayout detailPhoneRow = ViewBindings.findChildViewById(rootView, id);
      if (detailPhoneRow == null) {
        break missingId;
      }

      id = R.id.detail_type_badge;
      TextView detailTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (detailTypeBadge == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views. The cast fixes the root type, and
      // the arguments go in constructor order.
      return new FragmentSupplierDetailBinding((LinearLayout) rootView, detailAddress,
          detailAddressRow, detailCall, detailCompany, detailCompanyRow, detailCreated,
          detailDelete, detailDownload, detailDue, detailEdit, detailEmail, detailEmailRow,
          detailInitial, detailLastTx, detailLastTxRow, detailName, detailNotes, detailNotesRow,
          detailPhone, detailPhoneRow, detailTypeBadge);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // as a resource reference instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
