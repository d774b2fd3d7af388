/*
 * Binds the PIN-entry dialog layout to typed fields under a FrameLayout root. inflate loads
 * R.layout.dialog_pin_entry and hands the root to bind. bind looks up twenty-nine child ids in a
 * fixed order, and wraps the keypad view in its own ViewPinKeypadPremiumBinding rather than
 * storing the raw view. The first id without a matching child aborts binding with an exception
 * naming that id. A built instance therefore always has all thirty fields set, and each field
 * holds the same view object for the life of the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.mivalia.finance.R;

public final class DialogPinEntryBinding implements ViewBinding {
  /**
   * The private root, returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * blob1 through blob4 are held as plain View, so any view type under these ids satisfies the
   * binding.
   */
  @NonNull
  public final View blob1;

  @NonNull
  public final View blob2;

  @NonNull
  public final View blob3;

  @NonNull
  public final View blob4;

  /**
   * box1 through box4 must be FrameLayout instances when bound.
   */
  @NonNull
  public final FrameLayout box1;

  @NonNull
  public final FrameLayout box2;

  @NonNull
  public final FrameLayout box3;

  @NonNull
  public final FrameLayout box4;

  @NonNull
  public final LinearLayout businessIdentity;

  @NonNull
  public final ShapeableImageView businessLogo;

  @NonNull
  public final TextView businessName;

  /**
   * Like the blob fields, digit1 through digit4 are typed as plain View.
   */
  @NonNull
  public final View digit1;

  @NonNull
  public final View digit2;

  @NonNull
  public final View digit3;

  @NonNull
  public final View digit4;

  /**
   * Holds a nested binding rather than a view. Its own root is the view found under R.id.keypad,
   * and its children are reached through it.
   */
  @NonNull
  public final ViewPinKeypadPremiumBinding keypad;

  @NonNull
  public final ImageView lockAppLogo;

  @NonNull
  public final FrameLayout lockContent;

  @NonNull
  public final LinearLayout lockFooter;

  @NonNull
  public final TextView lockForgotPin;

  @NonNull
  public final LinearLayout lockHeader;

  @NonNull
  public final TextView lockSubtitle;

  @NonNull
  public final TextView lockTagline;

  @NonNull
  public final TextView lockTitle;

  @NonNull
  public final TextView lockoutCountdown;

  @NonNull
  public final FrameLayout pinBack;

  @NonNull
  public final LinearLayout pinBoxes;

  @NonNull
  public final TextView pinError;

  @NonNull
  public final LinearLayout pinView;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view.
   */
  private DialogPinEntryBinding(@NonNull FrameLayout rootView, @NonNull View blob1,
      @NonNull View blob2, @NonNull View blob3, @NonNull View blob4, @NonNull FrameLayout box1,
      @NonNull FrameLayout box2, @NonNull FrameLayout box3, @NonNull FrameLayout box4,
      @NonNull LinearLayout businessIdentity, @NonNull ShapeableImageView businessLogo,
      @NonNull TextView businessName, @NonNull View digit1, @NonNull View digit2,
      @NonNull View digit3, @NonNull View digit4, @NonNull ViewPinKeypadPremiumBinding keypad,
      @NonNull ImageView lockAppLogo, @NonNull FrameLayout lockContent,
      @NonNull LinearLayout lockFooter, @NonNull TextView lockForgotPin,
      @NonNull LinearLayout lockHeader, @NonNull TextView lockSubtitle,
      @NonNull TextView lockTagline, @NonNull TextView lockTitle, @NonNull TextView lockoutCountdown,
      @NonNull FrameLayout pinBack, @NonNull LinearLayout pinBoxes, @NonNull TextView pinError,
      @NonNull LinearLayout pinView) {
    this.rootView = rootView;
    this.blob1 = blob1;
    this.blob2 = blob2;
    this.blob3 = blob3;
    this.blob4 = blob4;
    this.box1 = box1;
    this.box2 = box2;
    this.box3 = box3;
    this.box4 = box4;
    this.businessIdentity = businessIdentity;
    this.businessLogo = businessLogo;
    this.businessName = businessName;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.keypad = keypad;
    this.lockAppLogo = lockAppLogo;
    this.lockContent = lockContent;
    this.lockFooter = lockFooter;
    this.lockForgotPin = lockForgotPin;
    this.lockHeader = lockHeader;
    this.lockSubtitle = lockSubtitle;
    this.lockTagline = lockTagline;
    this.lockTitle = lockTitle;
    this.lockoutCountdown = lockoutCountdown;
    this.pinBack = pinBack;
    this.pinBoxes = pinBoxes;
    this.pinError = pinError;
    this.pinView = pinView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPinEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPinEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false because true would return the parent instead of the new root, and
    // bind needs the root. When attachToParent is true, parent must be non-null for the addView
    // call.
    View root = inflater.inflate(R.layout.dialog_pin_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPinEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The XML ids here use underscores, such as blob_1 and lock_app_logo, while the Java fields
      // are camel case. Renaming an id in the layout means changing the matching R.id reference in
      // this method.
      id = R.id.blob_1;
      View blob1 = ViewBindings.findChildViewById(rootView, id);
      if (blob1 == null) {
        break missingId;
      }

      id = R.id.blob_2;
      View blob2 = ViewBindings.findChildViewById(rootView, id);
      if (blob2 == null) {
        break missingId;
      }

      id = R.id.blob_3;
      View blob3 = ViewBindings.findChildViewById(rootView, id);
      if (blob3 == null) {
        break missingId;
      }

      id = R.id.blob_4;
      View blob4 = ViewBindings.findChildViewById(rootView, id);
      if (blob4 == null) {
        break missingId;
      }

      // Each box must be a FrameLayout. findChildViewById returns the view in the type of the
      // variable it is assigned to, so a different view type under this id would fail at this
      // assignment rather than at the null check.
      id = R.id.box1;
      FrameLayout box1 = ViewBindings.findChildViewById(rootView, id);
      if (box1 == null) {
        break missingId;
      }

      id = R.id.box2;
      FrameLayout box2 = ViewBindings.findChildViewById(rootView, id);
      if (box2 == null) {
        break missingId;
      }

      id = R.id.box3;
      FrameLayout box3 = ViewBindings.findChildViewById(rootView, id);
      if (box3 == null) {
        break missingId;
      }

      id = R.id.box4;
      FrameLayout box4 = ViewBindings.findChildViewById(rootView, id);
      if (box4 == null) {
        break missingId;
      }

      id = R.id.business_identity;
      LinearLayout businessIdentity = ViewBindings.findChildViewById(rootView, id);
      if (businessIdentity == null) {
        break missingId;
      }

      id = R.id.business_logo;
      ShapeableImageView businessLogo = ViewBindings.findChildViewById(rootView, id);
      if (businessLogo == null) {
        break missingId;
      }

      id = R.id.business_name;
      TextView businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.digit1;
      View digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      View digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      View digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      View digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      // The keypad is first found as a plain View so its presence can be checked like the others
      // before the nested binding is created.
      id = R.id.keypad;
      View keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }
      // The nested bind runs immediately, before the remaining lookups. Any exception it raises
      // for its own layout is therefore thrown before lock_app_logo and later ids are checked.
      ViewPinKeypadPremiumBinding binding_keypad = ViewPinKeypadPremiumBinding.bind(keypad);

      id = R.id.lock_app_logo;
      ImageView lockAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (lockAppLogo == null) {
        break missingId;
      }

      id = R.id.lock_content;
      FrameLayout lockContent = ViewBindings.findChildViewById(rootView, id);
      if (lockContent == null) {
        break missingId;
      }

      id = R.id.lock_footer;
      LinearLayout lockFooter = ViewBindings.findChildViewById(rootView, id);
      if (lockFooter == null) {
        break missingId;
      }

      id = R.id.lock_forgot_pin;
      TextView lockForgotPin = ViewBindings.findChildViewById(rootView, id);
      if (lockForgotPin == null) {
        break missingId;
      }

      id = R.id.lock_header;
      LinearLayout lockHeader = ViewBindings.findChildViewById(rootView, id);
      if (lockHeader == null) {
        break missingId;
      }

      id = R.id.lock_subtitle;
      TextView lockSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSubtitle == null) {
        break missingId;
      }

      id = R.id.lock_tagline;
      TextView lockTagline = ViewBindings.findChildViewById(rootView, id);
      if (lockTagline == null) {
        break missingId;
      }

      id = R.id.lock_title;
      TextView lockTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockTitle == null) {
        break missingId;
      }

      // lockout_countdown sorts after lock_title in this order, so if both were missing,
      // lock_title is reported first.
      id = R.id.lockout_countdown;
      TextView lockoutCountdown = ViewBindings.findChildViewById(rootView, id);
      if (lockoutCountdown == null) {
        break missingId;
      }

      id = R.id.pin_back;
      FrameLayout pinBack = ViewBindings.findChildViewById(rootView, id);
      if (pinBack == null) {
        break missingId;
      }

      id = R.id.pin_boxes;
      LinearLayout pinBoxes = ViewBindings.findChildViewById(rootView, id);
      if (pinBoxes == null) {
        break missingId;
      }

      id = R.id.pin_error;
      TextView pinError = ViewBindings.findChildViewById(rootView, id);
      if (pinError == null) {
        break missingId;
      }

      // pin_view is the last lookup. Reaching the constructor below means all twenty-nine child
      // ids were present.
      id = R.id.pin_view;
      LinearLayout pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so a root of another type raises ClassCastException
      // even when every child was found.
      return new DialogPinEntryBinding((FrameLayout) rootView, blob1, blob2, blob3, blob4, box1,
          box2, box3, box4, businessIdentity, businessLogo, businessName, digit1, digit2, digit3,
          digit4, binding_keypad, lockAppLogo, lockContent, lockFooter, lockForgotPin, lockHeader,
          lockSubtitle, lockTagline, lockTitle, lockoutCountdown, pinBack, pinBoxes, pinError,
          pinView);
    }
    // The message carries the full package:type/entry name. A missing pin_error yields a message
    // ending in id/pin_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
