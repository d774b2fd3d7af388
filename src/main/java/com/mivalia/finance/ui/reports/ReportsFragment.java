/*
 * Supplies the reports screen's layout id and view binding so that BaseFragment can inflate the
 * screen and hand back a typed FragmentReportsBinding.
 */
package com.mivalia.finance.ui.reports;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentReportsBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class ReportsFragment extends BaseFragment<FragmentReportsBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_reports;
    }

    @Override
    protected FragmentReportsBinding bindView(View view) {
        return FragmentReportsBinding.bind(view);
    }
}
