/*
 * Connects the fragment_add_coupon layout to code by holding a typed reference to each view in it
 * that has an ID, so callers never look views up themselves. Both inflate overloads inflate the
 * layout and hand the new root to bind. bind looks up every child by ID, in a fixed order, and
 * passes them all to the private constructor. If any one view is missing, bind throws instead of
 * returning a partly filled binding. Once built, the binding never changes, and getRoot gives back
 * the ScrollView that the whole tree hangs from.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Every view field is public, final and non-null, so callers can read things like binding.etName
 * directly once bind has succeeded.
 */
public final class FragmentAddCouponBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind puts the view it was given here, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up as a FrameLayout rather than a button, so any click handling for it goes on this
   * container view.
   */
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnStatusActive;

  @NonNull
  public final MaterialButton btnStatusInactive;

  @NonNull
  public final MaterialButton btnTypeFixed;

  @NonNull
  public final MaterialButton btnTypePercent;

  @NonNull
  public final LinearLayout dateRow;

  @NonNull
  public final TextView dateValue;

  /**
   * Each TextInputEditText field comes with a matching TextInputLayout field, such as etCode with
   * etCodeLayout; both are bound separately, so a layout missing either one fails in bind.
   */
  @NonNull
  public final TextInputEditText etCode;

  @NonNull
  public final TextInputLayout etCodeLayout;

  @NonNull
  public final TextInputEditText etLimit;

  @NonNull
  public final TextInputLayout etLimitLayout;

  @NonNull
  public final TextInputEditText etMax;

  @NonNull
  public final TextInputLayout etMaxLayout;

  @NonNull
  public final TextInputEditText etMin;

  @NonNull
  public final TextInputLayout etMinLayout;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputLayout etNameLayout;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputLayout etNotesLayout;

  @NonNull
  public final TextInputEditText etValue;

  @NonNull
  public final TextInputLayout etValueLayout;

  /**
   * Toggle group that holds btnStatusActive and btnStatusInactive; typeGroup does the same for
   * btnTypeFixed and btnTypePercent.
   */
  @NonNull
  public final MaterialButtonToggleGroup statusGroup;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButtonToggleGroup typeGroup;

  /**
   * Private, so bind is the only way to build an instance; that is what keeps every field
   * non-null.
   */
  private FragmentAddCouponBinding(@NonNull ScrollView rootView, @NonNull FrameLayout btnBack,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnSave,
      @NonNull MaterialButton btnStatusActive, @NonNull MaterialButton btnStatusInactive,
      @NonNull MaterialButton btnTypeFixed, @NonNull MaterialButton btnTypePercent,
      @NonNull LinearLayout dateRow, @NonNull TextView dateValue,
      @NonNull TextInputEditText etCode, @NonNull TextInputLayout etCodeLayout,
      @NonNull TextInputEditText etLimit, @NonNull TextInputLayout etLimitLayout,
      @NonNull TextInputEditText etMax, @NonNull TextInputLayout etMaxLayout,
      @NonNull TextInputEditText etMin, @NonNull TextInputLayout etMinLayout,
      @NonNull TextInputEditText etName, @NonNull TextInputLayout etNameLayout,
      @NonNull TextInputEditText etNotes, @NonNull TextInputLayout etNotesLayout,
      @NonNull TextInputEditText etValue, @NonNull TextInputLayout etValueLayout,
      @NonNull MaterialButtonToggleGroup statusGroup, @NonNull TextView title,
      @NonNull MaterialButtonToggleGroup typeGroup) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.btnStatusActive = btnStatusActive;
    this.btnStatusInactive = btnStatusInactive;
    this.btnTypeFixed = btnTypeFixed;
    this.btnTypePercent = btnTypePercent;
    this.dateRow = dateRow;
    this.dateValue = dateValue;
    this.etCode = etCode;
    this.etCodeLayout = etCodeLayout;
    this.etLimit = etLimit;
    this.etLimitLayout = etLimitLayout;
    this.etMax = etMax;
    this.etMaxLayout = etMaxLayout;
    this.etMin = etMin;
    this.etMinLayout = etMinLayout;
    this.etName = etName;
    this.etNameLayout = etNameLayout;
    this.etNotes = etNotes;
    this.etNotesLayout = etNotesLayout;
    this.etValue = etValue;
    this.etValueLayout = etValueLayout;
    this.statusGroup = statusGroup;
    this.title = title;
    this.typeGroup = typeGroup;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root has no parent to size it against; use the
   * three-argument form when a container is at hand.
   */
  @NonNull
  public static FragmentAddCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView is then called on
   * it directly.
   */
  @NonNull
  public static FragmentAddCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent always false, so the view returned is the layout's own root and
    // not the parent; bind needs that root. The parent is still passed so the root's layout params
    // are built for that container.
    View root = inflater.inflate(R.layout.fragment_add_coupon, parent, false);
    // Adding the view by hand here has the same effect as letting the inflater attach it, while
    // root still points at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any view missing from the inflated layout surfaces here as the exception thrown by bind.
    return bind(root);
  }

  /**
   * rootView must be the ScrollView root of this layout. Any other view type passes the lookups
   * but fails with ClassCastException at the cast when the binding is built.
   */
  @NonNull
  public static FragmentAddCouponBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found breaks out to the missing-view error below.
    int id;
    // id is set before each lookup so that, after a break, it still holds the ID that was not
    // found.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the descendants of rootView and returns null when no view with
      // that ID exists; the result is typed by the variable it is assigned to.
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of ID, and only the first missing one is reported; if
      // both et_max and title are missing, the message names et_max.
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

      id = R.id.btn_status_active;
      MaterialButton btnStatusActive = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusActive == null) {
        break missingId;
      }

      id = R.id.btn_status_inactive;
      MaterialButton btnStatusInactive = ViewBindings.findChildViewById(rootView, id);
      if (btnStatusInactive == null) {
        break missingId;
      }

      id = R.id.btn_type_fixed;
      MaterialButton btnTypeFixed = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeFixed == null) {
        break missingId;
      }

      id = R.id.btn_type_percent;
      MaterialButton btnTypePercent = ViewBindings.findChildViewById(rootView, id);
      if (btnTypePercent == null) {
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

      // Form fields start here; each edit text is checked before its layout, so a missing field is
      // reported ahead of its wrapper.
      id = R.id.et_code;
      TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_code_layout;
      TextInputLayout etCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (etCodeLayout == null) {
        break missingId;
      }

      id = R.id.et_limit;
      TextInputEditText etLimit = ViewBindings.findChildViewById(rootView, id);
      if (etLimit == null) {
        break missingId;
      }

      id = R.id.et_limit_layout;
      TextInputLayout etLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (etLimitLayout == null) {
        break missingId;
      }

      id = R.id.et_max;
      TextInputEditText etMax = ViewBindings.findChildViewById(rootView, id);
      if (etMax == null) {
        break missingId;
      }

      id = R.id.et_max_layout;
      TextInputLayout etMaxLayout = ViewBindings.findChildViewById(rootView, id);
      if (etMaxLayout == null) {
        break missingId;
      }

      id = R.id.et_min;
      TextInputEditText etMin = ViewBindings.findChildViewById(rootView, id);
      if (etMin == null) {
        break missingId;
      }

      id = R.id.et_min_layout;
      TextInputLayout etMinLayout = ViewBindings.findChildViewById(rootView, id);
      if (etMinLayout == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_name_layout;
      TextInputLayout etNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (etNameLayout == null) {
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

      id = R.id.et_value;
      TextInputEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.et_value_layout;
      TextInputLayout etValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (etValueLayout == null) {
        break missingId;
      }

      // The toggle groups are checked after the buttons inside them, so a missing button is
      // reported before a missing group.
      id = R.id.status_group;
      MaterialButtonToggleGroup statusGroup = ViewBindings.findChildViewById(rootView, id);
      if (statusGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type_group;
      MaterialButtonToggleGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      // Only reached once all 26 lookups have found a view. The ScrollView cast is the last check
      // on rootView.
      return new FragmentAddCouponBinding((ScrollView) rootView, btnBack, btnDelete, btnSave,
          btnStatusActive, btnStatusInactive, btnTypeFixed, btnTypePercent, dateRow, dateValue,
          etCode, etCodeLayout, etLimit, etLimitLayout, etMax, etMaxLayout, etMin, etMinLayout,
          etName, etNameLayout, etNotes, etNotesLayout, etValue, etValueLayout, statusGroup, title,
          typeGroup);
    }
    // getResourceName turns the numeric ID into a readable name, such as
    // com.mivalia.finance:id/btn_back, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the view's name, so the caller learns which ID the
    // layout lacks instead of getting a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
