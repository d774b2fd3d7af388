/*
 * Holds typed references to the six required views of the fingerprint management layout: a
 * FrameLayout button, a MaterialCardView, two LinearLayout rows, and subtitle and title texts.
 * Instances come from inflate, which loads R.layout.fragment_manage_fingerprint and delegates to
 * bind, or from calling bind on an existing view. bind either returns the holder or throws, naming
 * the first missing ID.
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
 * All fields are final and set once, so a holder always refers to the tree it was bound to.
 */
public final class FragmentManageFingerprintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  /**
   * The elements with IDs disable_row and test_row must be LinearLayouts or subclasses, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout disableRow;

  @NonNull
  public final MaterialCardView manageCard;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout testRow;

  @NonNull
  public final TextView title;

  private FragmentManageFingerprintBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnBack, @NonNull LinearLayout disableRow,
      @NonNull MaterialCardView manageCard, @NonNull TextView subtitle,
      @NonNull LinearLayout testRow, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.disableRow = disableRow;
    this.manageCard = manageCard;
    this.subtitle = subtitle;
    this.testRow = testRow;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done explicitly and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_manage_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageFingerprintBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after a break, it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.disable_row;
      LinearLayout disableRow = ViewBindings.findChildViewById(rootView, id);
      if (disableRow == null) {
        break missingId;
      }

      id = R.id.manage_card;
      MaterialCardView manageCard = ViewBindings.findChildViewById(rootView, id);
      if (manageCard == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.test_row;
      LinearLayout testRow = ViewBindings.findChildViewById(rootView, id);
      if (testRow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This runs only if all six lookups succeeded, and it requires the root to be a
      // ConstraintLayout.
      return new FragmentManageFingerprintBinding((ConstraintLayout) rootView, btnBack, disableRow,
          manageCard, subtitle, testRow, title);
    }
    // Example: if manage_card is absent, btn_back and disable_row are found, id holds
    // R.id.manage_card, and the thrown message ends with :id/manage_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
