/*
 * Supplies BaseFragment with the fragment_income layout resource id and a binder that wraps a
 * given view in FragmentIncomeBinding; it adds no behaviour of its own.
 */
package com.mivalia.finance.ui.income;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentIncomeBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class IncomeFragment extends BaseFragment<FragmentIncomeBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_income;
    }

    @Override
    protected FragmentIncomeBinding bindView(View view) {
        return FragmentIncomeBinding.bind(view);
    }
}
