/*
 * Binds the forgot-password dialog layout, whose root is itself a TextInputLayout. inflate loads
 * R.layout.dialog_forgot_password and passes the root to bind. bind looks up only forgotEmail by
 * id and reuses the root as forgotEmailInput.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

public final class DialogForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText forgotEmail;

  @NonNull
  public final TextInputLayout forgotEmailInput;

  private DialogForgotPasswordBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText forgotEmail, @NonNull TextInputLayout forgotEmailInput) {
    this.rootView = rootView;
    this.forgotEmail = forgotEmail;
    this.forgotEmailInput = forgotEmailInput;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the new root, not the parent, reaches bind. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForgotPasswordBinding bind(@NonNull View rootView) {
    int id = R.id.forgotEmail;
    TextInputEditText forgotEmail = ViewBindings.findChildViewById(rootView, id);
    // Only one view is looked up, so a single check replaces the labelled block the sibling
    // bindings use. The message names the id in package:type/entry form.
    if (forgotEmail == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // findChildViewById searches below the root, not the root itself, so the root is cast and
    // reused. forgotEmailInput and getRoot therefore return the same object.
    TextInputLayout forgotEmailInput = (TextInputLayout) rootView;

    return new DialogForgotPasswordBinding((TextInputLayout) rootView, forgotEmail,
        forgotEmailInput);
  }
}
