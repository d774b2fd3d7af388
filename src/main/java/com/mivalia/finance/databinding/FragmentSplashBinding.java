/*
 * Binds the fragment_splash layout, holding its root ConstraintLayout and eleven child views in
 * final fields. inflate builds the tree and passes its root to bind. bind looks up every ID in
 * turn and throws on the first one it cannot find, so a returned binding is always complete.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mivalia.finance.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appNameText;

  /**
   * A Material LinearProgressIndicator, so progress and indeterminate settings use its API rather
   * than ProgressBar's.
   */
  @NonNull
  public final LinearProgressIndicator loadingIndicator;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialCardView logoContainer;

  @NonNull
  public final ImageView logoGlow;

  /**
   * particle1 through particle3 and vignetteOverlay are typed only as View, so just base View
   * methods such as alpha, translation and visibility are available without a cast.
   */
  @NonNull
  public final View particle1;

  @NonNull
  public final View particle2;

  @NonNull
  public final View particle3;

  @NonNull
  public final LinearLayout syncIndicator;

  @NonNull
  public final TextView tagline;

  @NonNull
  public final View vignetteOverlay;

  /**
   * Reached only from bind, after all eleven lookups have returned non-null views.
   */
  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appNameText, @NonNull LinearProgressIndicator loadingIndicator,
      @NonNull ImageView logo, @NonNull MaterialCardView logoContainer,
      @NonNull ImageView logoGlow, @NonNull View particle1, @NonNull View particle2,
      @NonNull View particle3, @NonNull LinearLayout syncIndicator, @NonNull TextView tagline,
      @NonNull View vignetteOverlay) {
    this.rootView = rootView;
    this.appNameText = appNameText;
    this.loadingIndicator = loadingIndicator;
    this.logo = logo;
    this.logoContainer = logoContainer;
    this.logoGlow = logoGlow;
    this.particle1 = particle1;
    this.particle2 = particle2;
    this.particle3 = particle3;
    this.syncIndicator = syncIndicator;
    this.tagline = tagline;
    this.vignetteOverlay = vignetteOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no LayoutParams from its layout_ attributes until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the splash root itself. Attaching with
    // addView then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Every failed lookup breaks out of this block. The code after it turns the ID left in id into
    // the error message.
    missingId: {
      id = R.id.app_name_text;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      LinearProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // Lookups follow this fixed order (logo is checked before logo_container), and the first
      // miss ends the search.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_container;
      MaterialCardView logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.logo_glow;
      ImageView logoGlow = ViewBindings.findChildViewById(rootView, id);
      if (logoGlow == null) {
        break missingId;
      }

      id = R.id.particle_1;
      View particle1 = ViewBindings.findChildViewById(rootView, id);
      if (particle1 == null) {
        break missingId;
      }

      id = R.id.particle_2;
      View particle2 = ViewBindings.findChildViewById(rootView, id);
      if (particle2 == null) {
        break missingId;
      }

      id = R.id.particle_3;
      View particle3 = ViewBindings.findChildViewById(rootView, id);
      if (particle3 == null) {
        break missingId;
      }

      id = R.id.sync_indicator;
      LinearLayout syncIndicator = ViewBindings.findChildViewById(rootView, id);
      if (syncIndicator == null) {
        break missingId;
      }

      id = R.id.tagline;
      TextView tagline = ViewBindings.findChildViewById(rootView, id);
      if (tagline == null) {
        break missingId;
      }

      id = R.id.vignette_overlay;
      View vignetteOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vignetteOverlay == null) {
        break missingId;
      }

      // The unchecked cast fails with ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new FragmentSplashBinding((ConstraintLayout) rootView, appNameText, loadingIndicator,
          logo, logoContainer, logoGlow, particle1, particle2, particle3, syncIndicator, tagline,
          vignetteOverlay);
    }
    // For example, if every view up to tagline is found and vignette_overlay is missing, the
    // message names com.mivalia.finance:id/vignette_overlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
