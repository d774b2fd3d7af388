/*
 * Wraps the view tree inflated from R.layout.fragment_settings and exposes sixty-three identified
 * descendants as typed, final fields beside the NestedScrollView root. Both inflate overloads lead
 * into bind. bind resolves every id in a fixed sequence with ViewBindings.findChildViewById and
 * passes the results by position to the private constructor. A missing id stops bind with a
 * NullPointerException that names that resource, so a binding object exists only when every lookup
 * succeeded. Each call builds a new binding over the tree it is given, and nothing is shared
 * between instances.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.mivalia.finance.R;

/**
 * Implements ViewBinding so callers can get the root through getRoot. Instances come only from
 * bind, because the constructor is private. Every public field therefore refers to a view that was
 * present under the root when bind ran.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Holds the top of the hierarchy handed to bind, narrowed to NestedScrollView by the cast at
   * construction. getRoot returns it, and callers place it in their own layout.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Resolved from R.id.accountAvatar. Some ids use this camel-case form while others, such as
   * account_card, use snake case. The field name matches the id only after that conversion, so
   * renaming an id in the layout means changing both bind and this field.
   */
  @NonNull
  public final TextView accountAvatar;

  /**
   * Resolved from R.id.account_card. The lookup result is assigned to a MaterialCardView local, so
   * bind fails with a ClassCastException if the layout puts a different view class under this id.
   */
  @NonNull
  public final MaterialCardView accountCard;

  /**
   * The three dividers are typed as plain View. Any view class carrying these ids satisfies bind,
   * with no narrowing cast that could fail.
   */
  @NonNull
  public final View accountDivider1;

  @NonNull
  public final View accountDivider2;

  @NonNull
  public final View accountDivider3;

  @NonNull
  public final LinearLayout accountEditProfileRow;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final LinearLayout accountLoginRow;

  @NonNull
  public final LinearLayout accountLogoutRow;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final LinearLayout accountProfileHeader;

  @NonNull
  public final TextView accountSection;

  @NonNull
  public final TextView accountStatusChip;

  @NonNull
  public final LinearLayout accountVerifyEmailRow;

  @NonNull
  public final TextView accountVerifySubtitle;

  @NonNull
  public final TextView accountVerifyTitle;

  @NonNull
  public final MaterialCardView appearanceCard;

  @NonNull
  public final LinearLayout appearanceDarkRow;

  /**
   * The only MaterialSwitch in the binding, resolved from R.id.appearance_dark_switch. A layout
   * change that swaps it for another widget makes bind throw at the assignment rather than at
   * first use.
   */
  @NonNull
  public final MaterialSwitch appearanceDarkSwitch;

  @NonNull
  public final LinearLayout appearanceLanguageRow;

  @NonNull
  public final TextView appearanceSection;

  @NonNull
  public final TextView businessCardAddress;

  @NonNull
  public final TextView businessCardBadge;

  @NonNull
  public final LinearLayout businessCardContent;

  /**
   * Typed FrameLayout, not LinearLayout like most row fields. Any code that treats it as a
   * container must respect that type.
   */
  @NonNull
  public final FrameLayout businessCardEdit;

  @NonNull
  public final LinearLayout businessCardEmpty;

  @NonNull
  public final FrameLayout businessCardIcon;

  @NonNull
  public final ImageView businessCardLogoImage;

  @NonNull
  public final ImageView businessCardLogoPlaceholder;

  @NonNull
  public final TextView businessCardPhone;

  @NonNull
  public final MaterialCardView businessCardRow;

  @NonNull
  public final TextView businessCardTitle;

  /**
   * Resolved from R.id.card_glow. In the bind sequence it sits between the business_card lookups
   * and the chip lookups.
   */
  @NonNull
  public final ImageView cardGlow;

  @NonNull
  public final TextView chipAddress;

  @NonNull
  public final TextView chipContact;

  @NonNull
  public final TextView chipStore;

  @NonNull
  public final MaterialCardView dangerCard;

  @NonNull
  public final LinearLayout dangerDeleteRow;

  @NonNull
  public final LinearLayout dangerResetRow;

  @NonNull
  public final TextView dangerSection;

  @NonNull
  public final MaterialCardView exportCard;

  @NonNull
  public final LinearLayout exportCsvRow;

  @NonNull
  public final LinearLayout exportPdfRow;

  @NonNull
  public final TextView exportSection;

  /**
   * Resolved from R.id.footer. The id and the field share one name, unlike the snake-case ids
   * whose fields are camel case.
   */
  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView languageValue;

  @NonNull
  public final MaterialCardView securityCard;

  @NonNull
  public final LinearLayout securityFingerprintRow;

  @NonNull
  public final TextView securityFingerprintSubtitle;

  @NonNull
  public final TextView securityFingerprintTitle;

  @NonNull
  public final LinearLayout securityPasswordRow;

  @NonNull
  public final TextView securityPasswordSubtitle;

  @NonNull
  public final LinearLayout securityPinRow;

  @NonNull
  public final TextView securityPinSubtitle;

  @NonNull
  public final TextView securityPinTitle;

  @NonNull
  public final TextView securitySection;

  @NonNull
  public final LinearLayout supportAppsRow;

  @NonNull
  public final MaterialCardView supportCard;

  @NonNull
  public final LinearLayout supportContactRow;

  @NonNull
  public final LinearLayout supportPrivacyRow;

  @NonNull
  public final LinearLayout supportRateRow;

  @NonNull
  public final TextView supportSection;

  /**
   * The last field assigned and the last id checked in bind. A new view appended to the layout's
   * bindings would follow it in all three places.
   */
  @NonNull
  public final TextView title;

  /**
   * Receives already-resolved views in a fixed positional order that must match the call at the
   * end of bind exactly. Many neighbouring parameters share a type, for example the three View
   * dividers or the long runs of TextView and LinearLayout. Swapping two of them would still
   * compile and would silently bind one field to the other's view.
   */
  private FragmentSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView accountAvatar, @NonNull MaterialCardView accountCard,
      @NonNull View accountDivider1, @NonNull View accountDivider2, @NonNull View accountDivider3,
      @NonNull LinearLayout accountEditProfileRow, @NonNull TextView accountEmail,
      @NonNull LinearLayout accountLoginRow, @NonNull LinearLayout accountLogoutRow,
      @NonNull TextView accountName, @NonNull LinearLayout accountProfileHeader,
      @NonNull TextView accountSection, @NonNull TextView accountStatusChip,
      @NonNull LinearLayout accountVerifyEmailRow, @NonNull TextView accountVerifySubtitle,
      @NonNull TextView accountVerifyTitle, @NonNull MaterialCardView appearanceCard,
      @NonNull LinearLayout appearanceDarkRow, @NonNull MaterialSwitch appearanceDarkSwitch,
      @NonNull LinearLayout appearanceLanguageRow, @NonNull TextView appearanceSection,
      @NonNull TextView businessCardAddress, @NonNull TextView businessCardBadge,
      @NonNull LinearLayout businessCardContent, @NonNull FrameLayout businessCardEdit,
      @NonNull LinearLayout businessCardEmpty, @NonNull FrameLayout businessCardIcon,
      @NonNull ImageView businessCardLogoImage, @NonNull ImageView businessCardLogoPlaceholder,
      @NonNull TextView businessCardPhone, @NonNull MaterialCardView businessCardRow,
      @NonNull TextView businessCardTitle, @NonNull ImageView cardGlow, @NonNull TextView chipAddress,
      @NonNull TextView chipContact, @NonNull TextView chipStore,
      @NonNull MaterialCardView dangerCard, @NonNull LinearLayout dangerDeleteRow,
      @NonNull LinearLayout dangerResetRow, @NonNull TextView dangerSection,
      @NonNull MaterialCardView exportCard, @NonNull LinearLayout exportCsvRow,
      @NonNull LinearLayout exportPdfRow, @NonNull TextView exportSection,
      @NonNull LinearLayout footer, @NonNull TextView languageValue,
      @NonNull MaterialCardView securityCard, @NonNull LinearLayout securityFingerprintRow,
      @NonNull TextView securityFingerprintSubtitle, @NonNull TextView securityFingerprintTitle,
      @NonNull LinearLayout securityPasswordRow, @NonNull TextView securityPasswordSubtitle,
      @NonNull LinearLayout securityPinRow, @NonNull TextView securityPinSubtitle,
      @NonNull TextView securityPinTitle, @NonNull TextView securitySection,
      @NonNull LinearLayout supportAppsRow, @NonNull MaterialCardView supportCard,
      @NonNull LinearLayout supportContactRow, @NonNull LinearLayout supportPrivacyRow,
      @NonNull LinearLayout supportRateRow, @NonNull TextView supportSection,
      @NonNull TextView title) {
    // The assignments only store references and do no checks. The non-null guarantee comes from
    // bind having rejected every null before this constructor could run.
    this.rootView = rootView;
    this.accountAvatar = accountAvatar;
    this.accountCard = accountCard;
    this.accountDivider1 = accountDivider1;
    this.accountDivider2 = accountDivider2;
    this.accountDivider3 = accountDivider3;
    this.accountEditProfileRow = accountEditProfileRow;
    this.accountEmail = accountEmail;
    this.accountLoginRow = accountLoginRow;
    this.accountLogoutRow = accountLogoutRow;
    this.accountName = accountName;
    this.accountProfileHeader = accountProfileHeader;
    this.accountSection = accountSection;
    this.accountStatusChip = accountStatusChip;
    this.accountVerifyEmailRow = accountVerifyEmailRow;
    this.accountVerifySubtitle = accountVerifySubtitle;
    this.accountVerifyTitle = accountVerifyTitle;
    this.appearanceCard = appearanceCard;
    this.appearanceDarkRow = appearanceDarkRow;
    this.appearanceDarkSwitch = appearanceDarkSwitch;
    this.appearanceLanguageRow = appearanceLanguageRow;
    this.appearanceSection = appearanceSection;
    this.businessCardAddress = businessCardAddress;
    this.businessCardBadge = businessCardBadge;
    this.businessCardContent = businessCardContent;
    this.businessCardEdit = businessCardEdit;
    this.businessCardEmpty = businessCardEmpty;
    this.businessCardIcon = businessCardIcon;
    this.businessCardLogoImage = businessCardLogoImage;
    this.businessCardLogoPlaceholder = businessCardLogoPlaceholder;
    this.businessCardPhone = businessCardPhone;
    this.businessCardRow = businessCardRow;
    this.businessCardTitle = businessCardTitle;
    this.cardGlow = cardGlow;
    this.chipAddress = chipAddress;
    this.chipContact = chipContact;
    this.chipStore = chipStore;
    this.dangerCard = dangerCard;
    this.dangerDeleteRow = dangerDeleteRow;
    this.dangerResetRow = dangerResetRow;
    this.dangerSection = dangerSection;
    this.exportCard = exportCard;
    this.exportCsvRow = exportCsvRow;
    this.exportPdfRow = exportPdfRow;
    this.exportSection = exportSection;
    this.footer = footer;
    this.languageValue = languageValue;
    this.securityCard = securityCard;
    this.securityFingerprintRow = securityFingerprintRow;
    this.securityFingerprintSubtitle = securityFingerprintSubtitle;
    this.securityFingerprintTitle = securityFingerprintTitle;
    this.securityPasswordRow = securityPasswordRow;
    this.securityPasswordSubtitle = securityPasswordSubtitle;
    this.securityPinRow = securityPinRow;
    this.securityPinSubtitle = securityPinSubtitle;
    this.securityPinTitle = securityPinTitle;
    this.securitySection = securitySection;
    this.supportAppsRow = supportAppsRow;
    this.supportCard = supportCard;
    this.supportContactRow = supportContactRow;
    this.supportPrivacyRow = supportPrivacyRow;
    this.supportRateRow = supportRateRow;
    this.supportSection = supportSection;
    // After this assignment the object is complete. All fields are final, so the binding never
    // changes to point at other views later.
    this.title = title;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower NestedScrollView return type. Callers get
   * scroll-view methods without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same instance given to bind, never a copy or a re-lookup.
    return rootView;
  }

  /**
   * Convenience form for when no parent is available. It delegates with a null parent and
   * attachToParent false.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build LayoutParams for the root element, so
    // layout_width and layout_height on the layout's root are not applied. The caller's container
    // must supply params when it adds the root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it. Precondition: when attachToParent is true, parent must
   * be non-null, because parent.addView is called on it directly.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot hard-coded to false even when the caller wants attachment. This
    // keeps the returned view the layout root, not the parent, so bind receives the
    // NestedScrollView. Passing parent still lets the inflater generate LayoutParams for the root
    // from the parent's type.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attachment is done here by hand after inflation. It happens before bind, so a missing id
    // still throws, but only after the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all id resolution. Inflation itself never checks that the expected ids exist.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one produced by inflate. The tree must contain every required
   * id below rootView, and rootView itself must be a NestedScrollView or the cast at the end
   * throws a ClassCastException. The lookups run in declaration order, and only the first missing
   * id is reported; later ones are not checked.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below with the id of the first missing view.
    int id;
    // The labeled block gives one shared error exit. Reaching its end normally is impossible,
    // because the success path returns inside it. Code after the block runs only after a break.
    missingId: {
      // The id local is overwritten before every lookup, so at a break it still holds the id that
      // failed. Updating a lookup without updating its id assignment would report the wrong
      // resource.
      id = R.id.accountAvatar;
      // findChildViewById searches beneath rootView rather than rootView itself. The generic
      // result is narrowed to TextView by the assignment, which throws ClassCastException, not the
      // NullPointerException below, when the id exists on a different view class.
      TextView accountAvatar = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view below the root carries this id. The break skips every
      // remaining lookup.
      if (accountAvatar == null) {
        break missingId;
      }

      id = R.id.account_card;
      MaterialCardView accountCard = ViewBindings.findChildViewById(rootView, id);
      if (accountCard == null) {
        break missingId;
      }

      id = R.id.accountDivider1;
      View accountDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider1 == null) {
        break missingId;
      }

      id = R.id.accountDivider2;
      View accountDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider2 == null) {
        break missingId;
      }

      id = R.id.accountDivider3;
      View accountDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (accountDivider3 == null) {
        break missingId;
      }

      id = R.id.account_edit_profile_row;
      LinearLayout accountEditProfileRow = ViewBindings.findChildViewById(rootView, id);
      if (accountEditProfileRow == null) {
        break missingId;
      }

      id = R.id.accountEmail;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.account_login_row;
      LinearLayout accountLoginRow = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginRow == null) {
        break missingId;
      }

      id = R.id.account_logout_row;
      LinearLayout accountLogoutRow = ViewBindings.findChildViewById(rootView, id);
      if (accountLogoutRow == null) {
        break missingId;
      }

      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_profile_header;
      LinearLayout accountProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountProfileHeader == null) {
        break missingId;
      }

      id = R.id.account_section;
      TextView accountSection = ViewBindings.findChildViewById(rootView, id);
      if (accountSection == null) {
        break missingId;
      }

      id = R.id.accountStatusChip;
      TextView accountStatusChip = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusChip == null) {
        break missingId;
      }

      id = R.id.account_verify_email_row;
      LinearLayout accountVerifyEmailRow = ViewBindings.findChildViewById(rootView, id);
      if (accountVerifyEmailRow == null) {
        break missingId;
      }

      id = R.id.accountVerifySubtitle;
      TextView accountVerifySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (accountVerifySubtitle == null) {
        break missingId;
      }

      id = R.id.accountVerifyTitle;
      TextView accountVerifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountVerifyTitle == null) {
        break missingId;
      }

      id = R.id.appearance_card;
      MaterialCardView appearanceCard = ViewBindings.findChildViewById(rootView, id);
      if (appearanceCard == null) {
        break missingId;
      }

      id = R.id.appearance_dark_row;
      LinearLayout appearanceDarkRow = ViewBindings.findChildViewById(rootView, id);
      if (appearanceDarkRow == null) {
        break missingId;
      }

      // If this lookup fails, every lookup from accountAvatar through appearance_dark_row has
      // already succeeded. The error message will name appearance_dark_switch.
      id = R.id.appearance_dark_switch;
      MaterialSwitch appearanceDarkSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appearanceDarkSwitch == null) {
        break missingId;
      }

      id = R.id.appearance_language_row;
      LinearLayout appearanceLanguageRow = ViewBindings.findChildViewById(rootView, id);
      if (appearanceLanguageRow == null) {
        break missingId;
      }

      id = R.id.appearance_section;
      TextView appearanceSection = ViewBindings.findChildViewById(rootView, id);
      if (appearanceSection == null) {
        break missingId;
      }

      id = R.id.business_card_address;
      TextView businessCardAddress = ViewBindings.findChildViewById(rootView, id);
      if (businessCardAddress == null) {
        break missingId;
      }

      id = R.id.business_card_badge;
      TextView businessCardBadge = ViewBindings.findChildViewById(rootView, id);
      if (businessCardBadge == null) {
        break missingId;
      }

      id = R.id.business_card_content;
      LinearLayout businessCardContent = ViewBindings.findChildViewById(rootView, id);
      if (businessCardContent == null) {
        break missingId;
      }

      id = R.id.business_card_edit;
      FrameLayout businessCardEdit = ViewBindings.findChildViewById(rootView, id);
      if (businessCardEdit == null) {
        break missingId;
      }

      id = R.id.business_card_empty;
      LinearLayout businessCardEmpty = ViewBindings.findChildViewById(rootView, id);
      if (businessCardEmpty == null) {
        break missingId;
      }

      id = R.id.business_card_icon;
      FrameLayout businessCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (businessCardIcon == null) {
        break missingId;
      }

      id = R.id.business_card_logo_image;
      ImageView businessCardLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (businessCardLogoImage == null) {
        break missingId;
      }

      id = R.id.business_card_logo_placeholder;
      ImageView businessCardLogoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (businessCardLogoPlaceholder == null) {
        break missingId;
      }

      id = R.id.business_card_phone;
      TextView businessCardPhone = ViewBindings.findChildViewById(rootView, id);
      if (businessCardPhone == null) {
        break missingId;
      }

      id = R.id.business_card_row;
      MaterialCardView businessCardRow = ViewBindings.findChildViewById(rootView, id);
      if (businessCardRow == null) {
        break missingId;
      }

      id = R.id.business_card_title;
      TextView businessCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessCardTitle == null) {
        break missingId;
      }

      // Worked example: if the layout lacked card_glow, the thirty-two earlier lookups would pass,
      // id would hold R.id.card_glow, and the break would send that value to getResourceName
      // below.
      id = R.id.card_glow;
      ImageView cardGlow = ViewBindings.findChildViewById(rootView, id);
      if (cardGlow == null) {
        break missingId;
      }

      id = R.id.chip_address;
      TextView chipAddress = ViewBindings.findChildViewById(rootView, id);
      if (chipAddress == null) {
        break missingId;
      }

      id = R.id.chip_contact;
      TextView chipContact = ViewBindings.findChildViewById(rootView, id);
      if (chipContact == null) {
        break missingId;
      }

      id = R.id.chip_store;
      TextView chipStore = ViewBindings.findChildViewById(rootView, id);
      if (chipStore == null) {
        break missingId;
      }

      id = R.id.danger_card;
      MaterialCardView dangerCard = ViewBindings.findChildViewById(rootView, id);
      if (dangerCard == null) {
        break missingId;
      }

      id = R.id.danger_delete_row;
      LinearLayout dangerDeleteRow = ViewBindings.findChildViewById(rootView, id);
      if (dangerDeleteRow == null) {
        break missingId;
      }

      id = R.id.danger_reset_row;
      LinearLayout dangerResetRow = ViewBindings.findChildViewById(rootView, id);
      if (dangerResetRow == null) {
        break missingId;
      }

      id = R.id.danger_section;
      TextView dangerSection = ViewBindings.findChildViewById(rootView, id);
      if (dangerSection == null) {
        break missingId;
      }

      id = R.id.export_card;
      MaterialCardView exportCard = ViewBindings.findChildViewById(rootView, id);
      if (exportCard == null) {
        break missingId;
      }

      id = R.id.export_csv_row;
      LinearLayout exportCsvRow = ViewBindings.findChildViewById(rootView, id);
      if (exportCsvRow == null) {
        break missingId;
      }

      id = R.id.export_pdf_row;
      LinearLayout exportPdfRow = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfRow == null) {
        break missingId;
      }

      id = R.id.export_section;
      TextView exportSection = ViewBindings.findChildViewById(rootView, id);
      if (exportSection == null) {
        break missingId;
      }

      // The lookups follow the field order of the class, not the order the views appear in the
      // layout. This keeps each failure deterministic when several ids are missing.
      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.language_value;
      TextView languageValue = ViewBindings.findChildViewById(rootView, id);
      if (languageValue == null) {
        break missingId;
      }

      id = R.id.security_card;
      MaterialCardView securityCard = ViewBindings.findChildViewById(rootView, id);
      if (securityCard == null) {
        break missingId;
      }

      id = R.id.security_fingerprint_row;
      LinearLayout securityFingerprintRow = ViewBindings.findChildViewById(rootView, id);
      if (securityFingerprintRow == null) {
        break missingId;
      }

      id = R.id.security_fingerprint_subtitle;
      TextView securityFingerprintSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (securityFingerprintSubtitle == null) {
        break missingId;
      }

      id = R.id.security_fingerprint_title;
      TextView securityFingerprintTitle = ViewBindings.findChildViewById(rootView, id);
      if (securityFingerprintTitle == null) {
        break missingId;
      }

      id = R.id.security_password_row;
      LinearLayout securityPasswordRow = ViewBindings.findChildViewById(rootView, id);
      if (securityPasswordRow == null) {
        break missingId;
      }

      id = R.id.security_password_subtitle;
      TextView securityPasswordSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (securityPasswordSubtitle == null) {
        break missingId;
      }

      id = R.id.security_pin_row;
      LinearLayout securityPinRow = ViewBindings.findChildViewById(rootView, id);
      if (securityPinRow == null) {
        break missingId;
      }

      id = R.id.security_pin_subtitle;
      TextView securityPinSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (securityPinSubtitle == null) {
        break missingId;
      }

      id = R.id.security_pin_title;
      TextView securityPinTitle = ViewBindings.findChildViewById(rootView, id);
      if (securityPinTitle == null) {
        break missingId;
      }

      id = R.id.security_section;
      TextView securitySection = ViewBindings.findChildViewById(rootView, id);
      if (securitySection == null) {
        break missingId;
      }

      id = R.id.support_apps_row;
      LinearLayout supportAppsRow = ViewBindings.findChildViewById(rootView, id);
      if (supportAppsRow == null) {
        break missingId;
      }

      id = R.id.support_card;
      MaterialCardView supportCard = ViewBindings.findChildViewById(rootView, id);
      if (supportCard == null) {
        break missingId;
      }

      id = R.id.support_contact_row;
      LinearLayout supportContactRow = ViewBindings.findChildViewById(rootView, id);
      if (supportContactRow == null) {
        break missingId;
      }

      id = R.id.support_privacy_row;
      LinearLayout supportPrivacyRow = ViewBindings.findChildViewById(rootView, id);
      if (supportPrivacyRow == null) {
        break missingId;
      }

      id = R.id.support_rate_row;
      LinearLayout supportRateRow = ViewBindings.findChildViewById(rootView, id);
      if (supportRateRow == null) {
        break missingId;
      }

      id = R.id.support_section;
      TextView supportSection = ViewBindings.findChildViewById(rootView, id);
      if (supportSection == null) {
        break missingId;
      }

      // Final lookup. Passing it is the only way execution reaches the constructor call.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast is unchecked until runtime. If bind is given a root of another class, it throws
      // ClassCastException here even though all sixty-three children were found. The argument list
      // must stay in exactly the constructor's parameter order.
      return new FragmentSettingsBinding((NestedScrollView) rootView, accountAvatar, accountCard,
          accountDivider1, accountDivider2, accountDivider3, accountEditProfileRow, accountEmail,
          accountLoginRow, accountLogoutRow, accountName, accountProfileHeader, accountSection,
          accountStatusChip, accountVerifyEmailRow, accountVerifySubtitle, accountVerifyTitle,
          appearanceCard, appearanceDarkRow, appearanceDarkSwitch, appearanceLanguageRow,
          appearanceSection, businessCardAddress, businessCardBadge, businessCardContent,
          businessCardEdit, businessCardEmpty, businessCardIcon, businessCardLogoImage,
          businessCardLogoPlaceholder, businessCardPhone, businessCardRow, businessCardTitle,
          cardGlow, chipAddress, chipContact, chipStore, dangerCard, dangerDeleteRow,
          dangerResetRow, dangerSection, exportCard, exportCsvRow, exportPdfRow, exportSection,
          footer, languageValue, securityCard, securityFingerprintRow, securityFingerprintSubtitle,
          securityFingerprintTitle, securityPasswordRow, securityPasswordSubtitle, securityPinRow,
          securityPinSubtitle, securityPinTitle, securitySection, supportAppsRow, supportCard,
          supportContactRow, supportPrivacyRow, supportRateRow, supportSection, title);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package-qualified
    // name, such as the account_card entry, so the message names a resource rather than a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown for a missing view. Callers catching ClassCastException or
    // Resources.NotFoundException will not catch this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
