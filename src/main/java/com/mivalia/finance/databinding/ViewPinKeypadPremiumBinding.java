/*
 * Binds the premium PIN keypad layout, which adds a fingerprint key and its icon to the ten digit
 * keys and backspace. inflate creates the view tree and hands its root to bind. bind looks up all
 * thirteen child views in a fixed order and either returns a fully populated binding or throws an
 * exception naming the first id it could not resolve. Callers can therefore rely on every field
 * being present, the fingerprint views included.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

/**
 * Construction goes only through bind, which never passes a null field to the constructor.
 */
public final class ViewPinKeypadPremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout key0;

  @NonNull
  public final FrameLayout key1;

  @NonNull
  public final FrameLayout key2;

  @NonNull
  public final FrameLayout key3;

  @NonNull
  public final FrameLayout key4;

  @NonNull
  public final FrameLayout key5;

  @NonNull
  public final FrameLayout key6;

  @NonNull
  public final FrameLayout key7;

  @NonNull
  public final FrameLayout key8;

  @NonNull
  public final FrameLayout key9;

  @NonNull
  public final FrameLayout keyBackspace;

  /**
   * bind rejects any layout that lacks this key or its icon, so both must exist in the premium
   * layout.
   */
  @NonNull
  public final FrameLayout keyFingerprint;

  @NonNull
  public final ImageView keyFingerprintIcon;

  /**
   * Same object as rootView, since bind takes the layout root for both fields.
   */
  @NonNull
  public final LinearLayout pinKeypad;

  private ViewPinKeypadPremiumBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout key0,
      @NonNull FrameLayout key1, @NonNull FrameLayout key2, @NonNull FrameLayout key3,
      @NonNull FrameLayout key4, @NonNull FrameLayout key5, @NonNull FrameLayout key6,
      @NonNull FrameLayout key7, @NonNull FrameLayout key8, @NonNull FrameLayout key9,
      @NonNull FrameLayout keyBackspace, @NonNull FrameLayout keyFingerprint,
      @NonNull ImageView keyFingerprintIcon, @NonNull LinearLayout pinKeypad) {
    this.rootView = rootView;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyBackspace = keyBackspace;
    this.keyFingerprint = keyFingerprint;
    this.keyFingerprintIcon = keyFingerprintIcon;
    this.pinKeypad = pinKeypad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinKeypadPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left for the caller to
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinKeypadPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent supplies only layout params; the manual addView below
    // keeps the return value the inflated root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_pin_keypad_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinKeypadPremiumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the code after this block, so the constructor runs only once all
    // thirteen views are found. id keeps the value of the lookup that failed; if key_fingerprint
    // is absent, id is R.id.key_fingerprint when the exception is built.
    missingId: {
      id = R.id.key_0;
      FrameLayout key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key_1;
      FrameLayout key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key_2;
      FrameLayout key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key_3;
      FrameLayout key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key_4;
      FrameLayout key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key_5;
      FrameLayout key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key_6;
      FrameLayout key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key_7;
      FrameLayout key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key_8;
      FrameLayout key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key_9;
      FrameLayout key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.key_backspace;
      FrameLayout keyBackspace = ViewBindings.findChildViewById(rootView, id);
      if (keyBackspace == null) {
        break missingId;
      }

      id = R.id.key_fingerprint;
      FrameLayout keyFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (keyFingerprint == null) {
        break missingId;
      }

      id = R.id.key_fingerprint_icon;
      // Like the keys, the icon is searched among the descendants of the root rather than inside
      // keyFingerprint.
      ImageView keyFingerprintIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyFingerprintIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than the
      // missing-view exception.
      LinearLayout pinKeypad = (LinearLayout) rootView;

      return new ViewPinKeypadPremiumBinding((LinearLayout) rootView, key0, key1, key2, key3, key4,
          key5, key6, key7, key8, key9, keyBackspace, keyFingerprint, keyFingerprintIcon, pinKeypad);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
