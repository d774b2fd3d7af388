/*
 * Gives typed access to the views of the fragment_add_expense layout, whose top view is a
 * ScrollView. inflate builds the tree and forwards its root to bind, which finds each required
 * child by id in a fixed order and only then calls the private constructor, so any binding that
 * exists holds seventeen non-null references. When a child is missing, bind throws with that
 * view's resource name instead of returning a partial binding.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Holds only final view references set at construction; no listeners, text or dates are set here,
 * so dateValue and timeValue show whatever the layout or a caller puts in them.
 */
public final class FragmentAddExpenseBinding implements ViewBinding {
  /**
   * bind casts the passed view to ScrollView, so the layout's top view must be that type or
   * binding fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout dateRow;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputLayout etAmountLayout;

  /**
   * Category entry uses an auto-complete field rather than a plain text input, so a caller can
   * attach a list of suggestions to it; its wrapper is etCategoryLayout.
   */
  @NonNull
  public final MaterialAutoCompleteTextView etCategory;

  @NonNull
  public final TextInputLayout etCategoryLayout;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputLayout etNotesLayout;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final TextInputLayout etTitleLayout;

  @NonNull
  public final LinearLayout timeRow;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView title;

  private FragmentAddExpenseBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout dateRow, @NonNull TextView dateValue, @NonNull TextInputEditText etAmount,
      @NonNull TextInputLayout etAmountLayout, @NonNull MaterialAutoCompleteTextView etCategory,
      @NonNull TextInputLayout etCategoryLayout, @NonNull TextInputEditText etNotes,
      @NonNull TextInputLayout etNotesLayout, @NonNull TextInputEditText etTitle,
      @NonNull TextInputLayout etTitleLayout, @NonNull LinearLayout timeRow,
      @NonNull TextView timeValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.dateRow = dateRow;
    this.dateValue = dateValue;
    this.etAmount = etAmount;
    this.etAmountLayout = etAmountLayout;
    this.etCategory = etCategory;
    this.etCategoryLayout = etCategoryLayout;
    this.etNotes = etNotes;
    this.etNotesLayout = etNotesLayout;
    this.etTitle = etTitle;
    this.etTitleLayout = etTitleLayout;
    this.timeRow = timeRow;
    this.timeValue = timeValue;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so any root layout parameters that need a parent are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then attaches by hand only if asked; a true
    // attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_add_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddExpenseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so on an early exit from this block it identifies the
    // first view, in this order, that was not found.
    missingId: {
      id = R.id.btn_back;
      // A match of the wrong view class throws a ClassCastException here rather than being treated
      // as missing.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.date_row;
      LinearLayout dateRow = ViewBindings.findChildViewById(rootView, id);
      if (dateRow == null) {
        break missingId;
      }

      id = R.id.date_value;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.et_amount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_amount_layout;
      TextInputLayout etAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (etAmountLayout == null) {
        break missingId;
      }

      id = R.id.et_category;
      MaterialAutoCompleteTextView etCategory = ViewBindings.findChildViewById(rootView, id);
      if (etCategory == null) {
        break missingId;
      }

      id = R.id.et_category_layout;
      TextInputLayout etCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (etCategoryLayout == null) {
        break missingId;
      }

      id = R.id.et_notes;
      TextInputEditText etNotes = ViewBindings.findChildViewById(rootView, id);
      if (etNotes == null) {
        break missingId;
      }

      id = R.id.et_notes_layout;
      TextInputLayout etNotesLayout = ViewBindings.findChildViewById(rootView, id);
      if (etNotesLayout == null) {
        break missingId;
      }

      id = R.id.et_title;
      TextInputEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.et_title_layout;
      TextInputLayout etTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (etTitleLayout == null) {
        break missingId;
      }

      id = R.id.time_row;
      LinearLayout timeRow = ViewBindings.findChildViewById(rootView, id);
      if (timeRow == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new FragmentAddExpenseBinding((ScrollView) rootView, btnBack, btnDelete, btnSave,
          dateRow, dateValue, etAmount, etAmountLayout, etCategory, etCategoryLayout, etNotes,
          etNotesLayout, etTitle, etTitleLayout, timeRow, timeValue, title);
    }
    // Converts the numeric id into its resource name for the message; for example a layout without
    // et_category stops at that check, so the message names et_category and not et_category_layout
    // or later views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
