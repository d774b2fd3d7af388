/*
 * Binds the PIN keypad layout to typed fields so callers can reach each key without their own
 * lookups. inflate builds the view tree from the layout resource and passes its root to bind. bind
 * finds the ten digit keys and the backspace key, then either returns a binding with every field
 * set or throws an exception naming the first key it could not find. The binding holds fixed
 * references, so callers look keys up once and attach their listeners to them.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

/**
 * Instances come only from bind, so every key field is non-null for the life of the binding.
 */
public final class ViewPinKeypadBinding implements ViewBinding {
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
   * This is the same LinearLayout object as rootView, because bind uses the layout root for both.
   */
  @NonNull
  public final LinearLayout pinKeypad;

  private ViewPinKeypadBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout key0,
      @NonNull FrameLayout key1, @NonNull FrameLayout key2, @NonNull FrameLayout key3,
      @NonNull FrameLayout key4, @NonNull FrameLayout key5, @NonNull FrameLayout key6,
      @NonNull FrameLayout key7, @NonNull FrameLayout key8, @NonNull FrameLayout key9,
      @NonNull FrameLayout keyBackspace, @NonNull LinearLayout pinKeypad) {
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
    this.pinKeypad = pinKeypad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container, and the
    // caller must add it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only for layout params. The
    // view is added by hand below, which means the returned root is always the inflated view
    // rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_pin_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinKeypadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block. It skips the constructor call and falls through
    // to the exception, with id still holding the id that was not found. For example, if key_5 is
    // absent, key_0 to key_4 resolve, id is left at R.id.key_5, and only that id is reported.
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

      // The root itself must be a LinearLayout. Any other root type makes this cast throw
      // ClassCastException instead of the missing-view exception.
      LinearLayout pinKeypad = (LinearLayout) rootView;

      return new ViewPinKeypadBinding((LinearLayout) rootView, key0, key1, key2, key3, key4, key5,
          key6, key7, key8, key9, keyBackspace, pinKeypad);
    }
    // Turns the numeric id into its resource name, so the message names the missing view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
