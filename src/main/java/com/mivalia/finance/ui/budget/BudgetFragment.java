/*
 * Plugs the fragment_budget layout and its generated view binding into the generic BaseFragment,
 * adding no behaviour beyond those two hooks.
 */
package com.mivalia.finance.ui.budget;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentBudgetBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class BudgetFragment extends BaseFragment<FragmentBudgetBinding> {

    @Override
    protected int getLayoutResId() { return R.layout.fragment_budget; }

    @Override
    protected FragmentBudgetBinding bindView(View view) {
        return FragmentBudgetBinding.bind(view);
    }
}
