/*
 * Wraps the views of the fragment_add_customer layout in one object so callers reach them as typed
 * fields, not through repeated id lookups. Control enters through inflate, which builds the view
 * tree and passes its root to bind, or straight through bind when a view tree already exists. bind
 * looks up every required child by id in a fixed order and hands the results to the private
 * constructor, so an instance only exists when all forty-one children were found. The object holds
 * no state of its own beyond those final references, and getRoot returns the tree's top view for
 * the fragment to display.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Every field is final and set once in the constructor, so a binding always points at the view
 * tree it was built from; a fresh inflate or bind is needed to reach a different tree.
 */
public final class FragmentAddCustomerBinding implements ViewBinding {
  /**
   * Top of the tree, held privately and exposed through getRoot; bind casts the passed view to
   * LinearLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTitle;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnPaymentGiven;

  @NonNull
  public final MaterialButton btnPaymentReceived;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialButton btnTypeRegular;

  @NonNull
  public final MaterialButton btnTypeVip;

  @NonNull
  public final MaterialButton btnTypeWholesale;

  @NonNull
  public final MaterialButton chip1000;

  @NonNull
  public final MaterialButton chip500;

  @NonNull
  public final MaterialButton chip5000;

  @NonNull
  public final MaterialButton chipFull;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputLayout etAddressLayout;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputLayout etAmountLayout;

  @NonNull
  public final TextInputEditText etBalance;

  @NonNull
  public final TextInputLayout etBalanceLayout;

  @NonNull
  public final TextInputEditText etBusiness;

  @NonNull
  public final TextInputLayout etBusinessLayout;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputLayout etEmailLayout;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputLayout etNameLayout;

  @NonNull
  public final TextInputEditText etNotes;

  @NonNull
  public final TextInputLayout etNotesLayout;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputLayout etPhoneLayout;

  /**
   * Button group that holds btnPaymentGiven and btnPaymentReceived by layout; this class only
   * stores the reference and sets no checked state or listener.
   */
  @NonNull
  public final MaterialButtonToggleGroup paymentGroup;

  @NonNull
  public final TextView profileAvatar;

  @NonNull
  public final TextView profileDue;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profilePhone;

  /**
   * Kept alongside txHistoryList so a caller can show one or the other depending on whether the
   * history has entries; nothing here toggles visibility.
   */
  @NonNull
  public final LinearLayout txHistoryEmpty;

  @NonNull
  public final RecyclerView txHistoryList;

  @NonNull
  public final ImageView typeChevron;

  @NonNull
  public final LinearLayout typeDropdown;

  /**
   * Button group for btnTypeRegular, btnTypeVip and btnTypeWholesale; typeSelected, typeChevron,
   * typeDropdown and typePanel are separate views a caller can use to show the current choice.
   */
  @NonNull
  public final MaterialButtonToggleGroup typeGroup;

  @NonNull
  public final LinearLayout typePanel;

