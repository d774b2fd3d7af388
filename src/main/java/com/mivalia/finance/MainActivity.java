/*
 * Hosts the app's navigation graph in an edge-to-edge window with the status bar hidden, and ties
 * a floating bottom navigation bar to the NavController. A destination listener shows the bar only
 * on the five top-level destinations and calls animateTabSwitch to cross-fade the old and new tab,
 * tracking the previous tab in lastActiveTabId. Window-inset callbacks, root layout changes and
 * regained focus all go through applyNavBarInsets, which lifts the bar above the system navigation
 * bar and pads the root sideways. binding and bottomNav are set in onCreate, so the inset and
 * animation paths depend on it having run.
 */
package com.mivalia.finance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivalia.finance.databinding.ActivityMainBinding;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    public static final String EXTRA_SKIP_AUTH_CHECK = "extra_skip_auth_check";

    private NavController navController;
    private ActivityMainBinding binding;
    private BottomNavigationView bottomNav;

    private static final long TAB_SWITCH_DURATION_MS = 260;
    private static final Interpolator TAB_SWITCH_INTERPOLATOR = new PathInterpolator(0.42f, 0f, 0.58f, 1f);
    /**
     * -1 means no top-level tab was showing before, so the next switch runs no animation.
     */
    private int lastActiveTabId = -1;
    /**
     * Animators still in flight. Each removes itself when it ends, and all are cancelled before a
     * new switch so that two animations never write to the same item views at once.
     */
    private final List<ValueAnimator> runningTabAnimators = new ArrayList<>();

    /**
     * Top-level destinations: the bar is visible only on these, and the same ids are used to find
     * the matching item views inside bottomNav.
     */
    private static final int[] NAV_DESTINATION_IDS = {
            R.id.dashboardFragment,
            R.id.customerFragment,
            R.id.supplierFragment,
            R.id.transactionFragment,
            R.id.settingsFragment
    };

    /** Extra gap in dp between the floating nav and the system navigation bar. */
    private static final int NAV_BAR_BOTTOM_SPACING_DP = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableEdgeToEdge();

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);

        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            bottomNav = binding.bottomNavigation;

            NavigationUI.setupWithNavController(bottomNav, navController);
            handleBottomInsets();

            // For the first destination lastActiveTabId is still -1, so the item states are set
            // without animation.
            navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
                boolean isMainDest = false;
                for (int navId : NAV_DESTINATION_IDS) {
                    if (destination.getId() == navId) {
                        isMainDest = true;
                        break;
                    }
                }

                bottomNav.setVisibility(isMainDest ? android.view.View.VISIBLE : android.view.View.GONE);
                // A non-tab screen keeps the last tab, so returning (for example dashboard, then a
                // detail screen, then customer) still swaps the item states.
                if (isMainDest) {
                    animateTabSwitch(lastActiveTabId, destination.getId());
                    lastActiveTabId = destination.getId();
                }
            });
        }
    }

    private void animateTabSwitch(int fromTabId, int toTabId) {
        // cancel() on a running ValueAnimator calls onAnimationEnd synchronously, which snaps the
        // item to its end state and removes the animator from this list. Iterating backwards keeps
        // that removal from skipping entries.
        for (int i = runningTabAnimators.size() - 1; i >= 0; i--) {
            runningTabAnimators.get(i).cancel();
        }
        // Also drops any entries whose end callback did not remove them.
        runningTabAnimators.clear();

        // The cancellation above still runs for these cases; only the new animation is skipped.
        if (fromTabId == -1 || fromTabId == toTabId) {
            return;
        }

        int activeColor = getColor(R.color.nav_active);
        int inactiveTextColor = getColor(R.color.nav_inactive_text);
        int activeIconColor = getColor(R.color.nav_active_icon);
        int inactiveIconColor = getColor(R.color.nav_inactive_icon);

        for (int navId : NAV_DESTINATION_IDS) {
            View navItem = bottomNav.findViewById(navId);
            if (navItem == null) {
                continue;
            }

            // Material's own ids for the item's icon and small label; an item lacking either is
            // left untouched.
            ImageView iconView = navItem.findViewById(com.google.android.material.R.id.navigation_bar_item_icon_view);
            TextView labelView = navItem.findViewById(com.google.android.material.R.id.navigation_bar_item_small_label_view);
            if (iconView == null || labelView == null) {
                continue;
            }

            boolean isTarget = navId == toTabId;
            boolean isSource = navId == fromTabId;
            // Only the outgoing and incoming items animate; the others keep their current look.
            if (!isTarget && !isSource) {
                continue;
            }

            // The target grows from 0.95 to 1 and fades in from 0.5 to 1, while the source does
            // the reverse, and their colours swap between the active and inactive palettes.
            float startScale = isTarget ? 0.95f : 1f;
            float endScale = isTarget ? 1f : 0.95f;
            float startAlpha = isTarget ? 0.5f : 1f;
            float endAlpha = isTarget ? 1f : 0.5f;
            int startIconColor = isTarget ? inactiveIconColor : activeIconColor;
            int endIconColor = isTarget ? activeIconColor : inactiveIconColor;
            int startLabelColor = isTarget ? inactiveTextColor : activeColor;
            int endLabelColor = isTarget ? activeColor : inactiveTextColor;

            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(TAB_SWITCH_DURATION_MS);
            animator.setInterpolator(TAB_SWITCH_INTERPOLATOR);
            // getAnimatedFraction already includes the easing curve, so each value is a plain
            // linear blend. For example, at fraction 0.5 the target is at scale 0.975 and alpha
            // 0.75, with colours halfway between start and end.
            animator.addUpdateListener(animation -> {
                float fraction = animation.getAnimatedFraction();
                float scale = startScale + (endScale - startScale) * fraction;
                float alpha = startAlpha + (endAlpha - startAlpha) * fraction;
                int iconColor = ColorUtils.blendARGB(startIconColor, endIconColor, fraction);
                int labelColor = ColorUtils.blendARGB(startLabelColor, endLabelColor, fraction);

                iconView.setScaleX(scale);
                iconView.setScaleY(scale);
                iconView.setAlpha(alpha);
                ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(iconColor));
                labelView.setTextColor(labelColor);
            });
            // Writes the exact end values, so a finished or cancelled animation never leaves an
            // item part-way.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    iconView.setScaleX(endScale);
                    iconView.setScaleY(endScale);
                    iconView.setAlpha(endAlpha);
                    ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(endIconColor));
                    labelView.setTextColor(endLabelColor);
                    runningTabAnimators.remove(animation);
                }
            });
            runningTabAnimators.add(animator);
            animator.start();
        }
    }

    private void handleBottomInsets() {
        // Replaces the bar's own inset handling, so it adds no built-in padding; its spacing comes
        // only from the margin set in applyNavBarInsets.
        ViewCompat.setOnApplyWindowInsetsListener(bottomNav, (v, insets) -> insets);

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            applyNavBarInsets(insets);
            return insets;
        });

        // Passing null makes applyNavBarInsets read the root view's current insets.
        binding.getRoot().addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                applyNavBarInsets(null));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Called with null, so the root view's current insets are used.
            applyNavBarInsets(null);
        }
    }

    private void applyNavBarInsets(WindowInsetsCompat insetsCandidate) {
        if (bottomNav == null) {
            return;
        }

        int navBottom = 0;
        int navLeft = 0;
        int navRight = 0;
        if (insetsCandidate == null) {
            insetsCandidate = ViewCompat.getRootWindowInsets(binding.getRoot());
        }
        if (insetsCandidate != null) {
            Insets navInsets = insetsCandidate.getInsets(WindowInsetsCompat.Type.navigationBars());
            navBottom = navInsets.bottom;
            navLeft = navInsets.left;
            navRight = navInsets.right;
        }
        // Only missing insets fall back to the other sources.
        if (insetsCandidate == null) {
            navBottom = resolveNavBarInsetBottom();
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomNav.getLayoutParams();
        // For example, a 126 px inset plus 16 dp at density 2.75 (44 px) gives a 170 px margin.
        int desiredBottomMargin = navBottom + dp(NAV_BAR_BOTTOM_SPACING_DP);
        // setLayoutParams requests a new layout, which fires the layout-change listener and calls
        // this method again. The equality check stops that from repeating forever.
        if (params.bottomMargin != desiredBottomMargin) {
            params.bottomMargin = desiredBottomMargin;
            bottomNav.setLayoutParams(params);
        }

        // Bottom padding stays 0 because the bottom gap is applied as the bar's margin; the top
        // padding is kept as it is.
        binding.getRoot().setPadding(navLeft, binding.getRoot().getPaddingTop(), navRight, 0);
    }

    /**
     * Tries three sources in order: the root view's current insets, the platform
     * navigation_bar_height dimension, and the full display height minus the usable height.
     * Returns 0 if none gives a positive value.
     */
    private int resolveNavBarInsetBottom() {
        WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(binding.getRoot());
        if (rootInsets != null) {
            int insetBottom = rootInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            if (insetBottom > 0) {
                return insetBottom;
            }
        }
        // getIdentifier returns 0 when no such resource exists.
        int resId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resId > 0) {
            int h = getResources().getDimensionPixelSize(resId);
            if (h > 0) {
                return h;
            }
        }
        WindowManager wm = getWindowManager();
        DisplayMetrics realMetrics = new DisplayMetrics();
        DisplayMetrics normalMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(realMetrics);
        wm.getDefaultDisplay().getMetrics(normalMetrics);
        // For example, a real height of 2400 and a usable height of 2274 gives 126. The value is
        // never negative.
        return Math.max(0, realMetrics.heightPixels - normalMetrics.heightPixels);
    }

    private int dp(float dp) {
        // The result is truncated, so 16 dp at density 3.0 becomes 48 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void enableEdgeToEdge() {
        // Lets content draw behind the system bars; the insets are handled by hand in
        // applyNavBarInsets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.hide(WindowInsetsCompat.Type.statusBars());
        // The hidden status bar can be shown for a moment by swiping, then it hides again.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public NavController getNavController() {
        // Null if the nav host fragment was not found in onCreate.
        return navController;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns false when there is no controller.
        return navController != null && navController.navigateUp();
    }
}
