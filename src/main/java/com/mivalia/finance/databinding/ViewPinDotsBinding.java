/*
 * Binds the view_pin_dots layout: a LinearLayout root holding four required child views, dot1 to
 * dot4. The root is exposed twice, once through getRoot and once as the public pinDots field.
 * inflate creates the layout and passes it to bind. bind checks the four dots in order and throws
 * naming the first missing one.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

public final class ViewPinDotsBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Declared as plain View, so callers can use only View methods on the dots without casting.
   */
  @NonNull public final View dot1;

  @NonNull public final View dot2;

  @NonNull public final View dot3;

  @NonNull public final View dot4;

  /**
   * The same object as rootView, assigned in bind without a lookup.
   */
  @NonNull public final LinearLayout pinDots;

  /**
   * Private; bind passes the root cast to LinearLayout twice, once as rootView and once as
   * pinDots.
   */
  private ViewPinDotsBinding(@NonNull LinearLayout rootView, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull View dot4, @NonNull LinearLayout pinDots) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.pinDots = pinDots;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinDotsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the dots layout is returned detached and unparented.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so inflate returns it directly. If attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_pin_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinDotsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each dot lookup, so a missing dot_3 leaves id at R.id.dot_3 for the error
    // message.
    missingId: {
      id = R.id.dot_1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot_3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot_4;
      View dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      // pinDots is taken from the root itself rather than searched for. This requires the root to
      // be a LinearLayout, and a different root type fails here with ClassCastException.
      LinearLayout pinDots = (LinearLayout) rootView;

      return new ViewPinDotsBinding((LinearLayout) rootView, dot1, dot2, dot3, dot4, pinDots);
    }
    // Reached only after a dot lookup returns null. The message names the first dot in order 1 to
    // 4 that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
