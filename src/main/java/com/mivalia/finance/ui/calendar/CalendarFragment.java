/*
 * Plugs the fragment_calendar layout and its generated view binding into the generic BaseFragment,
 * adding no behaviour beyond those two hooks.
 */
package com.mivalia.finance.ui.calendar;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentCalendarBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class CalendarFragment extends BaseFragment<FragmentCalendarBinding> {

    @Override
    protected int getLayoutResId() { return R.layout.fragment_calendar; }

    @Override
    protected FragmentCalendarBinding bindView(View view) {
        return FragmentCalendarBinding.bind(view);
    }
}
