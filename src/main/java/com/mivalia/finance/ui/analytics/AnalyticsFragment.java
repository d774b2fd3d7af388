/*
 * Plugs the fragment_analytics layout and its generated view binding into the generic
 * BaseFragment, adding no behaviour beyond those two hooks.
 */
package com.mivalia.finance.ui.analytics;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentAnalyticsBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class AnalyticsFragment extends BaseFragment<FragmentAnalyticsBinding> {

    @Override
    protected int getLayoutResId() { return R.layout.fragment_analytics; }

    @Override
    protected FragmentAnalyticsBinding bindView(View view) {
        return FragmentAnalyticsBinding.bind(view);
    }
}