  @NonNull
  public final TextView typeSelected;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is a non-null view found under rootView.
   */
  private FragmentAddCustomerBinding(@NonNull LinearLayout rootView, @NonNull TextView addTitle,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnPaymentGiven, @NonNull MaterialButton btnPaymentReceived,
      @NonNull MaterialButton btnSave, @NonNull MaterialButton btnTypeRegular,
      @NonNull MaterialButton btnTypeVip, @NonNull MaterialButton btnTypeWholesale,
      @NonNull MaterialButton chip1000, @NonNull MaterialButton chip500,
      @NonNull MaterialButton chip5000, @NonNull MaterialButton chipFull,
      @NonNull TextInputEditText etAddress, @NonNull TextInputLayout etAddressLayout,
      @NonNull TextInputEditText etAmount, @NonNull TextInputLayout etAmountLayout,
      @NonNull TextInputEditText etBalance, @NonNull TextInputLayout etBalanceLayout,
      @NonNull TextInputEditText etBusiness, @NonNull TextInputLayout etBusinessLayout,
      @NonNull TextInputEditText etEmail, @NonNull TextInputLayout etEmailLayout,
      @NonNull TextInputEditText etName, @NonNull TextInputLayout etNameLayout,
      @NonNull TextInputEditText etNotes, @NonNull TextInputLayout etNotesLayout,
      @NonNull TextInputEditText etPhone, @NonNull TextInputLayout etPhoneLayout,
      @NonNull MaterialButtonToggleGroup paymentGroup, @NonNull TextView profileAvatar,
      @NonNull TextView profileDue, @NonNull TextView profileName, @NonNull TextView profilePhone,
      @NonNull LinearLayout txHistoryEmpty, @NonNull RecyclerView txHistoryList,
      @NonNull ImageView typeChevron, @NonNull LinearLayout typeDropdown,
      @NonNull MaterialButtonToggleGroup typeGroup, @NonNull LinearLayout typePanel,
      @NonNull TextView typeSelected) {
    this.rootView = rootView;
    this.addTitle = addTitle;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnPaymentGiven = btnPaymentGiven;
    this.btnPaymentReceived = btnPaymentReceived;
    this.btnSave = btnSave;
    this.btnTypeRegular = btnTypeRegular;
    this.btnTypeVip = btnTypeVip;
    this.btnTypeWholesale = btnTypeWholesale;
    this.chip1000 = chip1000;
    this.chip500 = chip500;
    this.chip5000 = chip5000;
    this.chipFull = chipFull;
    this.etAddress = etAddress;
    this.etAddressLayout = etAddressLayout;
    this.etAmount = etAmount;
    this.etAmountLayout = etAmountLayout;
    this.etBalance = etBalance;
    this.etBalanceLayout = etBalanceLayout;
    this.etBusiness = etBusiness;
    this.etBusinessLayout = etBusinessLayout;
    this.etEmail = etEmail;
    this.etEmailLayout = etEmailLayout;
    this.etName = etName;
    this.etNameLayout = etNameLayout;
    this.etNotes = etNotes;
    this.etNotesLayout = etNotesLayout;
    this.etPhone = etPhone;
    this.etPhoneLayout = etPhoneLayout;
    this.paymentGroup = paymentGroup;
    this.profileAvatar = profileAvatar;
    this.profileDue = profileDue;
    this.profileName = profileName;
    this.profilePhone = profilePhone;
    this.txHistoryEmpty = txHistoryEmpty;
    this.txHistoryList = txHistoryList;
    this.typeChevron = typeChevron;
    this.typeDropdown = typeDropdown;
    this.typeGroup = typeGroup;
    this.typePanel = typePanel;
    this.typeSelected = typeSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object on every call, never a copy or a new inflation.
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so root layout parameters that depend on a parent are
   * not resolved; use the three-argument form when a container is known.
   */
  @NonNull
  public static FragmentAddCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or parent.addView throws a
   * NullPointerException after the tree was already inflated.
   */
  @NonNull
  public static FragmentAddCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout parameters from the parent's
    // type while leaving the attach decision to the next step.
    View root = inflater.inflate(R.layout.fragment_add_customer, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a missing-view failure in bind leaves the half-usable
      // tree already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, for example one inflated by a fragment or
   * supplied by another owner; it does not inflate or attach anything itself.
   */
  @NonNull
  public static FragmentAddCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so when a lookup fails and the block is left
    // early, id still names the view that was missing and the code after the block can report it.
    missingId: {
      id = R.id.add_title;
      // findChildViewById searches the descendants of rootView and returns null when nothing
      // matches; the generic return type means a match of the wrong class fails with a
      // ClassCastException at this assignment rather than a null.
      TextView addTitle = ViewBindings.findChildViewById(rootView, id);
      if (addTitle == null) {
        break missingId;
      }

      id = R.id.btn_back;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_payment_given;
      MaterialButton btnPaymentGiven = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentGiven == null) {
        break missingId;
      }

      id = R.id.btn_payment_received;
      MaterialButton btnPaymentReceived = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentReceived == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_type_regular;
      MaterialButton btnTypeRegular = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeRegular == null) {
        break missingId;
      }

      id = R.id.btn_type_vip;
      MaterialButton btnTypeVip = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeVip == null) {
        break missingId;
      }

