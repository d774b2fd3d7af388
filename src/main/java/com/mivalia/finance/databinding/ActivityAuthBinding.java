/*
 * Binds the sign-in and registration screen: the header, the login/register tabs, both forms with
 * their input layouts and fields, the buttons and the loading overlay, under a ConstraintLayout
 * root. The ids are camelCase as in the layout. inflate builds R.layout.activity_auth and hands the
 * root to bind, which throws a NullPointerException naming the first id it cannot find.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Each view field is assigned once in the private constructor, and the only call to that
 * constructor is in bind after every lookup has succeeded. The views themselves stay mutable; only
 * the references are fixed.
 */
public final class ActivityAuthBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot. Its type comes from the cast in bind, so
   * a layout whose root is not a ConstraintLayout fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView authScroll;

  /**
   * This back control is a FrameLayout, not a button, so click listeners attach to the frame.
   */
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final MaterialButton googleLogin;

  @NonNull
  public final MaterialButton googleRegister;

  /**
   * The overlay is a FrameLayout. Showing or hiding it is up to the screen's code; the binding
   * only holds the reference.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  /**
   * Each form field has two separate references: the edit text that holds the typed text, and the
   * TextInputLayout.
   */
  @NonNull
  public final TextInputEditText loginEmail;

  @NonNull
  public final TextInputLayout loginEmailInput;

  @NonNull
  public final LinearLayout loginForm;

  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final TextInputLayout loginPasswordInput;

  @NonNull
  public final TextInputEditText registerConfirm;

  @NonNull
  public final TextInputLayout registerConfirmInput;

  @NonNull
  public final TextInputEditText registerEmail;

  @NonNull
  public final TextInputLayout registerEmailInput;

  @NonNull
  public final LinearLayout registerForm;

  @NonNull
  public final TextInputEditText registerName;

  @NonNull
  public final TextInputLayout registerNameInput;

  @NonNull
  public final TextInputEditText registerPassword;

  @NonNull
  public final TextInputLayout registerPasswordInput;

  @NonNull
  public final TextInputEditText registerPhone;

  @NonNull
  public final TextInputLayout registerPhoneInput;

  /**
   * The binding only exposes the checkbox. Whatever it holds is the view's current checked state,
   * and nothing here saves it.
   */
  @NonNull
  public final CheckBox rememberMe;

  @NonNull
  public final TextView switchToLogin;

  @NonNull
  public final TextView switchToRegister;

  @NonNull
  public final TextView tabLogin;

  @NonNull
  public final TextView tabRegister;

  /**
   * This is a FrameLayout held alongside the two tab TextViews; the binding does not link them.
   */
  @NonNull
  public final FrameLayout tabTrack;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters are in the same alphabetical order as the lookups in bind. Adding a view means
   * adding a field, a parameter and an argument in the same position. Two adjacent parameters of
   * the same type could be swapped without a compile error and would silently bind the wrong
   * views.
   */
  private ActivityAuthBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView authScroll,
      @NonNull FrameLayout btnBack, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnRegister, @NonNull TextView forgotPassword,
      @NonNull MaterialButton googleLogin, @NonNull MaterialButton googleRegister,
      @NonNull FrameLayout loadingOverlay, @NonNull TextInputEditText loginEmail,
      @NonNull TextInputLayout loginEmailInput, @NonNull LinearLayout loginForm,
      @NonNull TextInputEditText loginPassword, @NonNull TextInputLayout loginPasswordInput,
      @NonNull TextInputEditText registerConfirm, @NonNull TextInputLayout registerConfirmInput,
      @NonNull TextInputEditText registerEmail, @NonNull TextInputLayout registerEmailInput,
      @NonNull LinearLayout registerForm, @NonNull TextInputEditText registerName,
      @NonNull TextInputLayout registerNameInput, @NonNull TextInputEditText registerPassword,
      @NonNull TextInputLayout registerPasswordInput, @NonNull TextInputEditText registerPhone,
      @NonNull TextInputLayout registerPhoneInput, @NonNull CheckBox rememberMe,
      @NonNull TextView switchToLogin, @NonNull TextView switchToRegister,
      @NonNull TextView tabLogin, @NonNull TextView tabRegister, @NonNull FrameLayout tabTrack,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    // The assignments only copy references. No view is touched, so building the binding has no
    // visible effect on the screen.
    this.rootView = rootView;
    this.authScroll = authScroll;
    this.btnBack = btnBack;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.forgotPassword = forgotPassword;
    this.googleLogin = googleLogin;
    this.googleRegister = googleRegister;
    this.loadingOverlay = loadingOverlay;
    this.loginEmail = loginEmail;
    this.loginEmailInput = loginEmailInput;
    this.loginForm = loginForm;
    this.loginPassword = loginPassword;
    this.loginPasswordInput = loginPasswordInput;
    this.registerConfirm = registerConfirm;
    this.registerConfirmInput = registerConfirmInput;
    this.registerEmail = registerEmail;
    this.registerEmailInput = registerEmailInput;
    this.registerForm = registerForm;
    this.registerName = registerName;
    this.registerNameInput = registerNameInput;
    this.registerPassword = registerPassword;
    this.registerPasswordInput = registerPasswordInput;
    this.registerPhone = registerPhone;
    this.registerPhoneInput = registerPhoneInput;
    this.rememberMe = rememberMe;
    this.switchToLogin = switchToLogin;
    this.switchToRegister = switchToRegister;
    this.tabLogin = tabLogin;
    this.tabRegister = tabRegister;
    this.tabTrack = tabTrack;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * The covariant return type gives callers the ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ params from the XML are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand keeps root pointing at the
    // inflated layout. LayoutInflater would otherwise return the parent, and bind needs the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as any other view, so a layout
    // missing an id fails here too.
    return bind(root);
  }

  /**
   * Works on any already inflated view tree, not only one from inflate. Lookups search the
   * descendants of rootView through ViewBindings.findChildViewById.
   */
  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // The lookups run in alphabetical id order, so only the first missing view is reported. If
    // both tabLogin and tvTitle are absent, the message names tabLogin. Success returns inside the
    // block, so the code after it runs only on a miss.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed.
      id = R.id.authScroll;
      // The generic lookup casts to the declared type. A view with this id but a different class
      // throws ClassCastException here instead of breaking out.
      ScrollView authScroll = ViewBindings.findChildViewById(rootView, id);
      if (authScroll == null) {
        break missingId;
      }

      id = R.id.btnBack;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.googleLogin;
      MaterialButton googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.googleRegister;
      MaterialButton googleRegister = ViewBindings.findChildViewById(rootView, id);
      if (googleRegister == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      TextInputEditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.loginEmailInput;
      TextInputLayout loginEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailInput == null) {
        break missingId;
      }

      id = R.id.loginForm;
      LinearLayout loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.loginPassword;
      TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.loginPasswordInput;
      TextInputLayout loginPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordInput == null) {
        break missingId;
      }

      id = R.id.registerConfirm;
      TextInputEditText registerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (registerConfirm == null) {
        break missingId;
      }

      id = R.id.registerConfirmInput;
      TextInputLayout registerConfirmInput = ViewBindings.findChildViewById(rootView, id);
      if (registerConfirmInput == null) {
        break missingId;
      }

      id = R.id.registerEmail;
      TextInputEditText registerEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerEmail == null) {
        break missingId;
      }

      id = R.id.registerEmailInput;
      TextInputLayout registerEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (registerEmailInput == null) {
        break missingId;
      }

      id = R.id.registerForm;
      LinearLayout registerForm = ViewBindings.findChildViewById(rootView, id);
      if (registerForm == null) {
        break missingId;
      }

      id = R.id.registerName;
      TextInputEditText registerName = ViewBindings.findChildViewById(rootView, id);
      if (registerName == null) {
        break missingId;
      }

      id = R.id.registerNameInput;
      TextInputLayout registerNameInput = ViewBindings.findChildViewById(rootView, id);
      if (registerNameInput == null) {
        break missingId;
      }

      id = R.id.registerPassword;
      TextInputEditText registerPassword = ViewBindings.findChildViewById(rootView, id);
      if (registerPassword == null) {
        break missingId;
      }

      id = R.id.registerPasswordInput;
      TextInputLayout registerPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (registerPasswordInput == null) {
        break missingId;
      }

      id = R.id.registerPhone;
      TextInputEditText registerPhone = ViewBindings.findChildViewById(rootView, id);
      if (registerPhone == null) {
        break missingId;
      }

      id = R.id.registerPhoneInput;
      TextInputLayout registerPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (registerPhoneInput == null) {
        break missingId;
      }

      // If rememberMe existed in the layout as another widget type, this line throws
      // ClassCastException rather than the missing-view error.
      id = R.id.rememberMe;
      CheckBox rememberMe = ViewBindings.findChildViewById(rootView, id);
      if (rememberMe == null) {
        break missingId;
      }

      id = R.id.switchToLogin;
      TextView switchToLogin = ViewBindings.findChildViewById(rootView, id);
      if (switchToLogin == null) {
        break missingId;
      }

      id = R.id.switchToRegister;
      TextView switchToRegister = ViewBindings.findChildViewById(rootView, id);
      if (switchToRegister == null) {
        break missingId;
      }

      id = R.id.tabLogin;
      TextView tabLogin = ViewBindings.findChildViewById(rootView, id);
      if (tabLogin == null) {
        break missingId;
      }

      id = R.id.tabRegister;
      TextView tabRegister = ViewBindings.findChildViewById(rootView, id);
      if (tabRegister == null) {
        break missingId;
      }

      id = R.id.tabTrack;
      FrameLayout tabTrack = ViewBindings.findChildViewById(rootView, id);
      if (tabTrack == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor call means all 32 named views were
      // found.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A wrong root type therefore shows up as a
      // ClassCastException even when every child view is present.
      return new ActivityAuthBinding((ConstraintLayout) rootView, authScroll, btnBack, btnLogin,
          btnRegister, forgotPassword, googleLogin, googleRegister, loadingOverlay, loginEmail,
          loginEmailInput, loginForm, loginPassword, loginPasswordInput, registerConfirm,
          registerConfirmInput, registerEmail, registerEmailInput, registerForm, registerName,
          registerNameInput, registerPassword, registerPasswordInput, registerPhone,
          registerPhoneInput, rememberMe, switchToLogin, switchToRegister, tabLogin, tabRegister,
          tabTrack, tvSubtitle, tvTitle);
    }
    // getResourceName returns the full "package:type/entry" form, for example
    // com.mivalia.finance:id/tvTitle, so the message shows which id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null is what keeps bind's @NonNull return and every @NonNull
    // field true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
