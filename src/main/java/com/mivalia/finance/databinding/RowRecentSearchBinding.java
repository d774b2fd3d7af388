/*
 * Wraps a recent-search row whose root is a LinearLayout, holding its remove control and its text
 * view. inflate builds the tree and passes it to bind, which looks up both ids in order and either
 * returns the holder or throws, naming the first missing id.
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

import com.mivalia.finance.R;

/**
 * A view binding class for the layout resource R.layout.row_recent_search.
 **/
public final class RowRecentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout recentRemove;

  @NonNull
  public final TextView recentText;

  private RowRecentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout recentRemove, @NonNull TextView recentText) {
    this.rootView = rootView;
    this.recentRemove = recentRemove;
    this.recentText = recentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root-level layout params from the XML are not applied and the
    // row is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below through addView, and
    // only when asked for.
    View root = inflater.inflate(R.layout.row_recent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRecentSearchBinding bind(@NonNull View rootView) {
    int id;
    // recent_remove is checked before recent_text, so if both are missing the exception names
    // recent_remove.
    missingId: {
      id = R.id.recent_remove;
      FrameLayout recentRemove = ViewBindings.findChildViewById(rootView, id);
      if (recentRemove == null) {
        break missingId;
      }

      id = R.id.recent_text;
      TextView recentText = ViewBindings.findChildViewById(rootView, id);
      if (recentText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new RowRecentSearchBinding((LinearLayout) rootView, recentRemove, recentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
