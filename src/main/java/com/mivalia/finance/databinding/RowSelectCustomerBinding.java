/*
 * Holds the two text views of the row_select_customer layout, a MaterialCardView row with a name
 * line and a second line. inflate builds the row and defers to bind. bind fails fast with the name
 * of the first missing view.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

public final class RowSelectCustomerBinding implements ViewBinding {
  @NonNull private final MaterialCardView rootView;

  @NonNull public final TextView optionName;

  @NonNull public final TextView optionSub;

  /**
   * Reachable only through bind, which guarantees both text views exist.
   */
  private RowSelectCustomerBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView optionName, @NonNull TextView optionSub) {
    this.rootView = rootView;
    this.optionName = optionName;
    this.optionSub = optionSub;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSelectCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSelectCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row, not the parent, is what comes back. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.row_select_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSelectCustomerBinding bind(@NonNull View rootView) {
    int id;
    // option_name is checked before option_sub, so when both are missing the error names
    // option_name.
    missingId: {
      id = R.id.option_name;
      TextView optionName = ViewBindings.findChildViewById(rootView, id);
      if (optionName == null) {
        break missingId;
      }

      id = R.id.option_sub;
      TextView optionSub = ViewBindings.findChildViewById(rootView, id);
      if (optionSub == null) {
        break missingId;
      }

      // Requires the layout root to be a MaterialCardView; anything else throws ClassCastException
      // here.
      return new RowSelectCustomerBinding((MaterialCardView) rootView, optionName, optionSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
