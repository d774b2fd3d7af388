package com.mivalia.finance.ui.splash;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mivalia.finance.R;
import com.mivalia.finance.data.cloud.CloudSyncManager;
import com.mivalia.finance.databinding.FragmentSplashBinding;
import com.mivalia.finance.ui.auth.AuthActivity;
import com.mivalia.finance.ui.base.BaseFragment;
import com.mivalia.finance.utils.UserSession;

/**
 * Splash screen — animates the logo, routes the user based on
 * session + auth state.
 *
 * <ul>
 *   <li>Remembered session + Firebase user → sync → Dashboard</li>
 *   <li>Firebase user handed over by this app's sign-in with extra_skip_auth_check=true → sync
 *       → Dashboard</li>
 *   <li>Any other case → AuthActivity in a fresh task</li>
 * </ul>
 */
public class SplashFragment extends BaseFragment<FragmentSplashBinding> {

    private static final long SPLASH_DELAY = 2000;

    /**
     * Set by AuthActivity just before it starts main after a sign-in, and cleared by the next
     * splash. It lives only in this process, so a launch intent from another app cannot set it.
     */
    public static boolean signInHandOff;

    /** Repeats forever, so it is cancelled with the view. */
    private ObjectAnimator floatAnim;

    @Override
    protected int getLayoutResId() { return R.layout.fragment_splash; }

    @Override
    protected FragmentSplashBinding bindView(View view) { return FragmentSplashBinding.bind(view); }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View logoContainer = binding.logoContainer;
        View appName       = binding.appNameText;
        View tagline       = binding.tagline;

        logoContainer.setAlpha(0f);
        logoContainer.setScaleX(0.85f);
        logoContainer.setScaleY(0.85f);
        logoContainer.animate()
                .alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(650)
                .setInterpolator(new OvershootInterpolator())
                .start();

        appName.setAlpha(0f);
        appName.animate().alpha(1f).setDuration(500).setStartDelay(180).start();
        tagline.setAlpha(0f);
        tagline.animate().alpha(1f).setDuration(500).setStartDelay(300).start();

        floatAnim = ObjectAnimator
                .ofFloat(logoContainer, View.TRANSLATION_Y, 0f, -12f, 0f);
        floatAnim.setDuration(2600);
        floatAnim.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnim.setRepeatMode(ObjectAnimator.REVERSE);
        floatAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        floatAnim.start();

        new Handler(Looper.getMainLooper()).postDelayed(this::navigateAfterSplash, SPLASH_DELAY);
    }

    @Override
    public void onDestroyView() {
        floatAnim.cancel();
        super.onDestroyView();
    }

    private void navigateAfterSplash() {
        if (!isAdded()) return;

        FirebaseAuth fbAuth = FirebaseAuth.getInstance();
        FirebaseUser firebaseUser = fbAuth.getCurrentUser();

        // Lets a signed-in user through even without a remembered session, but only on the
        // hand-off from this app's own sign-in.
        boolean skipAuthCheck = requireActivity().getIntent()
                .getBooleanExtra("extra_skip_auth_check", false) && signInHandOff;
        signInHandOff = false;

        if (firebaseUser != null && (UserSession.isRemembered(requireContext()) || skipAuthCheck)) {
            // Returning user OR skip-auth-check user — sync, then go to Dashboard.
            restoreAndNavigate(firebaseUser);
        } else {
            // No usable session: start AuthActivity in a fresh task.
            Intent intent = new Intent(requireContext(), AuthActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void restoreAndNavigate(FirebaseUser firebaseUser) {
        if (isAdded()) {
            binding.syncIndicator.setVisibility(View.VISIBLE);
            binding.syncIndicator.setAlpha(0f);
            binding.syncIndicator.animate().alpha(1f).setDuration(250).start();
        }

        CloudSyncManager.getInstance().start(firebaseUser, () -> {
            if (isAdded()) navController.navigate(R.id.action_splash_to_dashboard);
        });
    }
}
