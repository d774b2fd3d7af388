/*
 * Supplies BaseFragment with the fragment_group layout resource id and a binder that wraps a given
 * view in FragmentGroupBinding; it adds no behaviour of its own.
 */
package com.mivalia.finance.ui.group;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentGroupBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class GroupFragment extends BaseFragment<FragmentGroupBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_group;
    }

    @Override
    protected FragmentGroupBinding bindView(View view) {
        return FragmentGroupBinding.bind(view);
    }
}
