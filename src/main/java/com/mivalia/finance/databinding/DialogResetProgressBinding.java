/*
 * Binds the reset-progress dialog layout, whose LinearLayout root contains one required TextView.
 * inflate loads R.layout.dialog_reset_progress and passes the root to bind, which looks up
 * resetProgressMessage. If it is missing, bind throws, so an instance always holds that view.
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

import com.mivalia.finance.R;

public final class DialogResetProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resetProgressMessage;

  private DialogResetProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView resetProgressMessage) {
    this.rootView = rootView;
    this.resetProgressMessage = resetProgressMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent-derived layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the new root rather than the parent. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_reset_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetProgressBinding bind(@NonNull View rootView) {
    int id = R.id.resetProgressMessage;
    TextView resetProgressMessage = ViewBindings.findChildViewById(rootView, id);
    // With only one lookup, a single check reports the missing id by its full package:type/entry
    // name.
    if (resetProgressMessage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the given root is not a LinearLayout.
    return new DialogResetProgressBinding((LinearLayout) rootView, resetProgressMessage);
  }
}
