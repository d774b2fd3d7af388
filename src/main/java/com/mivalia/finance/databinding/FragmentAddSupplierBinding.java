/*
 * Inflates one layout resource and wraps it in an object that holds a typed, non-null reference to
 * each of its forty-one named child views, plus the root LinearLayout. Both inflate overloads lead
 * into bind. bind looks up every required ID under the root in a fixed order, then either hands
 * the results to the private constructor or throws if any is absent. Because the constructor is
 * private and bind rejects every null, any instance a caller holds has all fields set, and none of
 * them changes afterwards. Callers may also skip inflation and call bind directly on a view tree
 * they already have, provided its root is a LinearLayout.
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

public final class FragmentAddSupplierBinding implements ViewBinding {
  /**
   * The view passed to bind, kept with the LinearLayout type that bind casts it to; getRoot
   * returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and assigned once in the constructor from a lookup that bind
   * has already checked for null, so callers can use any of them without a null check for the life
   * of this object.
   */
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
  public final MaterialButton btnTypeDistributor;

  @NonNull
  public final MaterialButton btnTypeLocal;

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

  /**
   * Each text entry is bound twice. The TextInputEditText holds the typed text, and the
   * TextInputLayout is the Material type that carries hint and error display. The two come from
   * separate IDs, so finding one does not supply the other.
   */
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
  public final TextInputEditText etCompany;

  @NonNull
  public final TextInputLayout etCompanyLayout;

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
   * paymentGroup and typeGroup are MaterialButtonToggleGroup instances found by their own IDs and
   * kept as fields separate from the buttons; nothing in this binding ties a particular button to
   * a group.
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
   * txHistoryEmpty and txHistoryList are both required, so bind fails if the layout lacks either
   * one.
   */
  @NonNull
  public final LinearLayout txHistoryEmpty;

  @NonNull
  public final RecyclerView txHistoryList;

  @NonNull
  public final ImageView typeChevron;

  @NonNull
  public final LinearLayout typeDropdown;

  @NonNull
  public final MaterialButtonToggleGroup typeGroup;

  @NonNull
  public final LinearLayout typePanel;

  @NonNull
  public final TextView typeSelected;

  /**
   * Private so that bind is the only way to build an instance; it copies each argument into the
   * field of the same name without checking it, relying on bind to have rejected nulls first.
   */
  private FragmentAddSupplierBinding(@NonNull LinearLayout rootView, @NonNull TextView addTitle,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnPaymentGiven, @NonNull MaterialButton btnPaymentReceived,
      @NonNull MaterialButton btnSave, @NonNull MaterialButton btnTypeDistributor,
      @NonNull MaterialButton btnTypeLocal, @NonNull MaterialButton btnTypeWholesale,
      @NonNull MaterialButton chip1000, @NonNull MaterialButton chip500,
      @NonNull MaterialButton chip5000, @NonNull MaterialButton chipFull,
      @NonNull TextInputEditText etAddress, @NonNull TextInputLayout etAddressLayout,
      @NonNull TextInputEditText etAmount, @NonNull TextInputLayout etAmountLayout,
      @NonNull TextInputEditText etBalance, @NonNull TextInputLayout etBalanceLayout,
      @NonNull TextInputEditText etCompany, @NonNull TextInputLayout etCompanyLayout,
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
    this.btnTypeDistributor = btnTypeDistributor;
    this.btnTypeLocal = btnTypeLocal;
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
    this.etCompany = etCompany;
    this.etCompanyLayout = etCompanyLayout;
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

  /**
   * Returns the same LinearLayout instance bind received, so changes made through it affect the
   * live view tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root's layout parameters from the resource are
   * therefore not resolved against any container, and the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentAddSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced at
   * parent.addView; when false, parent may be null and serves only as the source of layout
   * parameters for the inflated root.
   */
  @NonNull
  public static FragmentAddSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when the caller asked to attach, so that the returned view
    // is the layout's own root rather than the parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_add_supplier, parent, false);
    // The view is added before bind runs, so if an ID is missing, the inflated tree stays attached
    // to parent when bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so the same ID checks and root cast apply whether
    // the caller inflates here or binds an existing view.
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout. The cast at the end throws ClassCastException
   * otherwise, but only after all forty-one lookups have succeeded.
   */
  @NonNull
  public static FragmentAddSupplierBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported below.
    int id;
    missingId: {
      // Each step stores the ID in id before the lookup, so when a lookup returns null, id already
      // names the missing view and the break carries it to the error path.
      id = R.id.add_title;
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

      id = R.id.btn_type_distributor;
      MaterialButton btnTypeDistributor = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeDistributor == null) {
        break missingId;
      }

      id = R.id.btn_type_local;
      MaterialButton btnTypeLocal = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeLocal == null) {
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

      // The order of these checks decides which ID is reported. If both et_address and type_panel
      // were missing, the message names et_address, because the block exits at the first null and
      // never reaches the later lookups.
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

      id = R.id.et_company;
      TextInputEditText etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.et_company_layout;
      TextInputLayout etCompanyLayout = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyLayout == null) {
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

      // Lookups match by ID only, and the result type comes from the local variable. A view with
      // the right ID but a different class therefore raises ClassCastException at this assignment
      // instead of the missing-view error.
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

      // This is the last required view; reaching the return below means all forty-one lookups
      // returned non-null values.
      id = R.id.type_selected;
      TextView typeSelected = ViewBindings.findChildViewById(rootView, id);
      if (typeSelected == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. Many neighbours share a
      // type, such as the run of MaterialButtons, so swapping two would still compile but bind the
      // wrong views to fields.
      return new FragmentAddSupplierBinding((LinearLayout) rootView, addTitle, btnBack, btnCancel,
          btnPaymentGiven, btnPaymentReceived, btnSave, btnTypeDistributor, btnTypeLocal,
          btnTypeWholesale, chip1000, chip500, chip5000, chipFull, etAddress, etAddressLayout,
          etAmount, etAmountLayout, etBalance, etBalanceLayout, etCompany, etCompanyLayout, etEmail,
          etEmailLayout, etName, etNameLayout, etNotes, etNotesLayout, etPhone, etPhoneLayout,
          paymentGroup, profileAvatar, profileDue, profileName, profilePhone, txHistoryEmpty,
          txHistoryList, typeChevron, typeDropdown, typeGroup, typePanel, typeSelected);
    }
    // Reached only through a break, so id holds the first absent ID. getResourceName expands it
    // into the full resource name in the package:id/entry form; for example, it ends in
    // id/btn_save when btn_save is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every caller of bind or inflate gets either a
    // complete binding or an exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
