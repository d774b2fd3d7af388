/*
 * Holds typed references to the six required views of the PIN management layout: a FrameLayout
 * button, a MaterialCardView, LinearLayout rows with IDs change_pin_row and remove_pin_row, and
 * subtitle and title texts. inflate loads R.layout.fragment_manage_pin, attaches it when asked,
 * and hands it to bind. bind returns the immutable holder or throws, naming the first ID it could
 * not find.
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

import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

/**
 * Instances are created only through bind, and their view fields never change afterward.
 */
public final class FragmentManagePinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  /**
   * Both row fields are typed as LinearLayout, so the matching layout elements must be
   * LinearLayouts or subclasses, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout changePinRow;

  @NonNull
  public final MaterialCardView manageCard;

  @NonNull
  public final LinearLayout removePinRow;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentManagePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnBack, @NonNull LinearLayout changePinRow,
      @NonNull MaterialCardView manageCard, @NonNull LinearLayout removePinRow,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.changePinRow = changePinRow;
    this.manageCard = manageCard;
    this.removePinRow = removePinRow;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call, and the explicit addView below needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_manage_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePinBinding bind(@NonNull View rootView) {
    // id is held outside the labeled block so that, after a break, it still identifies the failed
    // lookup.
    int id;
    missingId: {
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.change_pin_row;
      LinearLayout changePinRow = ViewBindings.findChildViewById(rootView, id);
      if (changePinRow == null) {
        break missingId;
      }

      id = R.id.manage_card;
      MaterialCardView manageCard = ViewBindings.findChildViewById(rootView, id);
      if (manageCard == null) {
        break missingId;
      }

      id = R.id.remove_pin_row;
      LinearLayout removePinRow = ViewBindings.findChildViewById(rootView, id);
      if (removePinRow == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This runs only after all six lookups returned non-null, and it requires the root to be a
      // ConstraintLayout.
      return new FragmentManagePinBinding((ConstraintLayout) rootView, btnBack, changePinRow,
          manageCard, removePinRow, subtitle, title);
    }
    // Example: if remove_pin_row is missing, the three lookups before it succeed, id holds
    // R.id.remove_pin_row, and the message ends with :id/remove_pin_row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
