/*
 * Binds the dialog_select_customer layout: a close control, a search input with its layout
 * wrapper, an all-option row, and two LinearLayout containers. inflate creates the tree and passes
 * its root to bind. bind resolves the six child ids in order and either builds the binding or
 * throws for the first id it cannot find.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Implements ViewBinding; callers reach views through its public final fields and the root through
 * getRoot.
 */
public final class DialogSelectCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allOptionRow;

  @NonNull
  public final FrameLayout btnClose;

  /**
   * customersEmpty and customersList are both LinearLayout, so callers can add rows or toggle
   * visibility through the ViewGroup API without casting.
   */
  @NonNull
  public final LinearLayout customersEmpty;

  @NonNull
  public final LinearLayout customersList;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final TextInputLayout etSearchLayout;

  /**
   * Private; only bind calls it, after confirming all six child views exist.
   */
  private DialogSelectCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout allOptionRow, @NonNull FrameLayout btnClose,
      @NonNull LinearLayout customersEmpty, @NonNull LinearLayout customersList,
      @NonNull TextInputEditText etSearch, @NonNull TextInputLayout etSearchLayout) {
    this.rootView = rootView;
    this.allOptionRow = allOptionRow;
    this.btnClose = btnClose;
    this.customersEmpty = customersEmpty;
    this.customersList = customersList;
    this.etSearch = etSearch;
    this.etSearchLayout = etSearchLayout;
  }

  /**
   * Returns the LinearLayout stored by the constructor, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the root to parent only when attachToParent is true, which
    // needs a non-null parent because addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_select_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so breaking out leaves it at the first view that could not
    // be found; later lookups are skipped.
    missingId: {
      id = R.id.all_option_row;
      LinearLayout allOptionRow = ViewBindings.findChildViewById(rootView, id);
      if (allOptionRow == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.customers_empty;
      LinearLayout customersEmpty = ViewBindings.findChildViewById(rootView, id);
      if (customersEmpty == null) {
        break missingId;
      }

      id = R.id.customers_list;
      LinearLayout customersList = ViewBindings.findChildViewById(rootView, id);
      if (customersList == null) {
        break missingId;
      }

      id = R.id.et_search;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.et_search_layout;
      TextInputLayout etSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (etSearchLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root view must be a LinearLayout for
      // this cast to succeed.
      return new DialogSelectCustomerBinding((LinearLayout) rootView, allOptionRow, btnClose,
          customersEmpty, customersList, etSearch, etSearchLayout);
    }
    // Reached only through a break. getResourceName yields package:type/name text, so a missing
    // et_search gives a message ending in ":id/et_search".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
