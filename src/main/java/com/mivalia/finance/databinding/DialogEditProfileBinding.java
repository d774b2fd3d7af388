/*
 * Binds the edit-profile dialog layout to typed fields. inflate loads R.layout.dialog_edit_profile
 * and hands the root to bind. bind finds two TextInputEditText fields and the TextInputLayout
 * around each one. The lookups run in a fixed order, and the first missing id aborts with an
 * exception, so an instance exists only when all four views were found under a LinearLayout root.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

public final class DialogEditProfileBinding implements ViewBinding {
  /**
   * The private root, exposed through getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editName;

  @NonNull
  public final TextInputLayout editNameInput;

  @NonNull
  public final TextInputEditText editPhone;

  @NonNull
  public final TextInputLayout editPhoneInput;

  private DialogEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editName, @NonNull TextInputLayout editNameInput,
      @NonNull TextInputEditText editPhone, @NonNull TextInputLayout editPhoneInput) {
    this.rootView = rootView;
    this.editName = editName;
    this.editNameInput = editNameInput;
    this.editPhone = editPhone;
    this.editPhoneInput = editPhoneInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here because true would make inflate return the parent rather than the new
    // root. attachToParent true therefore needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.dialog_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is named when several are absent. With editPhone and
      // editPhoneInput both missing, editPhone is reported.
      id = R.id.editName;
      TextInputEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editNameInput;
      TextInputLayout editNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editNameInput == null) {
        break missingId;
      }

      id = R.id.editPhone;
      TextInputEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.editPhoneInput;
      TextInputLayout editPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneInput == null) {
        break missingId;
      }

      // All four lookups succeeded at this point. A root that is not a LinearLayout raises
      // ClassCastException here.
      return new DialogEditProfileBinding((LinearLayout) rootView, editName, editNameInput,
          editPhone, editPhoneInput);
    }
    // The exception text carries the id's full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
