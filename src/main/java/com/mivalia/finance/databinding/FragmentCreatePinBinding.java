/*
 * Binds the views of the PIN-creation layout to typed fields through the same inflate-then-bind
 * path as the other screens. Two children, dots and keypad, are held as nested binding objects
 * instead of raw views. bind finds each one as a plain View and passes it to that type's own bind
 * method. All seven searches must succeed before the root is cast to ConstraintLayout and the
 * object is built.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

public final class FragmentCreatePinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  /**
   * This field holds a nested binding, so views inside the dots layout are reached through this
   * field's own fields, not directly from this class.
   */
  @NonNull
  public final ViewPinDotsBinding dots;

  @NonNull
  public final ViewPinKeypadBinding keypad;

  @NonNull
  public final TextView pinError;

  @NonNull
  public final TextView pinHeader;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentCreatePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnBack, @NonNull ViewPinDotsBinding dots,
      @NonNull ViewPinKeypadBinding keypad, @NonNull TextView pinError,
      @NonNull TextView pinHeader, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.dots = dots;
    this.keypad = keypad;
    this.pinError = pinError;
    this.pinHeader = pinHeader;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when a parent is given, so bind receives the layout root. The
    // parent only supplies layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.dots;
      // The view is typed as View because only the nested binding needs its children. The null
      // check runs first, so a missing dots container is reported by its own ID before
      // ViewPinDotsBinding.bind is called.
      View dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }
      ViewPinDotsBinding binding_dots = ViewPinDotsBinding.bind(dots);

      id = R.id.keypad;
      View keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }
      // keypad is searched only after dots succeeds, so if both containers were missing the
      // message would name dots.
      ViewPinKeypadBinding binding_keypad = ViewPinKeypadBinding.bind(keypad);

      id = R.id.pin_error;
      TextView pinError = ViewBindings.findChildViewById(rootView, id);
      if (pinError == null) {
        break missingId;
      }

      id = R.id.pin_header;
      TextView pinHeader = ViewBindings.findChildViewById(rootView, id);
      if (pinHeader == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentCreatePinBinding((ConstraintLayout) rootView, btnBack, binding_dots,
          binding_keypad, pinError, pinHeader, subtitle, title);
    }
    // id holds the last ID assigned, which is the one whose search returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
