/*
 * Binds the twenty-three children of the customer detail layout to typed fields, with a
 * LinearLayout root instead of a ConstraintLayout. Most displayed values come in pairs: a TextView
 * and a LinearLayout whose ID carries the same name plus _row, each bound as its own field. There
 * are also four action buttons and an avatar image. inflate builds
 * R.layout.fragment_customer_detail and calls bind, and bind checks each ID in order before it
 * constructs anything, so every instance has every field non-null.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.mivalia.finance.R;

public final class FragmentCustomerDetailBinding implements ViewBinding {
  /**
   * The root is declared as a LinearLayout, so getRoot returns that type, and the cast in bind
   * fails with ClassCastException if the layout's root is anything else.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailAddress;

  /**
   * Each _row field is bound separately from its matching text field, so a caller can work with
   * the row and the text on their own.
   */
  @NonNull
  public final LinearLayout detailAddressRow;

  @NonNull
  public final ShapeableImageView detailAvatar;

  @NonNull
  public final TextView detailBusiness;

  @NonNull
  public final LinearLayout detailBusinessRow;

  /**
   * Four MaterialButton fields are bound: call, delete, download and edit. This class attaches no
   * listener to any of them.
   */
  @NonNull
  public final MaterialButton detailCall;

  @NonNull
  public final TextView detailCreated;

  @NonNull
  public final MaterialButton detailDelete;

  @NonNull
  public final MaterialButton detailDownload;

  /**
   * The due block has two TextViews, detailDue and detailDueDate, but only one row field,
   * detailDueRow.
   */
  @NonNull
  public final TextView detailDue;

  @NonNull
  public final TextView detailDueDate;

  @NonNull
  public final LinearLayout detailDueRow;

  @NonNull
  public final MaterialButton detailEdit;

  @NonNull
  public final TextView detailEmail;

  @NonNull
  public final LinearLayout detailEmailRow;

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
   * The constructor takes the twenty-three views in the alphabetical order of their IDs, the same
   * order in which bind searches for them. Swapping two arguments of the same type would still
   * compile but would bind the wrong view, so this order must match the call in bind.
   */
  private FragmentCustomerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailAddress, @NonNull LinearLayout detailAddressRow,
      @NonNull ShapeableImageView detailAvatar, @NonNull TextView detailBusiness,
      @NonNull LinearLayout detailBusinessRow, @NonNull MaterialButton detailCall,
      @NonNull TextView detailCreated, @NonNull MaterialButton detailDelete,
      @NonNull MaterialButton detailDownload, @NonNull TextView detailDue,
      @NonNull TextView detailDueDate, @NonNull LinearLayout detailDueRow,
      @NonNull MaterialButton detailEdit, @NonNull TextView detailEmail,
      @NonNull LinearLayout detailEmailRow, @NonNull TextView detailLastTx,
      @NonNull LinearLayout detailLastTxRow, @NonNull TextView detailName,
      @NonNull TextView detailNotes, @NonNull LinearLayout detailNotesRow,
      @NonNull TextView detailPhone, @NonNull LinearLayout detailPhoneRow,
      @NonNull TextView detailTypeBadge) {
    this.rootView = rootView;
    this.detailAddress = detailAddress;
    this.detailAddressRow = detailAddressRow;
    this.detailAvatar = detailAvatar;
    this.detailBusiness = detailBusiness;
    this.detailBusinessRow = detailBusinessRow;
    this.detailCall = detailCall;
    this.detailCreated = detailCreated;
    this.detailDelete = detailDelete;
    this.detailDownload = detailDownload;
    this.detailDue = detailDue;
    this.detailDueDate = detailDueDate;
    this.detailDueRow = detailDueRow;
    this.detailEdit = detailEdit;
    this.detailEmail = detailEmail;
    this.detailEmailRow = detailEmailRow;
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
    // Returns the LinearLayout passed to bind, which meets the ViewBinding contract with a
    // narrower type.
    return rootView;
  }

  @NonNull
  public static FragmentCustomerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither attached nor given layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the returned view is the layout root that bind
    // needs. The parent only informs layout parameters, and it must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_customer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The searches run in the same alphabetical order as the fields, and each one first stores its
    // ID in id. A null result breaks to the throw and skips every later search. For example, if
    // only detail_email_row were absent, the first fourteen searches pass, the fifteenth returns
    // null, and the message names R.id.detail_email_row.
    missingId: {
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

      id = R.id.detail_avatar;
      ShapeableImageView detailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (detailAvatar == null) {
        break missingId;
      }

      id = R.id.detail_business;
      TextView detailBusiness = ViewBindings.findChildViewById(rootView, id);
      if (detailBusiness == null) {
        break missingId;
      }

      id = R.id.detail_business_row;
      LinearLayout detailBusinessRow = ViewBindings.findChildViewById(rootView, id);
      if (detailBusinessRow == null) {
        break missingId;
      }

      id = R.id.detail_call;
      MaterialButton detailCall = ViewBindings.findChildViewById(rootView, id);
      if (detailCall == null) {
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

      id = R.id.detail_due_date;
      TextView detailDueDate = ViewBindings.findChildViewById(rootView, id);
      if (detailDueDate == null) {
        break missingId;
      }

      id = R.id.detail_due_row;
      LinearLayout detailDueRow = ViewBindings.findChildViewById(rootView, id);
      if (detailDueRow == null) {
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

      // This line is reached only when all twenty-three views are non-null. The cast is the last
      // point of failure and throws ClassCastException for a root that is not a LinearLayout.
      return new FragmentCustomerDetailBinding((LinearLayout) rootView, detailAddress,
          detailAddressRow, detailAvatar, detailBusiness, detailBusinessRow, detailCall,
          detailCreated, detailDelete, detailDownload, detailDue, detailDueDate, detailDueRow,
          detailEdit, detailEmail, detailEmailRow, detailLastTx, detailLastTxRow, detailName,
          detailNotes, detailNotesRow, detailPhone, detailPhoneRow, detailTypeBadge);
    }
    // The message carries the resource name rather than the raw integer, so the missing layout
    // entry can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
