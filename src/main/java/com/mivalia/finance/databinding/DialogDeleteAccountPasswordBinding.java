/*
 * Binds the delete-account password dialog layout to typed fields. inflate loads
 * R.layout.dialog_delete_account_password and passes its root to bind. bind finds a password
 * TextInputEditText, its TextInputLayout and a ProgressBar under that root. A missing id, or a
 * root that is not a LinearLayout, stops construction with an exception, so every field of a built
 * instance is set.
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

public final class DialogDeleteAccountPasswordBinding implements ViewBinding {
  /**
   * The private root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText deletePassword;

  @NonNull
  public final TextInputLayout deletePasswordInput;

  @NonNull
  public final ProgressBar deletePasswordProgress;

  private DialogDeleteAccountPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText deletePassword, @NonNull TextInputLayout deletePasswordInput,
      @NonNull ProgressBar deletePasswordProgress) {
    this.rootView = rootView;
    this.deletePassword = deletePassword;
    this.deletePasswordInput = deletePasswordInput;
    this.deletePasswordProgress = deletePasswordProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent-derived layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteAccountPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is wanted, so that bind gets the new root and
    // not the parent. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.dialog_delete_account_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteAccountPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first of the three ids that has no matching child is the one reported. A layout
      // lacking both deletePassword and deletePasswordProgress reports deletePassword.
      id = R.id.deletePassword;
      TextInputEditText deletePassword = ViewBindings.findChildViewById(rootView, id);
      if (deletePassword == null) {
        break missingId;
      }

      id = R.id.deletePasswordInput;
      TextInputLayout deletePasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (deletePasswordInput == null) {
        break missingId;
      }

      id = R.id.deletePasswordProgress;
      ProgressBar deletePasswordProgress = ViewBindings.findChildViewById(rootView, id);
      if (deletePasswordProgress == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views. The cast fails with ClassCastException
      // if the root is some other view type.
      return new DialogDeleteAccountPasswordBinding((LinearLayout) rootView, deletePassword,
          deletePasswordInput, deletePasswordProgress);
    }
    // The resource's full package:type/entry name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
