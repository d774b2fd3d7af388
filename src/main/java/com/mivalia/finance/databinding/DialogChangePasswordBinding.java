/*
 * Binds the change-password dialog layout to typed fields. inflate loads
 * R.layout.dialog_change_password and passes the root to bind. bind finds three TextInputEditText
 * fields, their TextInputLayout wrappers and a ProgressBar below that root, then stores them in an
 * immutable instance. If any of the seven ids is absent, bind throws before an instance exists, so
 * a held instance always has every field set.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

public final class DialogChangePasswordBinding implements ViewBinding {
  /**
   * The layout root is kept private and exposed through getRoot, typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final TextInputLayout confirmPasswordInput;

  @NonNull
  public final TextInputEditText currentPassword;

  @NonNull
  public final TextInputLayout currentPasswordInput;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout newPasswordInput;

  @NonNull
  public final ProgressBar passwordProgress;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText confirmPassword, @NonNull TextInputLayout confirmPasswordInput,
      @NonNull TextInputEditText currentPassword, @NonNull TextInputLayout currentPasswordInput,
      @NonNull TextInputEditText newPassword, @NonNull TextInputLayout newPasswordInput,
      @NonNull ProgressBar passwordProgress) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordInput = confirmPasswordInput;
    this.currentPassword = currentPassword;
    this.currentPasswordInput = currentPasswordInput;
    this.newPassword = newPassword;
    this.newPasswordInput = newPasswordInput;
    this.passwordProgress = passwordProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout params written on the XML root are not
    // applied to the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be built for it. Attach is always false here
    // because inflating with attach true would return the parent instead of the new root, which
    // bind needs. Attaching is done just below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in a fixed order. If both confirmPassword and newPassword are missing,
      // only confirmPassword is reported.
      id = R.id.confirmPassword;
      TextInputEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirmPasswordInput;
      TextInputLayout confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.currentPassword;
      TextInputEditText currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.currentPasswordInput;
      TextInputLayout currentPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordInput == null) {
        break missingId;
      }

      id = R.id.newPassword;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.newPasswordInput;
      TextInputLayout newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.passwordProgress;
      ProgressBar passwordProgress = ViewBindings.findChildViewById(rootView, id);
      if (passwordProgress == null) {
        break missingId;
      }

      // This cast throws ClassCastException when bind is given a root that is not a LinearLayout.
      return new DialogChangePasswordBinding((LinearLayout) rootView, confirmPassword,
          confirmPasswordInput, currentPassword, currentPasswordInput, newPassword,
          newPasswordInput, passwordProgress);
    }
    // getResourceName returns the full package:type/entry name. A missing newPassword therefore
    // yields a message ending in id/newPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
