/*
 * Base class of the app's screens. It inflates the layout a subclass names, keeps the subclass's
 * view binding in binding from onCreateView until onDestroyView, and looks up the NavController
 * (left null when the fragment is not inside a NavHost). After the view exists it calls
 * initViews and then observeData, in that order, so that views and adapters are ready before the
 * first LiveData emission.
 */
package com.mivalia.finance.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<B extends ViewBinding> extends Fragment {

    /** Null before onCreateView and after onDestroyView. */
    protected B binding;
    /** Null when no NavHost encloses this fragment. */
    protected NavController navController;

    protected abstract int getLayoutResId();

    protected abstract B bindView(View view);

    /** Hook for setting up views and listeners; runs before observeData. */
    protected void initViews() {}

    /** Hook for LiveData observers tied to getViewLifecycleOwner(). */
    protected void observeData() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        binding = bindView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            navController = NavHostFragment.findNavController(this);
        } catch (IllegalStateException e) {
            navController = null;
        }
        initViews();
        observeData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
