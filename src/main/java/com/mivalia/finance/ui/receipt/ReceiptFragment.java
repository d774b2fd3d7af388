/*
 * Supplies the receipt screen's layout id and view binding so that BaseFragment can inflate the
 * screen and hand back a typed FragmentReceiptBinding.
 */
package com.mivalia.finance.ui.receipt;

import android.view.View;

import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentReceiptBinding;
import com.mivalia.finance.ui.base.BaseFragment;

public class ReceiptFragment extends BaseFragment<FragmentReceiptBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_receipt;
    }

    @Override
    protected FragmentReceiptBinding bindView(View view) {
        return FragmentReceiptBinding.bind(view);
    }
}
