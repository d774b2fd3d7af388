/*
 * Screen with no behaviour of its own: it only hands the fragment_pos layout and its generated
 * view binding to BaseFragment.
 */
package com.mivalia.finance.ui.pos;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentPosBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class POSFragment extends BaseFragment<FragmentPosBinding> {
    @Override protected int getLayoutResId() { return R.layout.fragment_pos; }
    @Override protected FragmentPosBinding bindView(View v) { return FragmentPosBinding.bind(v); }
}
