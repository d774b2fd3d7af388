/*
 * Plugs the fragment_business layout and its generated view binding into the generic BaseFragment,
 * adding no behaviour beyond those two hooks.
 */
package com.mivalia.finance.ui.business;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentBusinessBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class BusinessFragment extends BaseFragment<FragmentBusinessBinding> {

    @Override
    protected int getLayoutResId() { return R.layout.fragment_business; }

    @Override
    protected FragmentBusinessBinding bindView(View view) {
        return FragmentBusinessBinding.bind(view);
    }
}
