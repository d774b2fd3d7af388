/*
 * Screen without logic of its own; it only supplies the fragment_premium layout and the matching
 * generated view binding to BaseFragment.
 */
package com.mivalia.finance.ui.premium;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentPremiumBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class PremiumFragment extends BaseFragment<FragmentPremiumBinding> {
    @Override protected int getLayoutResId() { return R.layout.fragment_premium; }
    @Override protected FragmentPremiumBinding bindView(View view) { return FragmentPremiumBinding.bind(view); }
}
