/*
 * Screen with no behaviour of its own: it only gives BaseFragment the fragment_profile layout and
 * its generated view binding.
 */
package com.mivalia.finance.ui.profile;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentProfileBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class ProfileFragment extends BaseFragment<FragmentProfileBinding> {
    @Override protected int getLayoutResId() { return R.layout.fragment_profile; }
    @Override protected FragmentProfileBinding bindView(View v) { return FragmentProfileBinding.bind(v); }
}
