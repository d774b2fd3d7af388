/*
 * Binds the views of the fragment_business_card layout to typed final fields, so callers can reach
 * them without their own lookups. Both inflate overloads load the layout and pass its root to
 * bind. bind looks up twenty-two child ids in a fixed order, casts the root to LinearLayout and
 * passes everything to the private constructor. A binding therefore exists only when every listed
 * view was found, and the first absent id stops bind with a NullPointerException naming that id.
 * Each instance holds the views of one inflated tree and shares nothing with other instances.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Meets the ViewBinding contract by returning from getRoot the same LinearLayout that bind
 * received. All view fields are public final and set once, so a binding can never be pointed at
 * another tree.
 */
public final class FragmentBusinessCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextView cardTitle;

  /**
   * The text field and its wrapping layout are looked up under separate ids, and bind fails if
   * either one is absent.
   */
  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputLayout etAddressLayout;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputLayout etPhoneLayout;

  @NonNull
  public final TextInputEditText etStoreName;

  @NonNull
  public final TextInputLayout etStoreNameLayout;

  /**
   * The header text views are bound separately from the et* inputs, and nothing in this class
   * links their contents.
   */
  @NonNull
  public final TextView headerAddress;

  @NonNull
  public final MaterialCardView headerCard;

  @NonNull
  public final TextView headerName;

  @NonNull
  public final TextView headerPhone;

  @NonNull
  public final TextView headerPlaceholder;

  @NonNull
  public final LinearLayout logoArea;

  @NonNull
  public final FrameLayout logoCircle;

  @NonNull
  public final FrameLayout logoEditBadge;

  @NonNull
  public final TextView logoHint;

  @NonNull
  public final ShapeableImageView logoImage;

  @NonNull
  public final TextView logoLabel;

  @NonNull
  public final FrameLayout logoPlaceholder;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor itself only stores references and does no checks.
   */
  private FragmentBusinessCardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnBack,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave,
      @NonNull TextView cardTitle, @NonNull TextInputEditText etAddress,
      @NonNull TextInputLayout etAddressLayout, @NonNull TextInputEditText etPhone,
      @NonNull TextInputLayout etPhoneLayout, @NonNull TextInputEditText etStoreName,
      @NonNull TextInputLayout etStoreNameLayout, @NonNull TextView headerAddress,
      @NonNull MaterialCardView headerCard, @NonNull TextView headerName,
      @NonNull TextView headerPhone, @NonNull TextView headerPlaceholder,
      @NonNull LinearLayout logoArea, @NonNull FrameLayout logoCircle,
      @NonNull FrameLayout logoEditBadge, @NonNull TextView logoHint,
      @NonNull ShapeableImageView logoImage, @NonNull TextView logoLabel,
      @NonNull FrameLayout logoPlaceholder) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cardTitle = cardTitle;
    this.etAddress = etAddress;
    this.etAddressLayout = etAddressLayout;
    this.etPhone = etPhone;
    this.etPhoneLayout = etPhoneLayout;
    this.etStoreName = etStoreName;
    this.etStoreNameLayout = etStoreNameLayout;
    this.headerAddress = headerAddress;
    this.headerCard = headerCard;
    this.headerName = headerName;
    this.headerPhone = headerPhone;
    this.headerPlaceholder = headerPlaceholder;
    this.logoArea = logoArea;
    this.logoCircle = logoCircle;
    this.logoEditBadge = logoEditBadge;
    this.logoHint = logoHint;
    this.logoImage = logoImage;
    this.logoLabel = logoLabel;
    this.logoPlaceholder = logoPlaceholder;
  }

  /**
   * Declared to return LinearLayout rather than View, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container. Use the three-argument
   * form when the eventual parent is known.
   */
  @NonNull
  public static FragmentBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // params for the root, and LayoutInflater then returns the inflated root rather than the
    // parent. That lets bind always receive the layout's own root.
    View root = inflater.inflate(R.layout.fragment_business_card, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any required id fails at this call with bind's exception, after
    // inflation has already happened.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a LinearLayout and it holds
   * all twenty-two ids. Otherwise it throws rather than returning a partial binding.
   */
  @NonNull
  public static FragmentBusinessCardBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id still in "id".
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are absent only the first one listed is
      // reported. For example, with btn_cancel and logo_hint both missing, id holds
      // R.id.btn_cancel at the break, and the message names btn_cancel.
      id = R.id.btn_back;
      // findChildViewById returns null instead of throwing when the id is not found, which is what
      // lets each step test the result and break.
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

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

      id = R.id.et_store_name;
      TextInputEditText etStoreName = ViewBindings.findChildViewById(rootView, id);
      if (etStoreName == null) {
        break missingId;
      }

      id = R.id.et_store_name_layout;
      TextInputLayout etStoreNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (etStoreNameLayout == null) {
        break missingId;
      }

      id = R.id.header_address;
      TextView headerAddress = ViewBindings.findChildViewById(rootView, id);
      if (headerAddress == null) {
        break missingId;
      }

      // The header_card id is also used by FragmentCashboxBinding, but each lookup is scoped to
      // this rootView, so the two trees never mix.
      id = R.id.header_card;
      MaterialCardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.header_name;
      TextView headerName = ViewBindings.findChildViewById(rootView, id);
      if (headerName == null) {
        break missingId;
      }

      id = R.id.header_phone;
      TextView headerPhone = ViewBindings.findChildViewById(rootView, id);
      if (headerPhone == null) {
        break missingId;
      }

      id = R.id.header_placeholder;
      TextView headerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (headerPlaceholder == null) {
        break missingId;
      }

      id = R.id.logo_area;
      LinearLayout logoArea = ViewBindings.findChildViewById(rootView, id);
      if (logoArea == null) {
        break missingId;
      }

      id = R.id.logo_circle;
      FrameLayout logoCircle = ViewBindings.findChildViewById(rootView, id);
      if (logoCircle == null) {
        break missingId;
      }

      id = R.id.logo_edit_badge;
      FrameLayout logoEditBadge = ViewBindings.findChildViewById(rootView, id);
      if (logoEditBadge == null) {
        break missingId;
      }

      id = R.id.logo_hint;
      TextView logoHint = ViewBindings.findChildViewById(rootView, id);
      if (logoHint == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ShapeableImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logo_label;
      TextView logoLabel = ViewBindings.findChildViewById(rootView, id);
      if (logoLabel == null) {
        break missingId;
      }

      id = R.id.logo_placeholder;
      FrameLayout logoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (logoPlaceholder == null) {
        break missingId;
      }

      // The cast is checked only at run time. A root of another type throws ClassCastException
      // here, after all lookups have succeeded.
      return new FragmentBusinessCardBinding((LinearLayout) rootView, btnBack, btnCancel, btnSave,
          cardTitle, etAddress, etAddressLayout, etPhone, etPhoneLayout, etStoreName,
          etStoreNameLayout, headerAddress, headerCard, headerName, headerPhone, headerPlaceholder,
          logoArea, logoCircle, logoEditBadge, logoHint, logoImage, logoLabel, logoPlaceholder);
    }
    // Reached only through a break, so id is the first missing view. getResourceName turns it into
    // the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate and bind need no try block. The message is the
    // fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