      id = R.id.btn_type_wholesale;
      MaterialButton btnTypeWholesale = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeWholesale == null) {
        break missingId;
      }

      id = R.id.chip_1000;
      MaterialButton chip1000 = ViewBindings.findChildViewById(rootView, id);
      if (chip1000 == null) {
        break missingId;
      }

      id = R.id.chip_500;
      MaterialButton chip500 = ViewBindings.findChildViewById(rootView, id);
      if (chip500 == null) {
        break missingId;
      }

      id = R.id.chip_5000;
      MaterialButton chip5000 = ViewBindings.findChildViewById(rootView, id);
      if (chip5000 == null) {
        break missingId;
      }

      id = R.id.chip_full;
      MaterialButton chipFull = ViewBindings.findChildViewById(rootView, id);
      if (chipFull == null) {
        break missingId;
      }

      // Field views and their TextInputLayout wrappers are checked separately, so a layout that
      // drops only the wrapper still fails here with the wrapper's id.
      id = R.id.et_address;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_address_layout;
      TextInputLayout etAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (etAddressLayout == null) {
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

      id = R.id.et_balance;
      TextInputEditText etBalance = ViewBindings.findChildViewById(rootView, id);
      if (etBalance == null) {
        break missingId;
      }

      id = R.id.et_balance_layout;
      TextInputLayout etBalanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (etBalanceLayout == null) {
        break missingId;
      }

      id = R.id.et_business;
      TextInputEditText etBusiness = ViewBindings.findChildViewById(rootView, id);
      if (etBusiness == null) {
        break missingId;
      }

      id = R.id.et_business_layout;
      TextInputLayout etBusinessLayout = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessLayout == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_email_layout;
      TextInputLayout etEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (etEmailLayout == null) {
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

      id = R.id.et_phone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_phone_layout;
      TextInputLayout etPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneLayout == null) {
        break missingId;
      }

      id = R.id.payment_group;
      MaterialButtonToggleGroup paymentGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentGroup == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      TextView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_due;
      TextView profileDue = ViewBindings.findChildViewById(rootView, id);
      if (profileDue == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_phone;
      TextView profilePhone = ViewBindings.findChildViewById(rootView, id);
      if (profilePhone == null) {
        break missingId;
      }

      id = R.id.tx_history_empty;
      LinearLayout txHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txHistoryEmpty == null) {
        break missingId;
      }

      // The list is returned without an adapter or layout manager; a caller must set those before
      // it shows any rows.
      id = R.id.tx_history_list;
      RecyclerView txHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (txHistoryList == null) {
        break missingId;
      }

      id = R.id.type_chevron;
      ImageView typeChevron = ViewBindings.findChildViewById(rootView, id);
      if (typeChevron == null) {
        break missingId;
      }

      id = R.id.type_dropdown;
      LinearLayout typeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (typeDropdown == null) {
        break missingId;
      }

      id = R.id.type_group;
      MaterialButtonToggleGroup typeGroup = ViewBindings.findChildViewById(rootView, id);
      if (typeGroup == null) {
        break missingId;
      }

      id = R.id.type_panel;
      LinearLayout typePanel = ViewBindings.findChildViewById(rootView, id);
      if (typePanel == null) {
        break missingId;
      }

      id = R.id.type_selected;
      TextView typeSelected = ViewBindings.findChildViewById(rootView, id);
      if (typeSelected == null) {
        break missingId;
      }

      // Reached only when all lookups above succeeded; if rootView is not a LinearLayout this cast
      // throws a ClassCastException even though every child was found.
      return new FragmentAddCustomerBinding((LinearLayout) rootView, addTitle, btnBack, btnCancel,
          btnPaymentGiven, btnPaymentReceived, btnSave, btnTypeRegular, btnTypeVip,
          btnTypeWholesale, chip1000, chip500, chip5000, chipFull, etAddress, etAddressLayout,
          etAmount, etAmountLayout, etBalance, etBalanceLayout, etBusiness, etBusinessLayout,
          etEmail, etEmailLayout, etName, etNameLayout, etNotes, etNotesLayout, etPhone,
          etPhoneLayout, paymentGroup, profileAvatar, profileDue, profileName, profilePhone,
          txHistoryEmpty, txHistoryList, typeChevron, typeDropdown, typeGroup, typePanel,
          typeSelected);
    }
    // Only the first missing id in lookup order is reported; for example if et_email and et_phone
    // were both absent, id still holds R.id.et_email because the block was left at that check, and
    // et_phone was never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null keeps every field of a returned binding
    // non-null, matching the @NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
